// Stand-in for androidx.camera (CameraX; not served by Maven Central): a camera device the host does not have. ImageCaptureException tells why a picture was not taken.
package androidx.camera.core;

public class ImageCaptureException extends Exception {
    public static final int ERROR_CAMERA_CLOSED = 3;
    public static final int ERROR_INVALID_CAMERA = 4;

    private final int imageCaptureError;

    public ImageCaptureException(int imageCaptureError, String message, Throwable cause) {
        super(message, cause);
        this.imageCaptureError = imageCaptureError;
    }

    public int getImageCaptureError() {
        return imageCaptureError;
    }
}
