/*
 * Vertical layout that inflates the no-network screen into itself. Callers can set its message,
 * the colour of its inner container and the click handler of its retry button.
 */
package com.evdevan.xun.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevan.xun.R;

public class NetworkErrorView extends LinearLayout {
    private TextView messageView;

    public NetworkErrorView(Context context) {
        super(context);
        initView(context);
    }

    public NetworkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NetworkErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        // With attachToRoot true, inflate returns this layout, so the lookup below finds the text
        // view among the inflated children.
        View root = LayoutInflater.from(context).inflate(R.layout.view_no_network, this, true);
        messageView = root.findViewById(R.id.tv_no_network_text);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colours the rl_no_net child rather than this layout, and the superclass method is not
        // called.
        findViewById(R.id.rl_no_net).setBackgroundColor(color);
    }

    public void setErrorMessage(String message) {
        messageView.setText(message);
    }

    public void setOnRetryClickListener(View.OnClickListener mOnRetryClickListener) {
        // The retry button is looked up on every call, so a later call replaces the previous
        // listener.
        findViewById(com.pribefen.ads.chanel.bd.R.id.btn_retry).setOnClickListener(mOnRetryClickListener);
    }
}
