// Stand-in for the support library's NestedScrollingParentHelper (com.android.support is not on Maven Central), which the served SmartRefreshLayout kernel creates: the androidx class under the support name.
package android.support.v4.view;

import android.view.ViewGroup;

public class NestedScrollingParentHelper extends androidx.core.view.NestedScrollingParentHelper {
    public NestedScrollingParentHelper(ViewGroup viewGroup) {
        super(viewGroup);
    }
}
