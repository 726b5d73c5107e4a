/*
 * Combines the paths of the PathContent items that come before it in a content list into one Path.
 * Depending on the model's mode, it either appends them or joins them with a Path boolean
 * operation. visit takes those earlier items over from the list. getPath rebuilds resultPath on
 * every call. applyOperation collects every item after the first into otherPaths and applies the
 * op with the first item's path as the left operand. The three Path fields are reset and reused on
 * each call rather than reallocated.
 */
package com.welderex.wear;

import android.annotation.TargetApi;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Path.Op;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Path.op, which applyOperation uses, needs API level 19.
 */
@TargetApi(19)
public class MergePathsContent implements PathContent, ItemIteratorCallback {
  public final Path firstPath = new Path();
  public final Path otherPaths = new Path();
  public final Path resultPath = new Path();
  public final List<PathContent> contents = new ArrayList<>();
  public final String name;
  public final ShapeGroupModel model;

  public MergePathsContent(ShapeGroupModel model) {
    this.name = model.getName();
    this.model = model;
  }

  @Override public Path getPath() {
    // Reset first so that a hidden model yields an empty path and earlier results never
    // accumulate.
    resultPath.reset();

    if (model.hidden) {
      return resultPath;
    }

    // The value from IntArrayUtils.minusOne(model.mode) picks the merge. A value outside 0 to 4
    // matches no case, and resultPath is returned empty.
    switch(IntArrayUtils.minusOne(model.mode)) {
      case 0:
        // Case 0 appends each item's path in list order, with no boolean operation.
        for (int i = 0; i < contents.size(); i++) {
          resultPath.addPath(contents.get(i).getPath());
        }
        break;
      case 1:
        applyOperation(Op.UNION);
        break;
      case 2:
        // Because firstPath is the first operand, REVERSE_DIFFERENCE gives the other items minus
        // the first one.
        applyOperation(Op.REVERSE_DIFFERENCE);
        break;
      case 3:
        applyOperation(Op.INTERSECT);
        break;
      case 4:
        applyOperation(Op.XOR);
        break;
    }

    return resultPath;
  }

  @Override public String getName() {
    return name;
  }

  @TargetApi(19)
  public final void applyOperation(Op op) {
    otherPaths.reset();
    firstPath.reset();
    // Items from the last one down to index 1 are appended into otherPaths. Index 0 is kept apart
    // as the first operand.
    for (int i = contents.size() - 1; i >= 1; i--) {
      PathContent content = contents.get(i);
      // A ShapeGroup contributes each child path transformed by its animation matrix. When there
      // is no animation, it uses its own matrix reset to identity.
      if (content instanceof ShapeGroup) {
        ShapeGroup pathGroup = (ShapeGroup) content;
        List<PathContent> paths = pathGroup.getPathList();
        for (int j = paths.size() - 1; j >= 0; j--) {
          Path path = paths.get(j).getPath();
          TransformAnimation transformAnimation = pathGroup.transform;
          Matrix matrix;
          if (transformAnimation != null) {
            matrix = pathGroup.transform.getMatrix();
          } else {
            pathGroup.matrix.reset();
            matrix = pathGroup.matrix;
          }
          path.transform(matrix);
          otherPaths.addPath(path);
        }
      } else {
        otherPaths.addPath(content.getPath());
      }
    }

    // get(0) throws IndexOutOfBoundsException on an empty list, so any op mode needs at least one
    // collected item.
    PathContent content = contents.get(0);
    if (content instanceof ShapeGroup) {
      ShapeGroup pathGroup = (ShapeGroup) content;
      List<PathContent> paths = pathGroup.getPathList();
      for (int i = 0; i < paths.size(); i++) {
        Path path = paths.get(i).getPath();
        TransformAnimation transformAnimation = pathGroup.transform;
        Matrix matrix;
        if (transformAnimation != null) {
          matrix = pathGroup.transform.getMatrix();
        } else {
          pathGroup.matrix.reset();
          matrix = pathGroup.matrix;
        }
        path.transform(matrix);
        firstPath.addPath(path);
      }
    } else {
      // A first item that is not a group has its path copied into firstPath with set.
      firstPath.set(content.getPath());
    }

    // Worked example: for items A, B and C with INTERSECT, the result is A intersected with the
    // appended B and C. With one item, otherPaths is empty.
    resultPath.op(firstPath, otherPaths, op);
  }

  @Override public void collectPaths(List<Content> contentsBefore, List<Content> contentsAfter) {
    // Forwards to each collected item so that it can gather its own paths.
    for (int i = 0; i < contents.size(); i++) {
      contents.get(i).collectPaths(contentsBefore, contentsAfter);
    }
  }

  @Override public void visit(ListIterator<Content> i) {
    // Walks back to this object's own position, skipping every entry after it.
    while (i.hasPrevious() && i.previous() != this) {
    }
    // Every PathContent before it is moved out of the shared list into contents, nearest first. As
    // a result, contents holds them in reverse list order.
    while (i.hasPrevious()) {
      Content content = i.previous();
      if (content instanceof PathContent) {
        contents.add((PathContent) content);
        i.remove();
      }
    }
  }
}
