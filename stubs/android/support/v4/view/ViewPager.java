// Stand-in for the support library's ViewPager (com.android.support is not on Maven Central), which the served SmartRefreshLayout kernel tests views against: the androidx class under the support name.
package android.support.v4.view;

import android.content.Context;

public class ViewPager extends androidx.viewpager.widget.ViewPager {
    public ViewPager(Context context) {
        super(context);
    }
}
