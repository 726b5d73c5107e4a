/*
 * Drives the data-sharing consent flow for a given eid against the cloud service and renders the
 * consent texts. fetchConsentInfo loads the consent record and caches it under a fixed key. When
 * the record's share status is 1, it hands off to checkUpdateInfo, which fetches update info and,
 * if there is any, shows an update dialog whose handlers post a refusal or an acceptance through
 * setConsentStatus. showConsentDialog and showRevokeDialog open DataShareAuthDialog in modes 0 and
 * 2, while checkUpdateInfo uses mode 1. bindAuthInfo and bindUpdateInfo turn server HTML into
 * TextView text in which named documents become tappable links opening HelpWebActivity.
 */
package com.welderex.wear;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.activitys.HelpWebActivity;
import com.evdevan.xun.dataSharing.dialog.DataShareAuthDialog;
import com.evdevan.xun.networkv2.beans.BaseHttpResponse;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.LogUtil;

import kotlin.jvm.functions.Function1;

import net.minidev.json.JSONObject;

public class DataSharingUtils {
    /**
     * Prefix of the app-level cache key; fetchConsentInfo appends DATA_SHARE_INFO_SUFFIX, giving
     * "data_share_info_cmcc_61520".
     */
    private static final String DATA_SHARE_INFO = "data_share_info";
    private static final String DATA_SHARE_INFO_SUFFIX = "_cmcc_61520";
    /**
     * Sent as thirdPartyId in every request body built here; the cache suffix and log messages
     * repeat the same text.
     */
    private static final String THIRD_PARTY_ID = "cmcc_61520";



    /**
     * Posts a consent decision for eid, with uid taken from the current user and ver the version
     * being answered. The raw response, which may be null, is forwarded to callback; a null
     * callback simply drops it.
     */
    public static void setConsentStatus(String eid, int ver, boolean isAccept, final Function1<BaseHttpResponse,Object> callback) {
        JSONObject jsonObject=new JSONObject();
        BralalorApp app=BralalorApp.getInstance();
        jsonObject.put("uid",app.getCurUser().getEid());
        jsonObject.put("thirdPartyId",THIRD_PARTY_ID);
        jsonObject.put("eid",eid);
        // Accept maps to 1 and refusal to -1; no other value is ever sent from here.
        jsonObject.put("consentStatus",isAccept?1:-1);
        jsonObject.put("ver",ver);
        // Authenticated call: the session id and token are added here and in revokeConsent,
        // whereas the two fetch methods below send neither.
        new CloudApi2.Builder().build().setDataSharePrivacyConsent(jsonObject.toJSONString(), app.getNetService().getSessionId(), app.getToken(), baseResponse -> {
                if (callback!=null){
                    callback.invoke(baseResponse);
                }
        });
    }

    /**
     * Sends uid, thirdPartyId and eid, with no status or version, through setDataSharePrivacyRead,
     * and forwards the possibly null response to callback if one is given.
     */
    public static void revokeConsent(String eid, final Function1<BaseHttpResponse,Object> callback) {
        JSONObject jsonObject=new JSONObject();
        BralalorApp app=BralalorApp.getInstance();
        jsonObject.put("uid",app.getCurUser().getEid());
        jsonObject.put("thirdPartyId",THIRD_PARTY_ID);
        jsonObject.put("eid",eid);
        new CloudApi2.Builder().build().setDataSharePrivacyRead(jsonObject.toJSONString(), app.getNetService().getSessionId(), app.getToken(), baseResponse -> {
                if (callback!=null){
                    callback.invoke(baseResponse);
                }
        });
    }

    /**
     * Opens the dialog in mode 0 for privacyData. The first handler only dismisses it. The second
     * posts acceptance for privacyData's version and dismisses the dialog when the reply comes
     * back. callback is invoked with true only on a successful response and is never invoked with
     * false.
     */
    public static void showConsentDialog(Activity act, String eid, PrivacyInfoResponse.PrivacyData privacyData,final Function1<Boolean,Object> callback) {
        new DataShareAuthDialog(act, 0, privacyData, null, (v, dialog)->{
                dialog.dismiss();
            }, (v,dialog)->{
                setConsentStatus(eid,privacyData.getVer(),true,(response->{
                    dialog.dismiss();
                    if (response==null || !response.getSuccess()){
                        // String concatenation turns a null response into the text "null", so the
                        // log line is always built.
                        String msg="setDataSharePrivacyConsent_cmcc_61520 fail :"+response;
                        LogUtil.e("DataSharingUtils",msg);
                        // On a null or unsuccessful reply the user sees a toast and the caller
                        // hears nothing.
                        ToastUtil2.showToast(act,act.getString(2131886582));
                    }else if (callback!=null){
                        callback.invoke(true);
                    }
                    return null;
                }));
        }
        ).show();
    }

