// Stand-in for androidx.camera (CameraX; not served by Maven Central): a camera device the host does not have. MeteringPoint is a spot of the image, in the 0..1 range, to focus on.
package androidx.camera.core;

public class MeteringPoint {
    private final float x;
    private final float y;

    public MeteringPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
