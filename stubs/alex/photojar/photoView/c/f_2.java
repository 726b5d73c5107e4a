// Stand-in for the photo-tap listener of alex.photojar's PhotoView (shrunk name f_2): told where on the photo a tap fell (a) when it fell outside it.
package alex.photojar.photoView.c;

import android.view.View;

public interface f_2 {
    /** A tap outside the photo. */
    void a();

    /** A tap on the photo, x and y as fractions of its width and height. */
    void onPhotoTap(View view, float x, float y);
}
