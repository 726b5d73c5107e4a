// Stand-in for the support design library's CoordinatorLayout (com.android.support is not on Maven Central), which the served SmartRefreshLayout kernel tests its content against: the androidx class under the support name.
package android.support.design.widget;

import android.content.Context;

public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
