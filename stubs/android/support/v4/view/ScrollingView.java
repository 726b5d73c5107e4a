// Stand-in for the support library's ScrollingView type (com.android.support is not on Maven Central), which the served SmartRefreshLayout kernel tests views against.
package android.support.v4.view;

public interface ScrollingView {
}
