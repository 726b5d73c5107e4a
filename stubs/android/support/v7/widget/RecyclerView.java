// Stand-in for the support library's RecyclerView (com.android.support is not on Maven Central), which the served SmartRefreshLayout kernel tests views against and flings: the androidx class under the support name.
package android.support.v7.widget;

import android.content.Context;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public RecyclerView(Context context) {
        super(context);
    }
}
