// Stand-in for the iHuman AI sport SDK (com.ihuman.ai): one body key point (normalised x, y and depth z).
package com.ihuman.ai.sport.model;

public class HumanPoint {
    private final float x;
    private final float y;
    private final float z;

    public HumanPoint(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }
}
