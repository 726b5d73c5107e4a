// Stand-in for androidx.camera (CameraX; not served by Maven Central): a camera device the host does not have. FocusMeteringResult says whether focusing worked.
package androidx.camera.core;

public final class FocusMeteringResult {
    private final boolean focusSuccessful;

    public FocusMeteringResult(boolean focusSuccessful) {
        this.focusSuccessful = focusSuccessful;
    }

    public boolean isFocusSuccessful() {
        return focusSuccessful;
    }
}
