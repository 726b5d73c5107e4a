// Stand-in for androidx.camera (CameraX; not served by Maven Central): a camera device the host does not have. Camera is what binding use cases returns; with no device there is never one.
package androidx.camera.core;

public interface Camera {
    CameraControl getCameraControl();

    CameraInfo getCameraInfo();
}
