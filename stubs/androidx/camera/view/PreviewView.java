// Stand-in for androidx.camera (CameraX; not served by Maven Central): a camera device the host does not have. PreviewView is the view a preview draws into; with no device it stays blank.
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.MeteringPoint;
import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {

    private final Preview.SurfaceProvider surfaceProvider = new Preview.SurfaceProvider() {
    };

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    /** Maps view coordinates to the 0..1 range of the image. */
    public MeteringPointFactory getMeteringPointFactory() {
        return new MeteringPointFactory() {
            @Override
            public MeteringPoint createPoint(float x, float y) {
                float w = Math.max(1, getWidth());
                float h = Math.max(1, getHeight());
                return new MeteringPoint(x / w, y / h);
            }
        };
    }

    public interface MeteringPointFactory {
        MeteringPoint createPoint(float x, float y);
    }
}
