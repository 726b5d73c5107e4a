/*
 * Computes where a bitmap lands when it is fitted inside a view, keeping its aspect ratio,
 * shrinking but never enlarging, and centring it. The result is a Rect in view coordinates built
 * from the two sizes alone.
 */
package com.welderex.wear;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

public class ScaleRectUtil {

  public static Rect centerCropRect(Bitmap sourceBitmap, View targetView) {
    // 获取原始宽高
    int originalWidth = sourceBitmap.getWidth();
    int originalHeight = sourceBitmap.getHeight();

    // 获取目标宽高
    int targetWidth = targetView.getWidth();
    int targetHeight = targetView.getHeight();

    // 计算居中显示的矩形区域
    Rect rect = computeCropRect(originalWidth, originalHeight, targetWidth, targetHeight);


    return rect;
  }

  private static Rect computeCropRect(int srcWidth, int srcHeight,
                                      int targetWidth, int targetHeight) {


    // Infinity marks a dimension that already fits, so that axis never limits the scale.
    double widthRatio = Double.POSITIVE_INFINITY;
    double heightRatio = Double.POSITIVE_INFINITY;

    if(targetWidth < srcWidth) {
      widthRatio = (double) targetWidth / srcWidth;
    }

    if(targetHeight <srcHeight) {
      heightRatio = (double) targetHeight / srcHeight;
    }

    // 按比例缩小以适应目标区域，不放大
    double viewWidth;
    double viewHeight;
    // When both sides fit, the source keeps its size and is centred. For example, 100x50 in
    // 200x200 gives offsets (50,75) and Rect(50,75,150,125).
    if(widthRatio == Double.POSITIVE_INFINITY && heightRatio == Double.POSITIVE_INFINITY) {
      viewWidth = srcWidth;
      viewHeight = srcHeight;
    } else {
      // The smaller ratio is the tighter limit. For example, 400x200 into 200x200 gives a width
      // ratio of 0.5 and an infinite height ratio, so the image is drawn 200x100 with offsetY 50,
      // giving Rect(0,50,200,150).
      if(widthRatio <= heightRatio) {
        viewWidth = targetWidth;
        viewHeight = srcHeight * viewWidth / srcWidth;
      } else {
        viewHeight = targetHeight;
        viewWidth = srcWidth * viewHeight / srcHeight;
      }
    }

    int offsetX;
    int offsetY;
    if(viewWidth == targetWidth) {
      offsetX = 0;
      offsetY = (int) Math.round((targetHeight - viewHeight) / 2);
    } else if(viewHeight == targetHeight) {
      offsetY = 0;
      offsetX = (int) Math.round((targetWidth - viewWidth) / 2);
    } else {
      offsetX = (int) Math.round((targetWidth - viewWidth) / 2);
      offsetY = (int) Math.round((targetHeight - viewHeight) / 2);
    }

    // Fractional sizes are rounded up, so the rectangle never ends short of the scaled image.
    int width = (int) Math.ceil(viewWidth);
    int height = (int) Math.ceil(viewHeight);
    return new Rect(offsetX,offsetY,offsetX+width,offsetY+height);
  }
}
