/*
 * Turns shape keyframes into an Android Path. getValue interpolates between a keyframe's start and
 * end shapes, runs the result through the modifiers given to setModifiers, and converts it into a
 * reused Path. When a value callback is set, its result is returned instead, computed from the
 * unmodified start and end paths.
 */
package com.welderex.wear;

import android.graphics.Path;

import androidx.annotation.Nullable;

import java.util.List;

public class ShapeKeyframeAnimation2 extends BaseKeyframeAnimation<ShapeData, Path> {

  private final ShapeData shapeCache = new ShapeData();
  /**
   * The same Path instance is returned on every call without a callback, so callers see it change
   * on the next frame.
   */
  private final Path outPath = new Path();
  private Path cachedPath;
  private Path cachedEndPath;
  private List<ShapeModifier> modifiers;

  public ShapeKeyframeAnimation2(List<Keyframe<ShapeData>> keyframes) {
    super(keyframes);
  }

  @Override protected boolean hasShapeModifiers() {
    return modifiers != null && !modifiers.isEmpty();
  }

  @Override
  public Path getValue(Keyframe<ShapeData> keyframe, float keyframeProgress) {
    ShapeData shapeStartValue = keyframe.startValue;
    ShapeData shapeEndValue = keyframe.endValue;
    // A missing end shape interpolates from start to start, which holds the start shape for the
    // whole keyframe.
    shapeCache.interpolateBetween(shapeStartValue, shapeEndValue == null ?
            shapeStartValue : shapeEndValue, keyframeProgress);
    ShapeData finalShapeData = shapeCache;


    if (modifiers != null) {
      for (int i = modifiers.size() - 1; i >= 0; i--) {
        finalShapeData = modifiers.get(i).modifyShape(finalShapeData);
      }
    }
    ShapeDataUtils.getPathFromData(finalShapeData, outPath);


    if (valueCallback != null) {

      // Both paths are allocated once, the first time a callback is present.
      if (cachedPath == null) {
        cachedPath = new Path();
        cachedEndPath = new Path();
      }
      ShapeDataUtils.getPathFromData(shapeStartValue, cachedPath);
      if (shapeEndValue != null) {
        ShapeDataUtils.getPathFromData(shapeEndValue, cachedEndPath);
      }

      // Pass valid paths to the listener even when shapeEndValue is null
      Path pathEnd = shapeEndValue == null ? cachedPath : cachedEndPath;
      Path value = valueCallback.getInterpolatedValue(keyframe.startFrame, keyframe.endFrame, cachedPath, pathEnd, keyframeProgress, getStartProgress(), getEndProgress());
      return value;
    }

    return outPath;
  }

  /**
   * Sets the shape modifiers, applied from last to first in getValue.
   */
  public void setModifiers(@Nullable List<ShapeModifier> modifiers) {
    this.modifiers = modifiers;
  }
}
