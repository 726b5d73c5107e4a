/*
 * Describes a trim path by a name, an index, three animatable values (start, end, offset) and a
 * hidden flag, all fixed at construction. resolve turns the model into a TrimPathLayerContent
 * bound to the given layer and hands itself over, so that content can read the values through the
 * getters.
 */
package com.welderex.wear;

public class TrimPathModel implements RequestResolver {
  public final String name;
  public final int index;
  public final AnimatableValue2 start;
  public final AnimatableValue2 end;
  public final AnimatableValue2 offset;
  public final boolean hidden;

  public TrimPathModel(String name, int index, AnimatableValue2 start, AnimatableValue2 end, AnimatableValue2 offset, boolean hidden) {
    this.name = name;
    this.index = index;
    this.start = start;
    this.end = end;
    this.offset = offset;
    this.hidden = hidden;
  }

  

  @Override
  public LayerContent resolve(CompositionDrawable drawable, RenderLayer layer) {
    return new TrimPathLayerContent(layer, this);
  }

  public AnimatableValue2 getEnd() {
    return this.end;
  }

  public String getName() {
    return this.name;
  }

  public AnimatableValue2 getOffset() {
    return this.offset;
  }

  public AnimatableValue2 getStart() {
    return this.start;
  }

  public int getIndex() {
    return this.index;
  }

  public boolean isHidden() {
    return this.hidden;
  }

  @Override
  public String toString() {
    // Produces text like "Trim Path: {start: S, end: E, offset: O}". Name, index and the hidden
    // flag are left out.
    StringBuilder builder = StringBuilderUtil.create("Trim Path: {start: ");
    builder.append(this.start);
    builder.append(", end: ");
    builder.append(this.end);
    builder.append(", offset: ");
    builder.append(this.offset);
    builder.append("}");
    return builder.toString();
  }
}
