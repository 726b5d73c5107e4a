package com.evdevan.xun.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.welderex.wear.DialogClickListener;
import com.evdevan.xun.networkv2.beans.PrivacyUpdateV2Info;

import java.io.File;
import java.util.ArrayList;

/**
 * The app's dialogs: a title, a message and up to three buttons, built in code. Every method
 * shows its dialog and returns it; a button runs its listener (if any) and closes the dialog.
 * A dialog whose context is no Activity (the Application, a Service) is a system-alert window.
 */
public class DialogUtil {

    /** A button of a dialog. */
    public interface OnCustomDialogListener extends DialogClickListener {
    }

    /** The clickable part of a dialog's message was clicked. */
    public interface OnCustomDialogSpanClickListenr {
        void ClickableSpan();
    }

    /** The check row of a dialog was clicked: returns whether the row is now checked. */
    public interface OnSelectorDialogLister {
        Boolean onClick(View view);
    }

    private static final int TITLE_COLOR = 0xFF222222;
    private static final int TEXT_COLOR = 0xFF555555;
    private static final int BUTTON_COLOR = 0xFF1E88E5;
    private static final int LINK_COLOR = 0xFF1E88E5;

    /** Builds the dialogs of DialogUtil and CustomSelectDialogUtil. */
    static final class Builder {
        final Context context;
        final Dialog dialog;
        final LinearLayout root;
        final LinearLayout buttons;

