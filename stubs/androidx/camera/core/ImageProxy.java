// Stand-in for androidx.camera (CameraX; not served by Maven Central): a camera device the host does not have. ImageProxy is one camera frame handed to an analyser.
package androidx.camera.core;

public interface ImageProxy extends AutoCloseable {
    int getWidth();

    int getHeight();

    @Override
    void close();
}
