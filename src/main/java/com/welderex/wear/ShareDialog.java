/*
 * Shows a dialog with three share buttons that pass the title, summary, image and target URL to
 * ShareUtil. onCreate inflates the layout, starts a background thread that loads imageUrl into
 * bytes, then creates ShareUtil and binds the buttons. onClick picks a ShareUtil call by view id.
 * In link-only mode shareLink replaces targetUrl, and the two sharewx paths also drop the image.
 */
package com.welderex.wear;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evdevan.xun.utils.BitmapUtil;
import com.evdevan.xun.utils.ShareUtil;

public class ShareDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ShareUtil shareUtil;
    private byte[] imageBytes = null;
    private String title;
    private String summary;
    private String imageUrl;
    private String targetUrl;
    private ImageView wxTimelineButton;
    private ImageView wxFriendButton;
    private ImageView qzoneButton;
    private boolean useLinkOnly = false;
    private String shareLink;

    public ShareDialog(Context context, String title, String summary, String imageUrl, String targetUrl) {
        super(context, 2131952339);
        this.context = context;
        this.title = title;
        this.summary = summary;
        this.imageUrl = imageUrl;
        this.targetUrl = targetUrl;
    }

    /**
     * Static accessors; setImageBytes is used by the anonymous thread in onCreate.
     */
    static String getTargetUrl(ShareDialog paramShareDialog) {
        return paramShareDialog.targetUrl;
    }

    static void setImageBytes(ShareDialog paramShareDialog, byte[] paramArrayOfByte) {
        paramShareDialog.imageBytes = paramArrayOfByte;
    }

    /**
     * Id 2131364504 shares through sharewx with true, 2131364506 through sharewx with false, and
     * 2131364505 through shareToQzone. Any other id does nothing. These are the three ids bound in
     * onCreate.
     */
    public void onClick(View paramView) {
        int i = paramView.getId();
        if (i != 2131364504) {
            if (i != 2131364505) {
                if (i == 2131364506) {
                    if (useLinkOnly) {
                        shareUtil.sharewx(false, title, "", shareLink);
                        return;
                    }
                    shareUtil.sharewx(false, title, "", imageUrl, imageBytes, targetUrl);
                    return;
                }
                return;
            }
            if (useLinkOnly) {
                // This branch still passes imageUrl in link-only mode; only the final URL differs.
                shareUtil.shareToQzone(title, summary, imageUrl, shareLink);
                return;
            }
            shareUtil.shareToQzone(title, summary, imageUrl, targetUrl);
            return;
        }
        if (useLinkOnly) {
            shareUtil.sharewx(true, title, "", shareLink);
            return;
        }
        shareUtil.sharewx(true, title, "", imageUrl, imageBytes, targetUrl);
    }

    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(2131560027);
        // imageBytes stays null until this thread finishes, so a tap before then shares without
        // image bytes. An empty imageUrl means the bytes are never loaded.
        new Thread() {
            public void run() {
                if (!TextUtils.isEmpty(ShareDialog.this.imageUrl)) {
                    Bitmap localBitmap = BitmapUtil.getbitmap(ShareDialog.this.imageUrl);
                    ShareDialog.setImageBytes(ShareDialog.this, BitmapUtil.bmpToByteArray(localBitmap, false));
                }
            }
        }.start();
        // Created before any listener is attached, so no click can reach onClick while shareUtil
        // is null.
        shareUtil = new ShareUtil(context);
        wxTimelineButton = (ImageView) findViewById(2131364506);
        wxFriendButton = (ImageView) findViewById(2131364504);
        qzoneButton = (ImageView) findViewById(2131364505);
        wxTimelineButton.setOnClickListener(this);
        wxFriendButton.setOnClickListener(this);
        qzoneButton.setOnClickListener(this);
    }
}
