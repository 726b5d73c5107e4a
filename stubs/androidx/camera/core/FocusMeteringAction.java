// Stand-in for androidx.camera (CameraX; not served by Maven Central): a camera device the host does not have. FocusMeteringAction asks to focus on a point, for a while.
package androidx.camera.core;

import java.util.concurrent.TimeUnit;

public final class FocusMeteringAction {
    public static final int FLAG_AF = 1;
    public static final int FLAG_AE = 1 << 1;
    public static final int FLAG_AWB = 1 << 2;

    private final MeteringPoint point;
    private final int flags;
    private final long autoCancelDurationMillis;

    private FocusMeteringAction(Builder builder) {
        this.point = builder.point;
        this.flags = builder.flags;
        this.autoCancelDurationMillis = builder.autoCancelDurationMillis;
    }

    public MeteringPoint getPoint() {
        return point;
    }

    public int getFlags() {
        return flags;
    }

    public long getAutoCancelDurationInMillis() {
        return autoCancelDurationMillis;
    }

    public static final class Builder {
        private final MeteringPoint point;
        private final int flags;
        private long autoCancelDurationMillis = 5000;

        public Builder(MeteringPoint point, int flags) {
            this.point = point;
            this.flags = flags;
        }

        public Builder setAutoCancelDuration(long duration, TimeUnit timeUnit) {
            this.autoCancelDurationMillis = timeUnit.toMillis(duration);
            return this;
        }

        public FocusMeteringAction build() {
            return new FocusMeteringAction(this);
        }
    }
}
