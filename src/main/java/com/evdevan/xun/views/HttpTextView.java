package com.evdevan.xun.views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.regex.Matcher;

/**
 * A text view whose web addresses, when opening them is on, show in the link style and open in
 * the browser when tapped.
 */
public class HttpTextView extends AppCompatTextView {
    private boolean openRegionUrl = true;
    private int linkColor;
    private boolean linkUnderline = true;

    public HttpTextView(Context context) {
        this(context, null);
    }

    public HttpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linkColor = getCurrentTextColor();
    }

    public void setOpenRegionUrl(boolean open) {
        openRegionUrl = open;
    }

    public void setLinkStyle(int color, boolean underline) {
        linkColor = color;
        linkUnderline = underline;
    }

    public void setUrlText(CharSequence text) {
        if (!openRegionUrl || text == null) {
            setText(text);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        Matcher m = Patterns.WEB_URL.matcher(text);
        boolean found = false;
        while (m.find()) {
            final String url = m.group();
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Uri uri = Uri.parse(url.contains("://") ? url : "http://" + url);
                    try {
                        widget.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (ActivityNotFoundException e) {
                        // no browser on this device
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(linkColor);
                    ds.setUnderlineText(linkUnderline);
                }
            }, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            found = true;
        }
        setText(spannable);
        if (found) setMovementMethod(LinkMovementMethod.getInstance());
    }
}
