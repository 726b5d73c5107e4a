/*
 * Holds the shared text and offset settings for a chart component. Sizes and offsets are kept in
 * pixels, so the getters return pixels.
 */
package com.welderex.wear;

import android.graphics.Color;
import android.graphics.Typeface;

public abstract class ComponentBase {

  protected boolean enabled = true;

  /**
   * Unlike yOffset, xOffset has no setter here and keeps this raw value with no dp conversion.
   */
  protected float xOffset = 5.f;

  protected float yOffset = 5.f;

  protected Typeface typeface = null;

  /**
   * The default of 10 dp is converted to pixels once, when the object is built.
   */
  protected float textSize = ChartUtils.convertDpToPixel(10f);

  protected int textColor = Color.BLACK;

  public int getTextColor() {
    return this.textColor;
  }

  public float getTextSize() {

    return this.textSize;
  }

  public Typeface getTypeface() {
    return typeface;
  }

  public float getXOffset() {

    return this.xOffset;
  }

  public float getYOffset() {

    return this.yOffset;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setTextColor(int color) {
    this.textColor = color;
  }

  /**
   * Takes dp, clamps it to 6–24 and stores pixels: setTextSize(30) stores the pixels for 24 dp.
   */
  public void setTextSize(float size) {

    if (size > 24f) size = 24f;
    if (size < 6f) size = 6f;

    this.textSize = ChartUtils.convertDpToPixel(size);
  }

  /**
   * Takes dp and stores pixels.
   */
  public void setYOffset(float yOffset) {
    this.yOffset = ChartUtils.convertDpToPixel(yOffset);
  }

}
