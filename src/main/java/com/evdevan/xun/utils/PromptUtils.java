/*
 * Builds the text for the app's privacy-agreement prompts and its watch offline notices, and opens
 * the agreement or privacy web page. Agreement state lives in the integer preference
 * "share_pref_privacy_agree" on the app object. It holds 0 when not agreed and 1 when agreed; the
 * check method reads it and the checkbox wired in dealAgreementPrivacy toggles it. Clickable spans
 * in the prompt text either run callbacks supplied by the caller or call
 * showAppAgreementAndPrivacy with type "1" or "2". Each offline-prompt method picks a default
 * string, may swap it when super power saving is on, and swaps it again when the power-state map
 * holds 2 for the given eid.
 */
package com.evdevan.xun.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welderex.wear.DomainConfig;
import com.welderex.wear.ToastUtil3;
import com.qq.e.R;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.activitys.DevOptActivity;
import com.evdevan.xun.activitys.HelpWebActivity;

import net.minidev.json.JSONObject;

public class PromptUtils {

    /**
     * Returns the formatted privacy prompt with two phrases made clickable, underlined and tinted
     * light blue: the first occurrence of the privacy-policy link text and the first occurrence of
     * the user-agreement link text. A link text that does not occur in the formatted string gets
     * no span. The result only reacts to taps once the TextView showing it uses a movement method
     * such as LinkMovementMethod, which this method does not set.
     */
    public static SpannableStringBuilder buildPrivacyPromptDescSpannable(Activity activity, Runnable onPrivacyPolicyClick, Runnable onUserAgreementClick) {

        // The app name is substituted into the template before searching, so span offsets are
        // measured against the final text.
        String text=activity.getString(R.string.str_prompt_explain_privacy_policy01_new,activity.getString(R.string.app_name));
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int color = activity.getResources().getColor(R.color.light_blue);

        String src = activity.getString(R.string.str_url_privacy_policy);
        ClickableSpan dlb = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                onPrivacyPolicyClick.run();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(color);
                ds.setUnderlineText(true);
            }
        };
        // Only the first match is linked; for example, a match at index 12 of a 4-character link
        // text gets a span from 12 up to 16, end exclusive.
        int index = text.indexOf(src);
        if(index>=0){
            builder.setSpan(dlb,index,index+src.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        String des = activity.getString(R.string.str_user_agreement);
        ClickableSpan dlb_des = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                onUserAgreementClick.run();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(color);
                ds.setUnderlineText(true);
            }
        };
        int del = text.indexOf(des);
        if(del>=0){
            builder.setSpan(dlb_des,del,del+des.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }


    //检查App隐私协议
    public static boolean checkAgreementPrivacyState(BralalorApp mApp, Activity activity){
        // Only a stored 0 shows the reminder toast; any value other than 0 or 1 returns false
        // silently.
        int state = mApp.getIntValue("share_pref_privacy_agree", 0);
        if(state==0)
            ToastUtil3.show(activity,activity.getString(R.string.str_agree_agreement_privacy01));
        return state==1;
    }

    /**
     * Sets the checkbox image from the stored agreement state and makes the privacy-policy and
     * user-agreement phrases in the prompt clickable. It also makes each tap on the image toggle
     * the agreement preference.
     */
    public static void dealAgreementPrivacy(BralalorApp mApp, Activity activity, TextView mItemAgreementPrivacy, ImageView agreementPrivacy){
        agreementPrivacy.setBackgroundResource((mApp.getIntValue("share_pref_privacy_agree",0)==0)?R.drawable.w_privacy_no_selected:R.drawable.w_privacy_selected);
        String status = activity.getString(R.string.w_str_agreement_privacy_prompt);
        SpannableString spannableString = new SpannableString(status);


        // Tapping this span opens type "2", which showAppAgreementAndPrivacy maps to web_type 9.
        ClickableSpan verificationCode = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PromptUtils.showAppAgreementAndPrivacy(mApp,activity,"2");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(activity.getResources().getColor(R.color.colorpickerview__background));
            }
        };
        String privacyPolicy = activity.getString(R.string.str_url_privacy_policy);
        // The privacy-policy link text must occur in the prompt string, because its index is
        // passed to setSpan without a -1 check.
        int index = status.indexOf(privacyPolicy);
        spannableString.setSpan(verificationCode, index,
                privacyPolicy.length() + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Tapping this span opens type "1", which showAppAgreementAndPrivacy maps to web_type 10.
        ClickableSpan addZoneByInput = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PromptUtils.showAppAgreementAndPrivacy(mApp,activity,"1");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(activity.getResources().getColor(R.color.colorpickerview__background));
            }
        };
        String str_addZoneByInput = activity.getString(R.string.str_user_agreement);
        // The user-agreement link text must likewise occur in the prompt string, as index1 is used
        // unchecked.
        int index1 = status.indexOf(str_addZoneByInput);
        spannableString.setSpan(addZoneByInput, index1, index1 + str_addZoneByInput.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mItemAgreementPrivacy.setText(spannableString);
        // Without LinkMovementMethod the TextView would draw the spans but not deliver taps to
        // them.
        mItemAgreementPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        agreementPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing writes 1 and also sets the new-version-agreed flag; revoking writes
                // only 0 and leaves that flag as it was.
                if(mApp.getIntValue("share_pref_privacy_agree",0)==0){
                    mApp.setValue("share_pref_privacy_agree",1);
                    mApp.setValue("share_pref_privacy_new_version_agreed",true);
                    agreementPrivacy.setBackgroundResource(R.drawable.w_privacy_selected);
                }else {
                    // In monkey-test mode a revoke is ignored, while agreeing still goes through.
                    if (DevOptActivity.isMonkeyTest) {
                        LogUtil.d("Monkey测试模式下禁止撤销隐私协议");
                        return;
                    }
                    mApp.setValue("share_pref_privacy_agree", 0);
                    agreementPrivacy.setBackgroundResource(R.drawable.w_privacy_no_selected);
                }
            }
        });
    }

    //on offline
    public static String getOfflinePrompt1(BralalorApp mApp, String eid){
        // Later checks override earlier ones: a power state of 2 wins over super power saving,
        // which wins over the default. For example, saving on with state 2 yields prompt09.
        String onlinePrompt = mApp.getString(R.string.str_watch_offline_prompt);
        if (mApp.getCurWatchConfigData().getSwitch_super_power_saving()) {
            onlinePrompt = mApp.getString(R.string.str_watch_offline_prompt01);
        }
        Integer powerState = mApp.getmWatchIsOn().get(eid);
        if(powerState!=null&&powerState==2){
            onlinePrompt = mApp.getString(R.string.str_watch_offline_prompt09);
        }
        return onlinePrompt;
    }
    //offline
    public static String getOfflinePrompt2(BralalorApp mApp, String eid){
        String offlinePrompt = mApp.getString(R.string.str_watch_offline_prompt03);
        if (mApp.getCurWatchConfigData().getSwitch_super_power_saving()) {
            offlinePrompt = mApp.getString(R.string.str_watch_offline_prompt02);
        }
        // A missing map entry for eid counts as not 2, so the default or power-saving string is
        // kept.
        Integer powerState = mApp.getmWatchIsOn().get(eid);
        if(powerState!=null&&powerState==2){
            offlinePrompt = mApp.getString(R.string.str_watch_offline_prompt06);
        }
        return offlinePrompt;
    }
    //deal offline
    public static String getOfflinePrompt3(BralalorApp mApp, String eid, int offline_hours){
        // offline_hours fills the format argument of whichever of the two strings is chosen.
        String offlinePrompt = mApp.getString(R.string.str_watch_offline_prompt00,offline_hours);
        Integer powerState = mApp.getmWatchIsOn().get(eid);
        if(powerState!=null&&powerState==2){
            offlinePrompt = mApp.getString(R.string.str_watch_offline_prompt05, offline_hours);
        }
        return offlinePrompt;
    }
    //new device upgrade
    public static String getOfflinePromptNewDeviceUpgrade(BralalorApp mApp, String eid, String watchName){
        // Unless the power state for eid is 2, the forced-pairing upgrade message is returned.
        String onlinePrompt = mApp.getString(R.string.str_prompt_upgrade_version_need_to_forcibly_pairing_after_upgrading);
        Integer powerState = mApp.getmWatchIsOn().get(eid);
        if(powerState!=null&&powerState==2){
            onlinePrompt = mApp.getString(R.string.str_watch_offline_prompt04);
        }
        return onlinePrompt;
    }
    //dealed offline
    public static String getOfflinePrompt4(BralalorApp mApp, String eid, String watchName){
        // watchName is formatted into both candidates, so the chosen string names the watch either
        // way.
        String onlinePrompt = mApp.getString(R.string.str_prompt_offline_name,watchName);
        Integer powerState = mApp.getmWatchIsOn().get(eid);
        if(powerState!=null&&powerState==2){
            onlinePrompt = mApp.getString(R.string.str_watch_offline_prompt07,watchName);
        }
        return onlinePrompt;
    }
    //dealed offline 5-8
    public static String getOfflinePrompt5(BralalorApp mApp, String eid){
        // The default here is the querying text, which is replaced only when the power state is 2.
        String prompt = mApp.getString(R.string.str_querying);
        Integer powerState = mApp.getmWatchIsOn().get(eid);
        if(powerState!=null&&powerState==2){
            prompt = mApp.getString(R.string.str_watch_offline_prompt10);
        }
        return prompt;
    }
    //dealed offline 5-8
    public static String getOfflinePrompt6(BralalorApp mApp, String eid){
        // This uses the same default and power-saving choice as getOfflinePrompt1, but power state
        // 2 yields the power-saving-mode timing string instead of prompt09.
        String prompt = mApp.getString(R.string.str_watch_offline_prompt);
        if (mApp.getCurWatchConfigData().getSwitch_super_power_saving()) {
            prompt = mApp.getString(R.string.str_watch_offline_prompt01);
        }
        Integer powerState = mApp.getmWatchIsOn().get(eid);
        if(powerState!=null&&powerState==2){
            prompt = mApp.getString(R.string.str_prompt_offline_powersaving_mode_timing_start02);
        }
        return prompt;
    }

    //dealed offline 5-8
    public static String getOfflinePrompt7(BralalorApp mApp, String eid){
        // For power state 2 this returns the same prompt09 as getOfflinePrompt1 and
        // getOfflinePrompt8.
        String onlinePrompt = mApp.getString(R.string.str_prompt_unknow_reason_off);
        Integer powerState = mApp.getmWatchIsOn().get(eid);
        if(powerState!=null&&powerState==2){
            onlinePrompt = mApp.getString(R.string.str_watch_offline_prompt09);
        }
        return onlinePrompt;
    }

    //dealed offline 5-8
    public static String getOfflinePrompt8(BralalorApp mApp, String eid){
        String onlinePrompt = mApp.getString(R.string.str_prompt_follow_alert);
        Integer powerState = mApp.getmWatchIsOn().get(eid);
        if(powerState!=null&&powerState==2){
            onlinePrompt = mApp.getString(R.string.str_watch_offline_prompt09);
        }
        return onlinePrompt;
    }

    //on offline
    public static String getOfflineStatusPrompt(BralalorApp mApp, String eid){
        // A missing offline entry counts as 0. With entry null and power state 2 the result is
        // offline; with entry 0 and power state null it is online; entry 1 gives offline whatever
        // the power state.
        Integer offlineStatus = mApp.getmWatchOfflineState().get(eid);
        if(offlineStatus==null)
            offlineStatus=0;
        Integer powerState = mApp.getmWatchIsOn().get(eid);
        if(offlineStatus==1||(powerState!=null&&powerState==2))
            return mApp.getString(R.string.str_offline);
        else
            return mApp.getString(R.string.str_online);
    }

    //查看隐私协议
    public static void showAppAgreementAndPrivacy(BralalorApp mApp, Activity activity, String type){//1: 用户协议  2：隐私政策
        // Monkey-test mode returns before anything is built, so no page opens.
        if (DevOptActivity.isMonkeyTest) {
            LogUtil.d("Monkey测试模式下禁止打开协议/隐私 Web 页");
            return;
        }
        // Collects the parameters passed to the web page as a JSON string. It always holds
        // packageName, holds deviceType only when a focused watch exists and holds appEID only for
        // an auto-logged-in user, followed by the type and a fixed app version string.
        JSONObject object = new JSONObject();
        object.put("packageName",activity.getPackageName());
        if(mApp.getCurUser()!=null&&mApp.getCurUser().getFocusWatch()!=null){
            object.put("deviceType",mApp.getCurUser().getFocusWatch().getDeviceType());
        }
        if(mApp.isAutoLogin()&&mApp.getCurUser()!=null){
            object.put("appEID",mApp.getCurUser().getEid());
        }
        object.put("type",type);
        object.put("appver","1.3.2.09091942");

        Intent intent = new Intent(activity, HelpWebActivity.class);
        // Only "1" selects web_type 10; "2" and any other value fall through to 9.
        if("1".equals(type)){
            intent.putExtra("web_type",10);
        }else{
            intent.putExtra("web_type",9);
        }
        // The page address is the privacy domain from DomainConfig plus the agreementAndPrivacy
        // path; the parameters travel separately in the params extra.
        intent.putExtra("help_url", DomainConfig.getInstance().getXunDomainPrivacy() + "/agreementAndPrivacy");
        intent.putExtra("params",object.toJSONString());
        activity.startActivity(intent);
    }
}
