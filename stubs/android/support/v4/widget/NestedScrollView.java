// Stand-in for the support library's NestedScrollView (com.android.support is not on Maven Central), which the served SmartRefreshLayout kernel tests views against and flings: the androidx class under the support name.
package android.support.v4.widget;

import android.content.Context;

public class NestedScrollView extends androidx.core.widget.NestedScrollView {
    public NestedScrollView(Context context) {
        super(context);
    }
}
