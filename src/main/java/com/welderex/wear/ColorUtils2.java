/*
 * Blends two packed ARGB colors in linear light: red, green and blue are decoded through the sRGB
 * transfer curve, mixed by the fraction, then encoded back, while alpha is mixed directly.
 * interpolateColor is the only public entry point and uses the two private curve helpers.
 */
package com.welderex.wear;

public class ColorUtils2 {
    private static float srgbToLinear(float value) {
        return value <= 0.04045f ? value / 12.92f : (float) Math.pow((value + 0.055f) / 1.055f, 2.4f);
    }
    private static float linearToSrgb(float value) {
        return value <= 0.0031308f ? value * 12.92f : (float) (Math.pow(value, 1.0f / 2.4f) * 1.055f - 0.055f);
    }
 
    public static int interpolateColor(float fraction, int startColor, int endColor) {
        // Identical colors and fractions outside 0..1 return an endpoint, so the mixing below only
        // runs for 0 < fraction < 1.
        if (startColor == endColor) {
            return startColor;
        }
        if (fraction <= 0f) {
            return startColor;
        }
        if (fraction >= 1f) {
            return endColor;
        }

        final float startAlpha = ((startColor >> 24) & 0xFF) / 255.0f;
        final float startRed = srgbToLinear(((startColor >> 16) & 0xFF) / 255.0f);
        final float startGreen = srgbToLinear(((startColor >> 8) & 0xFF) / 255.0f);
        final float startBlue = srgbToLinear((startColor & 0xFF) / 255.0f);

        final float endAlpha = ((endColor >> 24) & 0xFF) / 255.0f;
        final float endRed = srgbToLinear(((endColor >> 16) & 0xFF) / 255.0f);
        final float endGreen = srgbToLinear(((endColor >> 8) & 0xFF) / 255.0f);
        final float endBlue = srgbToLinear((endColor & 0xFF) / 255.0f);

        // Example: opaque black to opaque white at 0.5 mixes linear 0 and 1 to 0.5, which encodes
        // to 0.7354 and rounds to 188, giving 0xFFBCBCBC.
        final float interpolatedRed = startRed + (endRed - startRed) * fraction;
        final float interpolatedGreen = startGreen + (endGreen - startGreen) * fraction;
        final float interpolatedBlue = startBlue + (endBlue - startBlue) * fraction;
        final float interpolatedAlpha = startAlpha + (endAlpha - startAlpha) * fraction;

        return (Math.round(interpolatedAlpha * 255.0f) << 24) |
                (Math.round(linearToSrgb(interpolatedRed) * 255.0f) << 16) |
                (Math.round(linearToSrgb(interpolatedGreen) * 255.0f) << 8) |
                (Math.round(linearToSrgb(interpolatedBlue) * 255.0f));
    }
 
}
