// Stand-in for MPAndroidChart (renamed com.github.mikephil.newcharting): one bubble at x, y, of a size.
package com.github.mikephil.newcharting.data;

public class BubbleEntry extends Entry {

    private float size;

    public BubbleEntry(float x, float y, float size) {
        super(x, y);
        this.size = size;
    }

    public float getSize() {
        return size;
    }
}
