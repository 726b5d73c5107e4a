/*
 * Attaches WAppRecomFragment's view fields to the views of the given layout and releases them
 * again in unbind. The fields are a Banner, six category images, layout containers, a horizontal
 * scroller, a divider view, two ad backgrounds, three "more" labels and five cards. Every lookup
 * is required, so a layout that lacks any of these ids, or holds one with a different type, fails
 * when binding. Once unbound, the instance cannot be bound again.
 */
package com.evdevan.xun.WatchAppStore.fragments;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdevan.xun.R;
import com.youth.banner.Banner;

public class WAppRecomFragment_ViewBinding implements Unbinder {
  private WAppRecomFragment target;

  @UiThread
  public WAppRecomFragment_ViewBinding(WAppRecomFragment target, View source) {
    this.target = target;

    // Banner comes from the com.youth.banner library, and the lookup casts the view to that type.
    target.banner = Utils.findRequiredViewAsType(source, R.id.wapp_banner, "field 'banner'", Banner.class);
    // The six category images follow ids wapp_categoryIv0 to wapp_categoryIv5 in order, so the
    // digit in each field name matches the digit in its id.
    target.mCategoryIv0 = Utils.findRequiredViewAsType(source, R.id.wapp_categoryIv0, "field 'mCategoryIv0'", ImageView.class);
    target.mCategoryIv1 = Utils.findRequiredViewAsType(source, R.id.wapp_categoryIv1, "field 'mCategoryIv1'", ImageView.class);
    target.mCategoryIv2 = Utils.findRequiredViewAsType(source, R.id.wapp_categoryIv2, "field 'mCategoryIv2'", ImageView.class);
    target.mCategoryIv3 = Utils.findRequiredViewAsType(source, R.id.wapp_categoryIv3, "field 'mCategoryIv3'", ImageView.class);
    target.mCategoryIv4 = Utils.findRequiredViewAsType(source, R.id.wapp_categoryIv4, "field 'mCategoryIv4'", ImageView.class);
    target.mCategoryIv5 = Utils.findRequiredViewAsType(source, R.id.wapp_categoryIv5, "field 'mCategoryIv5'", ImageView.class);
    target.mCategoryLayout = Utils.findRequiredViewAsType(source, R.id.wapp_category_layout, "field 'mCategoryLayout'", ConstraintLayout.class);
    // The field name differs from its id here (wapp_recommand_main_hsroll_layout), as it does for
    // mParentLayout and mMainLine. The error message uses the field name.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.wapp_recommand_main_hsroll_layout, "field 'mScrollView'", HorizontalScrollView.class);
    target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.wapp_main_parent_layout, "field 'mParentLayout'", RelativeLayout.class);
    // Unlike the other lookups, this one passes no type, so mMainLine is held as a plain View and
    // a view of any class is accepted.
    target.mMainLine = Utils.findRequiredView(source, R.id.wapp_main_line, "field 'mMainLine'");
    // Lookups go by id, not by field name, so renaming an id in the layout means updating the
    // matching R.id here. For example, mHasMoreForLastest is bound from
    // wapp_recommand_update_more_tv.
    target.mWappAdBG0 = Utils.findRequiredViewAsType(source, R.id.wapp_ad_bg0, "field 'mWappAdBG0'", ImageView.class);
    target.mWappAdBG1 = Utils.findRequiredViewAsType(source, R.id.wapp_ad_bg1, "field 'mWappAdBG1'", ImageView.class);
    target.mHasMoreForRecomm = Utils.findRequiredViewAsType(source, R.id.wapp_recommand_more_tv, "field 'mHasMoreForRecomm'", TextView.class);
    target.mHasMoreForLastest = Utils.findRequiredViewAsType(source, R.id.wapp_recommand_update_more_tv, "field 'mHasMoreForLastest'", TextView.class);
    target.mHasMoreForWeekHot = Utils.findRequiredViewAsType(source, R.id.wapp_recommand_hotweek_more_tv, "field 'mHasMoreForWeekHot'", TextView.class);
    target.mCardRecommendCategory = Utils.findRequiredViewAsType(source, R.id.card_wapp_recommand_category, "field 'mCardRecommendCategory'", CardView.class);
    target.mCardRecommendUpdateLastest = Utils.findRequiredViewAsType(source, R.id.card_wapp_recommand_update_lastest, "field 'mCardRecommendUpdateLastest'", CardView.class);
    target.mCardRecommendAd0 = Utils.findRequiredViewAsType(source, R.id.card_wapp_recommand_ad0, "field 'mCardRecommendAd0'", CardView.class);
    target.mCardRecommendAd1 = Utils.findRequiredViewAsType(source, R.id.card_wapp_recommand_ad1, "field 'mCardRecommendAd1'", CardView.class);
    target.mCardRecommendHotWeek = Utils.findRequiredViewAsType(source, R.id.card_wapp_recommand_hotweek, "field 'mCardRecommendHotWeek'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WAppRecomFragment target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 21 fields are nulled, including banner and the five cards, so the fragment must not use
    // any of them after unbind.
    target.banner = null;
    target.mCategoryIv0 = null;
    target.mCategoryIv1 = null;
    target.mCategoryIv2 = null;
    target.mCategoryIv3 = null;
    target.mCategoryIv4 = null;
    target.mCategoryIv5 = null;
    target.mCategoryLayout = null;
    target.mScrollView = null;
    target.mParentLayout = null;
    target.mMainLine = null;
    target.mWappAdBG0 = null;
    target.mWappAdBG1 = null;
    target.mHasMoreForRecomm = null;
    target.mHasMoreForLastest = null;
    target.mHasMoreForWeekHot = null;
    target.mCardRecommendCategory = null;
    target.mCardRecommendUpdateLastest = null;
    target.mCardRecommendAd0 = null;
    target.mCardRecommendAd1 = null;
    target.mCardRecommendHotWeek = null;
  }
}
