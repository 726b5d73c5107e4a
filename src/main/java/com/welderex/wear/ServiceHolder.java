/*
 * Plain container of nine public ad-manager fields that callers assign and read directly; nothing
 * here creates or checks them.
 */
package com.welderex.wear;

/**
 * 持有各组件实例的容器
 */
public class ServiceHolder {
    public InterstitialAdManager serviceC;
    public DrawAdManager serviceG;
    public RewardAdManager serviceE;
    public BannerAdManager serviceA;
    public NativeAdManager serviceD;
    public SplashAdManager serviceB;
    public FeedAdManager serviceF;
    public VideoAdManager serviceH;
    public FullScreenAdManager serviceI;

}
