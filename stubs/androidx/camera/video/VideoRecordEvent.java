// Stand-in for androidx.camera (CameraX; not served by Maven Central): a camera device the host does not have. VideoRecordEvent reports a recording's progress; Finalize carries where it was written.
package androidx.camera.video;

import android.net.Uri;

public abstract class VideoRecordEvent {

    public static final class Finalize extends VideoRecordEvent {
        public static final int ERROR_NONE = 0;

        private final OutputResults outputResults;
        private final int error;

        public Finalize(OutputResults outputResults, int error) {
            this.outputResults = outputResults;
            this.error = error;
        }

        public OutputResults getOutputResults() {
            return outputResults;
        }

        public int getError() {
            return error;
        }

        public boolean hasError() {
            return error != ERROR_NONE;
        }
    }

    public static final class OutputResults {
        private final Uri outputUri;

        public OutputResults(Uri outputUri) {
            this.outputUri = outputUri;
        }

        public Uri getOutputUri() {
            return outputUri;
        }
    }
}
