// Stand-in for androidx.camera (CameraX; not served by Maven Central): a camera device the host does not have. CameraState says whether the camera is open.
package androidx.camera.core;

public final class CameraState {

    public enum Type { PENDING_OPEN, OPENING, OPEN, CLOSING, CLOSED }

    private final Type type;

    public CameraState(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