        Builder(Context context, CharSequence title, CharSequence message, int messageGravity) {
            this.context = context;
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            int pad = DensityUtil.dip2px(context, 20);
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad / 2);
            root.setBackgroundColor(Color.WHITE);
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(18);
                titleView.setTextColor(TITLE_COLOR);
                titleView.setGravity(Gravity.CENTER);
                titleView.setPadding(0, 0, 0, pad / 2);
                root.addView(titleView);
            }
            if (!TextUtils.isEmpty(message)) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setTextSize(15);
                messageView.setTextColor(TEXT_COLOR);
                messageView.setGravity(messageGravity);
                if (message instanceof Spanned) {
                    messageView.setMovementMethod(LinkMovementMethod.getInstance());
                }
                root.addView(messageView);
            }
            buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            buttons.setPadding(0, pad / 2, 0, 0);
        }

        Builder view(View view) {
            root.addView(view);
            return this;
        }

        Builder check(CharSequence text, final OnSelectorDialogLister listener) {
            if (text == null) {
                return this;
            }
            final CheckBox box = new CheckBox(context);
            box.setText(text);
            box.setTextColor(TEXT_COLOR);
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Boolean checked = listener == null ? null : listener.onClick(v);
                    if (checked != null) {
                        box.setChecked(checked);
                    }
                }
            });
            root.addView(box);
            return this;
        }

        Builder button(CharSequence text, final DialogClickListener listener) {
            if (text == null) {
                return this;
            }
            TextView button = new TextView(context);
            button.setText(text);
            button.setTextSize(16);
            button.setTextColor(BUTTON_COLOR);
            button.setGravity(Gravity.CENTER);
            int pad = DensityUtil.dip2px(context, 12);
            button.setPadding(pad, pad, pad, pad);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
            buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            return this;
        }

        Dialog show() {
            root.addView(buttons);
            dialog.setContentView(root);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                if (!(context instanceof Activity)) {
                    window.setType(Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE);
                }
            }
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                dialog.show();
            }
            return dialog;
        }
    }

    /** Two buttons: cancel on the left, confirm on the right. */
    public static Dialog CustomNormalDialog(Context context, CharSequence title, CharSequence message,
                                            DialogClickListener cancelListener, String cancelText,
                                            DialogClickListener confirmListener, String confirmText) {
        return new Builder(context, title, message, Gravity.CENTER)
                .button(cancelText, cancelListener).button(confirmText, confirmListener).show();
    }

    /** One button. */
    public static Dialog CustomNormalDialog(Context context, CharSequence title, CharSequence message,
                                            DialogClickListener listener, String buttonText) {
        return new Builder(context, title, message, Gravity.CENTER).button(buttonText, listener).show();
    }

    /** One button, the message left-aligned. */
    public static Dialog CustomNormalDialog2(Context context, CharSequence title, CharSequence message,
                                             DialogClickListener listener, String buttonText) {
        return new Builder(context, title, message, Gravity.START).button(buttonText, listener).show();
    }

    public static Dialog CustomALertDialog(Context context, CharSequence title, CharSequence message,
                                           DialogClickListener cancelListener, String cancelText,
                                           DialogClickListener confirmListener, String confirmText) {
        return CustomNormalDialog(context, title, message, cancelListener, cancelText, confirmListener, confirmText);
    }

    /** The update notes (e.g. of the privacy policy), left-aligned, with refuse and agree. */
    public static Dialog CustomUpdateInfoDialog(Context context, CharSequence title, CharSequence message,
                                                DialogClickListener refuseListener, String refuseText,
                                                DialogClickListener agreeListener, String agreeText) {
        Dialog dialog = new Builder(context, title, message, Gravity.START)
                .button(refuseText, refuseListener).button(agreeText, agreeListener).show();
        dialog.setCancelable(false);
        return dialog;
    }

    /** The update notes of each changed agreement in info (title, then its notes), with refuse and agree. */
    public static Dialog CustomUpdateInfoDialog(Context context, CharSequence title, PrivacyUpdateV2Info info,
                                                DialogClickListener refuseListener, String refuseText,
                                                DialogClickListener agreeListener, String agreeText) {
        StringBuilder message = new StringBuilder();
        if (info != null && !TextUtils.isEmpty(info.getTitle())) {
            message.append(info.getTitle());
        }
        ArrayList<PrivacyUpdateV2Info.PrivacyUpdateDetailInfo> entries = new ArrayList<>();
        if (info != null && info.getDeviuid() != null) entries.addAll(info.getDeviuid());
        if (info != null && info.getDevices() != null) entries.addAll(info.getDevices());
        for (PrivacyUpdateV2Info.PrivacyUpdateDetailInfo entry : entries) {
            String notes = !TextUtils.isEmpty(entry.getUpdate_content()) ? entry.getUpdate_content() : entry.getContent();
            if (!TextUtils.isEmpty(notes)) {
                if (message.length() > 0) message.append('\n');
                message.append(notes);
            }
        }
        return CustomUpdateInfoDialog(context, title, (CharSequence) message.toString(), refuseListener, refuseText, agreeListener, agreeText);
    }

    /** One button; the user must press it. */
    public static Dialog CustomUserKnowledgeDialog(Context context, CharSequence title, CharSequence message,
                                                   DialogClickListener listener) {
        Dialog dialog = new Builder(context, title, message, Gravity.START)
                .button(context.getString(android.R.string.ok), listener).show();
        dialog.setCancelable(false);
        return dialog;
    }

    /** Two buttons and a check row (e.g. "don't remind me again") under the message. */
    public static Dialog CustomCheckDialog(Context context, CharSequence title, CharSequence message,
                                           String cancelText, DialogClickListener cancelListener,
                                           String confirmText, DialogClickListener confirmListener,
                                           String checkText, OnSelectorDialogLister checkListener) {
        return new Builder(context, title, message, Gravity.CENTER).check(checkText, checkListener)
                .button(cancelText, cancelListener).button(confirmText, confirmListener).show();
    }

    public static Dialog CustomSelectorDialog(Context context, CharSequence title, CharSequence message,
                                              DialogClickListener cancelListener, String cancelText,
                                              DialogClickListener confirmListener, String checkText,
                                              OnSelectorDialogLister checkListener) {
        return new Builder(context, title, message, Gravity.CENTER).check(checkText, checkListener)
                .button(context.getString(android.R.string.cancel), cancelListener)
                .button(cancelText, confirmListener).show();
    }

    /** One button and a check row. */
    public static Dialog CustomSupportTitleDialog(Context context, CharSequence title, CharSequence message,
                                                  DialogClickListener listener, String checkText,
                                                  OnSelectorDialogLister checkListener) {
        return new Builder(context, title, message, Gravity.CENTER).check(checkText, checkListener)
                .button(context.getString(android.R.string.ok), listener).show();
    }

    public static Dialog ShowCustomSystemDialog(Context context, CharSequence title, CharSequence message,
                                                DialogClickListener cancelListener, String cancelText,
                                                DialogClickListener confirmListener, String confirmText) {
        return CustomNormalDialog(context, title, message, cancelListener, cancelText, confirmListener, confirmText);
    }

    /** The message may hold clickable spans. */
    public static Dialog ShowCustomSpanSystemDialog(Context context, CharSequence title, CharSequence message,
                                                    DialogClickListener cancelListener, String cancelText,
                                                    DialogClickListener confirmListener, String confirmText) {
        return CustomNormalDialog(context, title, message, cancelListener, cancelText, confirmListener, confirmText);
    }

    /** A system dialog with the message aligned by gravity; a later one replaces the one showing. */
    private static Dialog singleTopDialog;

    public static Dialog ShowCustomSingleTopSystemDialog(Context context, CharSequence title, CharSequence message,
                                                         int gravity, DialogClickListener cancelListener, String cancelText,
                                                         DialogClickListener confirmListener, String confirmText) {
        if (singleTopDialog != null && singleTopDialog.isShowing()) {
            singleTopDialog.dismiss();
        }
        singleTopDialog = new Builder(context, title, message, gravity)
                .button(cancelText, cancelListener).button(confirmText, confirmListener).show();
        return singleTopDialog;
    }

    /** The characters linkPos[0]..linkPos[1] of the message are a link to spanListener. */
    public static Dialog CustomNormalDialogWithSpan(Context context, CharSequence title, CharSequence message,
                                                    DialogClickListener cancelListener, String cancelText,
                                                    DialogClickListener confirmListener, String confirmText,
                                                    int[] linkPos, final OnCustomDialogSpanClickListenr spanListener,
                                                    boolean cancelOutside) {
        SpannableString text = new SpannableString(message == null ? "" : message);
        if (linkPos != null && linkPos.length >= 2 && spanRange(text, linkPos)) {
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (spanListener != null) {
                        spanListener.ClickableSpan();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(LINK_COLOR);
                    ds.setUnderlineText(false);
                }
            }, linkPos[0], linkPos[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Dialog dialog = CustomNormalDialog(context, title, text, cancelListener, cancelText, confirmListener, confirmText);
        dialog.setCanceledOnTouchOutside(cancelOutside);
        return dialog;
    }

    /** The characters colorPos[0]..colorPos[1] of the message are in color. */
    public static Dialog CustomNormalDialogWithSpanColor(Context context, CharSequence title, CharSequence message,
                                                         DialogClickListener cancelListener, String cancelText,
                                                         DialogClickListener confirmListener, String confirmText,
                                                         int[] colorPos, int color) {
        SpannableString text = new SpannableString(message == null ? "" : message);
        if (colorPos != null && colorPos.length >= 2 && spanRange(text, colorPos)) {
            text.setSpan(new ForegroundColorSpan(color), colorPos[0], colorPos[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return CustomNormalDialog(context, title, text, cancelListener, cancelText, confirmListener, confirmText);
    }

    private static boolean spanRange(CharSequence text, int[] pos) {
        return pos[0] >= 0 && pos[0] < pos[1] && pos[1] <= text.length();
    }

    /** Where the watch store should download: settings, over Wi-Fi, or over mobile data. */
    public static Dialog WatchStoreDownloadDialog(Context context, CharSequence title, CharSequence message,
                                                  DialogClickListener settingsListener, DialogClickListener wifiListener,
                                                  DialogClickListener mobileListener) {
        return new Builder(context, title, message, Gravity.CENTER)
                .button(context.getString(android.R.string.cancel), settingsListener)
                .button("WLAN", wifiListener)
                .button(context.getString(android.R.string.ok), mobileListener).show();
    }

    /** Two ways to call the watch: a normal call and a video call. */
    public static Dialog makeCallDialog(Context context, final View.OnClickListener voiceListener,
                                        final View.OnClickListener videoListener) {
        return new Builder(context, null, null, Gravity.CENTER)
                .button("语音通话", voiceListener == null ? null : new DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        voiceListener.onClick(v);
                    }
                })
                .button("视频通话", videoListener == null ? null : new DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoListener.onClick(v);
                    }
                }).show();
    }

    public static Dialog showConfirmDialog(Context context, CharSequence title, CharSequence message,
                                           DialogClickListener confirmListener, String confirmText) {
        return CustomNormalDialog(context, title, message, confirmListener, confirmText);
    }

    public static Dialog showThreeButtonDialog(Context context, CharSequence title, CharSequence message,
                                               DialogClickListener firstListener, String firstText,
                                               DialogClickListener secondListener, String secondText) {
        return CustomNormalDialog(context, title, message, firstListener, firstText, secondListener, secondText);
    }

    /**
     * Tells that the watch's cloud album is open: the blank screen of this type (12) shows its notice over the app's
     * screens (the caller may hold only the application context) and records it as shown for the watch.
     */
    public static void showHeCaiYunMsgDialog(Context context, String eid, int type, String nickname) {
        context.startActivity(new Intent(context, com.evdevan.xun.activitys.BlankActivity.class).putExtra("type", type)
                .putExtra("watchEid", eid).putExtra("mWatchNickName", nickname).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static AlertDialog createConfirmDialog(Context context, CharSequence title, CharSequence message,
                                                  DialogInterface.OnClickListener cancelListener, String cancelText,
                                                  DialogInterface.OnClickListener confirmListener, String confirmText) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setNegativeButton(cancelText, cancelListener).setPositiveButton(confirmText, confirmListener).create();
        dialog.show();
        return dialog;
    }

    /** Three buttons: cancel, a neutral choice and confirm. */
    public static AlertDialog createConfirmDialog(Context context, CharSequence title, CharSequence message,
                                                  DialogInterface.OnClickListener cancelListener, String cancelText,
                                                  DialogInterface.OnClickListener neutralListener, String neutralText,
                                                  DialogInterface.OnClickListener confirmListener) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setNegativeButton(cancelText, cancelListener).setNeutralButton(neutralText, neutralListener)
                .setPositiveButton(context.getString(android.R.string.ok), confirmListener).create();
        dialog.show();
        return dialog;
    }

    /** The system share sheet for a link. */
    public static void shareDialog(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        startChooser(context, intent);
    }

    /** The system share sheet for a picture with a text and a link. */
    public static void shareLocalFileToPlat(Context context, String text, String url, String imagePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
        if (imagePath != null && new File(imagePath).exists()) {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".xun.fileprovider", new File(imagePath));
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        startChooser(context, intent);
    }

    public static void shareLocalFileToPlatNew(Context context, String text, String url, String imagePath) {
        shareLocalFileToPlat(context, text, url, imagePath);
    }

    private static void startChooser(Context context, Intent intent) {
        Intent chooser = Intent.createChooser(intent, null);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
