/*
 * Renders a received payment card from a JSON object held in the message path. It fills the app
 * icon, title, description, app name, discount badge and pay button. Missing fields fall back to
 * an icon URL built from appid, a formatted title with the goods name highlighted, and a button
 * label that carries the settlement amount. Tapping the button toggles selection in select mode.
 * Otherwise it opens the web view activity with a pay URL: payH5Url plus the current user's eid
 * when present, or one built from orderCode. Long-press goes to the inherited handler except on
 * type 2 rows.
 */
package com.evdevan.xun.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.welderex.wear.BaiduAuthConstants;
import com.welderex.wear.ItemClickListener2;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.BaiDuStatCollect;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.webcenter.activitys.MultFunWebViewActivity;

import java.text.DecimalFormat;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * 程序内 Pay 消息（对端）ViewHolder
 */
public class ChatLeftPayHolder extends ChatLeftHolder {

    private LinearLayout container;
    private TextView titleView;
    private TextView descView;
    private ImageView appIconView;
    private TextView appNameView;
    private Button payButton;
    private ImageView discountIcon;

    public ChatLeftPayHolder(View itemView, Activity activity, int viewType,
                             ItemClickListener2 listener, boolean showTime) {
        super(itemView, activity, viewType, listener, showTime);
    }

    @Override
    protected void initViews(View itemView) {
        super.initViews(itemView);
        container = itemView.findViewById(R.id.container);
        titleView = itemView.findViewById(R.id.tv_title);
        descView = itemView.findViewById(R.id.tv_desc);
        appIconView = itemView.findViewById(R.id.iv_app_icon);
        appNameView = itemView.findViewById(R.id.tv_app_name);
        payButton = itemView.findViewById(R.id.btn_pay);
        discountIcon = itemView.findViewById(R.id.iv_discount_icon);
    }