    /**
     * Opens the dialog in mode 2 with no first handler. The second handler calls revokeConsent and
     * dismisses once it answers, whatever the outcome, with no toast and no caller callback.
     */
    public static void showRevokeDialog(Activity act, String eid, PrivacyInfoResponse.PrivacyData privacyData) {
        new DataShareAuthDialog(act, 2, privacyData, null, null, (v,dialog)->{
                revokeConsent(eid,(response)->{
                    dialog.dismiss();
                    return null;
                });
        }).show();
    }

    /**
     * Fetches pending update info for eid and shows the mode-1 dialog built from that update data
     * only when the response carries data. Both handlers answer the update's own version
     * (data.getVer()): the first with consent status -1, the second with 1. Each dismisses on
     * reply, logs and toasts on a null or failed response, and reports nothing back to the caller.
     */
    public static void checkUpdateInfo(Activity activity, String eid, PrivacyInfoResponse.PrivacyData privacyData) {
        fetchUpdateInfo(eid,(resp)->{
            // A null response and a response without data both fall to the log-only branch below.
            if (resp!=null && resp.getData()!=null){
                LogUtil.e("DataSharingUtils","dataSharePrivacyUpdateInfo data not null, hava update");
                PrivacyUpdateResponse.PrivacyUpdateData data = resp.getData();
                new DataShareAuthDialog(activity, 1, null, data, (v, dialog)->{
                        setConsentStatus(eid,data.getVer(),false,(response)->{
                            dialog.dismiss();
                            if(response == null || !response.getSuccess()) {
                                String msg = "setDataSharePrivacyConsent_cmcc_61520 fail :" + response;
                                LogUtil.e("DataSharingUtils", msg);
                                ToastUtil2.showToast(activity, activity.getString(2131886582));
                            }
                            return null;
                        });
                }, (v, dialog)->{
                        setConsentStatus(eid,data.getVer(),true,(response)->{
                            dialog.dismiss();
                            if(response == null || !response.getSuccess()) {
                                String msg = "setDataSharePrivacyConsent_cmcc_61520 fail :" + response;
                                LogUtil.e("DataSharingUtils", msg);
                                ToastUtil2.showToast(activity, activity.getString(2131886582));
                            }
                            return null;
                        });
                }).show();
            }else {
                LogUtil.e("DataSharingUtils","dataSharePrivacyUpdateInfo is null, not update");
            }
            // Function1 needs a return value; fetchUpdateInfo discards it.
            return null;
        });
    }

    /**
     * Requests update info with only thirdPartyId and eid, and passes the response, possibly null,
     * to callback when one is given.
     */
    public static void fetchUpdateInfo(String eid, final Function1<PrivacyUpdateResponse,Object> callback) {
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("thirdPartyId",THIRD_PARTY_ID);
        jsonObject.put("eid",eid);
        new CloudApi2.Builder().build().getDataSharePrivacyUpdateInfo(jsonObject.toJSONString(), (resp -> {
            if (callback!=null){
                callback.invoke(resp);
            }
        }));
    }


    /**
     * Loads the consent record for eid. The side effects run only when the response is non-null,
     * successful and has data: status 1 starts checkUpdateInfo on act, and any such response is
     * written to the cache. callback then receives resp in every case, including null and
     * failures, so callers must check it themselves.
     */
    public static void fetchConsentInfo(Activity act, String eid, final Function1<PrivacyInfoResponse,Object> callback) {
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("thirdPartyId",THIRD_PARTY_ID);
        jsonObject.put("eid",eid);
        BralalorApp app=BralalorApp.getInstance();
        new CloudApi2.Builder().build().getDataSharePrivacyInfo(jsonObject.toJSONString(), (resp -> {
            if (resp!=null && resp.getData()!=null  && resp.getSuccess()){
                PrivacyInfoResponse.PrivacyData data = resp.getData();
                // getDataShareStatus() is unboxed here, so a successful record is expected to
                // carry a status.
                int status=data.getDataShareStatus().intValue();
                if (status ==1){
                    checkUpdateInfo(act,eid,data);
                }
                // The whole response, not just its data, is serialized into the cache; a failed or
                // empty fetch writes nothing.
                app.setValue(DATA_SHARE_INFO+DATA_SHARE_INFO_SUFFIX,resp.toJson2());
            }
            if (callback!=null){
                callback.invoke(resp);
            }
        }));
    }

