// Stand-in for androidx.camera (CameraX; not served by Maven Central): a camera device the host does not have. CameraInfo tells a bound camera's state and zoom.
package androidx.camera.core;

import androidx.lifecycle.LiveData;

public interface CameraInfo {
    LiveData<CameraState> getCameraState();

    LiveData<ZoomState> getZoomState();
}
