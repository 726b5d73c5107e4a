// Stand-in for the support library's ContextCompat (com.android.support is not on Maven Central), whose static helpers the served SmartRefreshLayout kernel calls: the androidx class under the support name.
package android.support.v4.content;

public class ContextCompat extends androidx.core.content.ContextCompat {
}
