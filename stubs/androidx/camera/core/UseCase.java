// Stand-in for androidx.camera (CameraX; not served by Maven Central): a camera device the host does not have. UseCase is what a camera provider binds: a preview or a capture.
package androidx.camera.core;

public abstract class UseCase {
}