    @Override
    protected void bindContent() {
        // The casts expect a JSON object with string fields. A missing key simply reads as null.
        JSONObject dataJson =  ((JSONObject)(JSONValue.parse(message.getmAudioPath())));
        LogUtil.e("ChatLeftPayHolder  pay content:" + dataJson);
        String appname = (String)dataJson.get("appName");
        String appid = (String)dataJson.get("appid");
        String goodsname = (String)dataJson.get("goodsName");
        String defaultIconUrl = buildAppIconUrl(appid);
        Object amount = dataJson.get("orderSettlementAmount");
        // Only numeric amounts are shown: 12.5 becomes "12.50". A string or missing amount leaves
        // price empty.
        String price = amount instanceof Number ? formatAmount(((Number) amount).doubleValue()) : "";
        // The disconut value, read under that key, selects the badge drawable below.
        String disconut = (String)dataJson.get("disconut");
        String title = (String)dataJson.get("title");
        String text = (String)dataJson.get("text");
        String iconurl =  (String)dataJson.get("iconUrl");
        String btn = (String)dataJson.get("buttonText");
        String payH5Url =  (String)dataJson.get("payH5Url");

        // Both branches load through Glide with 24px rounded corners and the same placeholder.
        // Only the URL differs.
        if(!TextUtils.isEmpty(iconurl)) {
            Glide.with(activity)
                    .load(iconurl)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(24))) // 圆角
                    .placeholder(R.drawable.company_appicon_default_msg_list_gothrough)
                    .into(appIconView);
        }else {
            // 使用默认图标地址
            Glide.with(activity)
                    .load(defaultIconUrl)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(24))) // 圆角
                    .placeholder(R.drawable.company_appicon_default_msg_list_gothrough) // 未加载时默认图
                    .into(appIconView);
        }
        if(!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }else{
            // With no title in the payload, the title is built from appName and goodsName with the
            // goods name colored.
            titleView.setText(buildTitleSpan(appname,goodsname));
        }
        if(!TextUtils.isEmpty(text)){
            descView.setVisibility(View.VISIBLE);
            descView.setText(text);
        }else {
            descView.setVisibility(View.GONE);
        }
        appNameView.setText(appname);
        // An empty or missing buttonText falls back to the pay_button_text string formatted with
        // price.
        if(btn!=null && !btn.isEmpty()){
            payButton.setText(btn);
        }else{
            payButton.setText(activity.getString(R.string.pay_button_text, price));
        }
        if(!TextUtils.isEmpty(disconut)) {
            discountIcon.setVisibility(View.VISIBLE);
            // 按折扣值选择 drawable
            int resId = getAppIconRes(disconut);
            discountIcon.setImageResource(resId);
        }else{
            discountIcon.setVisibility(View.GONE);
        }

        // 按钮点击跳转支付
        View.OnClickListener jumpPayListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选择模式下：点击只切换选中，不跳转
                if (isSelectMode()) {
                    if (listener != null) {
                        listener.onItemClick(v,getLayoutPosition());
                    }
                } else {
                    //跳转webview
                    BaiDuStatCollect.onBaiDuStatHandlerById(activity, 131);
                    Intent intent = new Intent(activity, MultFunWebViewActivity.class);
                    // orderCode is read at tap time by parsing the message path again.
                    JSONObject msgJSON = (JSONObject) JSONValue.parse(message.getmAudioPath());
                    String orderCode = (String)msgJSON.get("orderCode");

                    String paysrc = buildPayUrl(orderCode);
                    // A non-empty payH5Url takes precedence over the orderCode URL, and the user's
                    // eid is appended to it directly.
                    if(payH5Url != null && !payH5Url.isEmpty()){
                        paysrc = payH5Url + app.getCurUser().getEid();
                    }
                    LogUtil.e("payUrl = " + paysrc);
                    intent.putExtra("targetUrl",paysrc);
                    intent.putExtra(BaiduAuthConstants.KEY_CHANNEL, "channel_sub_find");
                    intent.putExtra("show_title_menu", false);
                    activity.startActivity(intent);
                }
            }
        };
        payButton.setOnClickListener(jumpPayListener);

        // 长按事件
        if (type != 2) {
            container.setOnLongClickListener(this);
            payButton.setOnLongClickListener(this);
        }

        // 对端消息不显示昵称
        if(nicknameView != null) {
            nicknameView.setVisibility(View.GONE);
        }
    }

    /**
     * Fixed pay page address with orderCode appended as the ordercode value.
     */
    private String buildPayUrl(String orderCode) {
        return "https://open.example/open/#/pay?ordercode=" + orderCode + "";
    }
    private String buildAppIconUrl(String appid) {
        return "https://files.example/thirdapp/icon/" + appid + ".png";
    }
    /**
     * Colors goodsname plus one character on each side. For example, in "Buy [Toy] now" the name
     * Toy is at index 5, so the span runs from 4 to 4+3+2=9 and covers "[Toy]". If the name is not
     * found (index -1) or starts the string (index 0), start is below 0 and no span is set.
     */
    private SpannableString buildTitleSpan(String appname,String goodsname) {
        String titleText = activity.getString(R.string.pay_title_format, appname, goodsname);

        SpannableString spannableString = new SpannableString(titleText);

        // goodsname 连同其前后各一个字符
        int startIndex = titleText.indexOf(goodsname)-1;
        int endIndex = startIndex + goodsname.length()+2;

        if (startIndex >= 0 && endIndex > startIndex) {
            // goodsname设置为高亮色
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(
                    activity.getResources().getColor(R.color.wx_chat_icon_link_orange));
            spannableString.setSpan(blueSpan, startIndex, endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
    /**
     * Values "1" to "9" map to numbered badges. Any other non-empty value gets the default badge.
     */
    private int getAppIconRes(String discountIconname) {
        int resId;
        switch (discountIconname) {
            case "1":
                resId = R.drawable.xxah_appdetail_vip_icon_1;
                break;
            case "2":
                resId = R.drawable.xxah_appdetail_vip_icon_2;
                break;
            case "3":
                resId = R.drawable.xxah_appdetail_vip_icon_3;
                break;
            case "4":
                resId = R.drawable.xxah_appdetail_vip_icon_4;
                break;
            case "5":
                resId = R.drawable.xxah_appdetail_vip_icon_5;
                break;
            case "6":
                resId = R.drawable.xxah_appdetail_vip_icon_6;
                break;
            case "7":
                resId = R.drawable.xxah_appdetail_vip_icon_7;
                break;
            case "8":
                resId = R.drawable.xxah_appdetail_vip_icon_8;
                break;
            case "9":
                resId = R.drawable.xxah_appdetail_vip_icon_9;
                break;
            default:
                resId = R.drawable.xxah_appdetail_vip_icon_default;
                break;
        }
        return resId;
    }
    /**
     * Always two decimals with at least one integer digit: 0.5 becomes 0.50 and 3 becomes 3.00.
     */
    private String formatAmount(double amount) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(amount);
    }


}
