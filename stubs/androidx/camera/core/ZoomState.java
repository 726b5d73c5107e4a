// Stand-in for androidx.camera (CameraX; not served by Maven Central): a camera device the host does not have. ZoomState is the camera's current and possible zoom.
package androidx.camera.core;

public interface ZoomState {
    float getZoomRatio();

    float getMinZoomRatio();

    float getMaxZoomRatio();

    float getLinearZoom();
}