    /** The watch's data sharing consent (fetchConsentInfo). */
    public static void queryPrivacyInfo(Activity act, String eid, final Function1<PrivacyInfoResponse,Object> callback) {
        fetchConsentInfo(act, eid, callback);
    }

    /** Asks for the consent the watch does not have yet (showConsentDialog). */
    public static void syncPrivacyInfo(Activity act, String eid, PrivacyInfoResponse.PrivacyData privacyData, final Function1<Boolean,Object> callback) {
        showConsentDialog(act, eid, privacyData, callback);
    }

    /**
     * Fills the full consent view. tvMessageTitle gets the sync title, tvMessage gets the
     * authorization text plus the third-party text, and tvMessage2 gets the two sync texts. Each
     * text is parsed from server HTML and gets up to three links, placed by searching for each
     * document's name in the plain text. The given Context both starts the link targets and
     * resolves the link colour.
     */
    public static void bindAuthInfo(Context app, PrivacyInfoResponse.PrivacyData privacyData, TextView tvMessageTitle, TextView tvMessage, TextView tvMessage2) {
        tvMessageTitle.setText(privacyData.getSyncTitle());
        // The two fragments are joined by one <br>. The separator flags make paragraphs,
        // blockquotes, headings, list items, lists and divs end with a single newline instead of a
        // blank line.
        Spanned spanned = Html.fromHtml(privacyData.getAuthorizationContent()+"<br>"+privacyData.getThirdPartyContent(),Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH|Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE|Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING|Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM|Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST|Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV);
        // Spanned has no setSpan, so the text is copied into a SpannableString; the copy keeps the
        // same characters, so offsets found in spanned.toString() apply to sp.
        SpannableString sp=new SpannableString(spanned);
        String s = privacyData.getAuthorizationFileName();

        // Link to the authorization document. A click is dropped whenever ClickUtils.isFastClick()
        // returns true, and the URL is read from privacyData at click time.
        ClickableSpan authFileSpan =new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                LogUtil.i("DataSharingUtils clicked xun auth info");
                Intent intent = new Intent(app, HelpWebActivity.class);
                intent.putExtra("web_type",10);
                intent.putExtra("help_url", privacyData.getAuthorizationFileUrl());
                app.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link look (link colour and underline), then the colour
                // is replaced by a fixed colour resource while the underline stays.
                super.updateDrawState(ds);
                ds.setColor(app.getResources().getColor(2131101165));
            }
        };
        // Only the first occurrence of the name is linked. If the name is absent, indexOf gives -1
        // and no span is set. Example: a name of length 5 found at offset 12 makes characters 12
        // to 16 tappable, because the end 17 is exclusive. The name itself must be non-null, since
        // indexOf is called with it.
        int start = spanned.toString().indexOf(s);
        if (start >= 0) {
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the name outside the link.
            sp.setSpan(authFileSpan, start, (start + s.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Same pattern for the third party's user agreement, sending web_type 10 like the
        // authorization link.
        ClickableSpan thirdPartyUserAgreementSpan =new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                LogUtil.i("DataSharingUtils clicked thirdPartyUserAgreement");
                Intent intent = new Intent(app, HelpWebActivity.class);
                intent.putExtra("web_type",10);
                intent.putExtra("help_url", privacyData.getThirdPartyUserAgreement());
                app.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(app.getResources().getColor(2131101165));
            }
        };
        String s2 = privacyData.getThirdPartyUserAgreementName();
        int start2 = spanned.toString().indexOf(s2);
        if (start2 >= 0) {
            sp.setSpan(thirdPartyUserAgreementSpan, start2, (start2 + s2.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Privacy-policy link; in this text it is the only one sending web_type 9.
        ClickableSpan thirdPartyPrivacySpan =new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                LogUtil.i("DataSharingUtils clicked thirdPartyPrivacy");
                Intent intent = new Intent(app, HelpWebActivity.class);
                intent.putExtra("web_type",9);
                intent.putExtra("help_url", privacyData.getThirdPartyPrivacy());
                app.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(app.getResources().getColor(2131101165));
            }
        };
        String s3 = privacyData.getThirdPartyPrivacyName();
        int start3 = spanned.toString().indexOf(s3);
        if (start3 >= 0) {
            sp.setSpan(thirdPartyPrivacySpan, start3, (start3 + s3.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvMessage.setText(sp);
        // LinkMovementMethod routes taps to the ClickableSpans; without it the links would be
        // coloured but would not react.
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());


        // The second text joins the two sync contents with a blank line (<br><br>) and links the
        // same three documents again, using new span instances.
        Spanned spanned2 = Html.fromHtml(privacyData.getXunSyncContent()+"<br><br>"+privacyData.getThirdPartySyncContent(),Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH|Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE|Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING|Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM|Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST|Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV);
        SpannableString sp2=new SpannableString(spanned2);



        // Same target as authFileSpan, placed on the name where it appears in the sync text.
        ClickableSpan xunAuthInfoSpan =new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                LogUtil.i("DataSharingUtils clicked xun auth info2");
                Intent intent = new Intent(app, HelpWebActivity.class);
                intent.putExtra("web_type",10);
                intent.putExtra("help_url", privacyData.getAuthorizationFileUrl());
                app.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(app.getResources().getColor(2131101165));
            }
        };
        String authInfoName = privacyData.getAuthorizationFileName();
        // Offsets are taken from spanned2, so they line up with sp2 rather than sp.
        int start4 = spanned2.toString().indexOf(authInfoName);
        if (start4 >= 0) {
            sp2.setSpan(xunAuthInfoSpan, start4, (start4 + authInfoName.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        ClickableSpan thirdPartyUserAgreementSpan2 =new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                LogUtil.i("DataSharingUtils clicked thirdPartyUserAgreement2");
                Intent intent = new Intent(app, HelpWebActivity.class);
                intent.putExtra("web_type",10);
                intent.putExtra("help_url", privacyData.getThirdPartyUserAgreement());
                app.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(app.getResources().getColor(2131101165));
            }
        };
        String s4 = privacyData.getThirdPartyUserAgreementName();
        int start5 = spanned2.toString().indexOf(s4);
        if (start5 >= 0) {
            sp2.setSpan(thirdPartyUserAgreementSpan2, start5, (start5 + s4.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        ClickableSpan thirdPartyPrivacySpan2 =new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                LogUtil.i("DataSharingUtils clicked thirdPartyPrivacy2");
                Intent intent = new Intent(app, HelpWebActivity.class);
                intent.putExtra("web_type",9);
                intent.putExtra("help_url", privacyData.getThirdPartyPrivacy());
                app.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(app.getResources().getColor(2131101165));
            }
        };
        String s5 = privacyData.getThirdPartyPrivacyName();
        int start6 = spanned2.toString().indexOf(s5);
        if (start6 >= 0) {
            sp2.setSpan(thirdPartyPrivacySpan2, start6, (start6 + s5.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvMessage2.setText(sp2);
        tvMessage2.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Renders the update content into tvMessage, linking the third-party user agreement (web_type
     * 10) and the privacy policy (web_type 9) by name, as bindAuthInfo does; no
     * authorization-document link is added here.
     */
    public static void bindUpdateInfo(Context app, PrivacyUpdateResponse.PrivacyUpdateData updateData, TextView tvMessage) {
        Spanned spanned =Html.fromHtml(updateData.getContent(),Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH|Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE|Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING|Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM|Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST|Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV);
        SpannableString sp=new SpannableString(spanned);
        ClickableSpan thirdPartyUserAgreementSpan =new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                LogUtil.i("DataSharingUtils clicked refreshThirdDataSharingUpdateInfo thirdPartyUserAgreement");
                Intent intent = new Intent(app, HelpWebActivity.class);
                intent.putExtra("web_type",10);
                intent.putExtra("help_url", updateData.getThirdPartyUserAgreement());
                app.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(app.getResources().getColor(2131101165));
            }
        };
        String s = updateData.getThirdPartyUserAgreementName();
        // First match only; a missing name leaves that part of the text plain.
        int start = spanned.toString().indexOf(s);
        if (start >= 0) {
            sp.setSpan(thirdPartyUserAgreementSpan, start, (start + s.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        ClickableSpan thirdPartyPrivacySpan =new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                LogUtil.i("DataSharingUtils clicked refreshThirdDataSharingUpdateInfo thirdPartyPrivacy");
                Intent intent = new Intent(app, HelpWebActivity.class);
                intent.putExtra("web_type",9);
                intent.putExtra("help_url", updateData.getThirdPartyPrivacy());
                app.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(app.getResources().getColor(2131101165));
            }
        };
        String s3 = updateData.getThirdPartyPrivacyName();
        int start3 = spanned.toString().indexOf(s3);
        if (start3 >= 0) {
            sp.setSpan(thirdPartyPrivacySpan, start3, (start3 + s3.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvMessage.setText(sp);
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
    }


}
