/*
 * Shows a short custom toast built from an inflated layout. The nested builder collects text, a
 * background resource and gravity, and build() passes the builder to the constructor, which
 * applies each value that was set and shows the toast at once. Unset values (null text, zero style
 * or gravity) keep the defaults of the layout or the toast.
 */
package com.evdevan.xun.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evdevan.xun.R;

public class  ToastFastUtils {
    public static class FastSimpleDialogBuilder
    {
        private final Context context;
        private int   gravityResId;
        private int gravityXOffset;
        private int gravityYOffset;
        private String strText;
        private int styleId;


        public FastSimpleDialogBuilder(Context context)
        {
            this.context = context;
        }


        public FastSimpleDialogBuilder setGravity(int gravityResId, int gravityXOffset, int gravityYOffset)
        {
            this.gravityResId = gravityResId;
            this.gravityXOffset = gravityXOffset;
            this.gravityYOffset = gravityYOffset;
            return this;
        }

        public FastSimpleDialogBuilder setStyle(int styleId)
        {
            this.styleId = styleId;
            return this;
        }

        public FastSimpleDialogBuilder setText(String strText)
        {
            this.strText = strText;
            return this;
        }
        public ToastFastUtils build(){
            // Each call creates and shows a new toast, so calling it twice shows two toasts.
            return new ToastFastUtils(this);
        }

    }
    /**
     * Building an instance is what shows the toast; the object keeps no fields afterwards.
     */
    public ToastFastUtils(FastSimpleDialogBuilder builder) {

        Context context = builder.context;
        String strText = builder.strText;
        int styleId = builder.styleId;
        int gravityResId = builder.gravityResId;
        int gravityXOffset = builder.gravityXOffset;
        int gravityYOffset = builder.gravityYOffset;
        // Inflated with a null parent, so the layout's root layout parameters are not applied.
        View  toastRoot  = LayoutInflater.from(context).inflate(R.layout.loading_tip_bg, null);//toast的布局
        TextView tvContent = toastRoot.findViewById(R.id.tv_exp_content);
        ConstraintLayout clRoot  = toastRoot.findViewById(R.id.cl_root);
        Toast toast = new Toast(context);//通过上下文创建Toast对象
        //逐一设置新的属性
        if (strText != null) tvContent.setText(strText);
        if (styleId != 0) clRoot.setBackgroundResource(styleId);
        // Zero means setGravity was never called, so the offsets are applied only together with a
        // non-zero gravity.
        if (gravityResId != 0) toast.setGravity(gravityResId, gravityXOffset, gravityYOffset);//设置Toast的显示位置
        toast.setDuration(Toast.LENGTH_SHORT);//Toast的时间
        toast.setView(toastRoot);//设置Toast为显示自定义布局
        toast.show();//进行显示
    }
}
