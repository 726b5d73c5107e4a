// Stand-in for com.youth.banner.listener.OnBannerListener (banner 1.x): told which image of the banner was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
