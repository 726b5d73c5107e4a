// Stand-in for the support library's NestedScrollingChildHelper (com.android.support is not on Maven Central), which the served SmartRefreshLayout kernel creates: the androidx class under the support name.
package android.support.v4.view;

import android.view.View;

public class NestedScrollingChildHelper extends androidx.core.view.NestedScrollingChildHelper {
    public NestedScrollingChildHelper(View view) {
        super(view);
    }
}
