// Stand-in for the support library's ViewCompat (com.android.support is not on Maven Central), whose static helpers the served SmartRefreshLayout kernel calls: the androidx class under the support name.
package android.support.v4.view;

public class ViewCompat extends androidx.core.view.ViewCompat {
}
