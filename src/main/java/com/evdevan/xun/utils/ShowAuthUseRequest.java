/*
 * Builds and manages a hint dialog that spans the full width at the top of the screen and shows
 * one message. createDialogUseInfo and showCurDialogUseNewInfo both inflate the same hint layout
 * into a themed Dialog and set the window to top gravity, matching width and wrapped height. The
 * second of these also checks that the Activity is still alive, and it shows the dialog itself.
 * The show and dismiss helpers take a Dialog built this way and catch the exceptions from show or
 * dismiss. No state is kept between calls, so callers must hold on to the returned Dialog.
 */
package com.evdevan.xun.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evdevan.xun.R;

public class ShowAuthUseRequest {
    public static Dialog createDialogUseInfo(Activity context,String info)
    {
         // Unlike showCurDialogUseNewInfo, nothing checks whether the Activity is finishing, and
         // the dialog is returned unshown.
         Dialog  mShowUseDialog = new Dialog(context,R.style.LudekDialogTheme);
        LayoutInflater layoutInflater=(LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);//获取一个填充服务
        View useInfoView = layoutInflater.inflate(R.layout.layout_dialog_hint_info, null);//获取到了一个布局
        //获取到了View布局里面的 控件

        TextView tx1=useInfoView.findViewById(R.id.tx_dilog_hint_message);
        tx1.setText(info);
        Window window = mShowUseDialog.getWindow();
        View decorView = window.getDecorView();
        // Clearing the decor padding lets the MATCH_PARENT width reach the screen edges instead of
        // leaving the theme's inset.
        decorView.setPadding(0,0,0,0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.gravity = Gravity.TOP;
        // FLAG_LAYOUT_IN_SCREEN positions the window against the whole screen, so with TOP gravity
        // and y 0 it sits at the top edge.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Pushes the edited attributes to the window before the content view is attached.
        mShowUseDialog.onWindowAttributesChanged(layoutParams);
        mShowUseDialog.setContentView(useInfoView);
        return mShowUseDialog;
    }

    /**
     * A null dialog or one not showing is left alone, so repeated calls are harmless.
     */
    public   static void dismissDialogUseInfo(Dialog mShowUseDialog)
    {
        if(mShowUseDialog!=null && mShowUseDialog.isShowing())
        {
            try {
                mShowUseDialog.dismiss();
            } catch (Exception e) {
                LogUtil.d("ShowAuthUseRequest", "Error dismissing dialog: " + e.getMessage());
            }
        }
    }
    public   static void dismissDialogUseInfoDelay(Dialog mShowUseDialog,long delay_time)
    {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one, such as the main thread.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The state is checked only when the delay ends, so a dialog already dismissed by
                // then is skipped.
                if(mShowUseDialog!=null && mShowUseDialog.isShowing())
                {
                    try {
                        mShowUseDialog.dismiss();
                    } catch (Exception e) {
                        LogUtil.d("ShowAuthUseRequest", "Error dismissing dialog: " + e.getMessage());
                    }



                }
            }
        },delay_time);

    }

    /**
     * Re-shows the dialog by dismissing it first if it is visible and then showing it again; null
     * does nothing.
     */
    public static   void showCurDialogUseInfo( Dialog mShowUseDialog)
    {
        if(mShowUseDialog!=null && mShowUseDialog.isShowing())
        {
            try {
                mShowUseDialog.dismiss();
            } catch (Exception e) {
                LogUtil.d("ShowAuthUseRequest", "Error dismissing dialog: " + e.getMessage());
            }
        }
        if(mShowUseDialog!=null)
        {
            try {
                mShowUseDialog.show();
            } catch (Exception e) {
                LogUtil.d("ShowAuthUseRequest", "Error showing dialog: " + e.getMessage());
            }
        }
    }


    /**
     * Returns null if the Activity is unusable at either check; otherwise it returns the dialog
     * even if show threw.
     */
    public static Dialog showCurDialogUseNewInfo(Activity context, String info)
    {
        // Check if the activity is still valid
        if (context == null || context.isFinishing() || context.isDestroyed()) {
            LogUtil.d("ShowAuthUseRequest", "Activity is null, finishing or destroyed, cannot show dialog");
            return null;
        }

        Dialog mShowUseDialog = new Dialog(context, R.style.LudekDialogTheme);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE); // Get a layout inflater service
        View useInfoView = layoutInflater.inflate(R.layout.layout_dialog_hint_info, null); // Get the layout
        TextView tx1 = useInfoView.findViewById(R.id.tx_dilog_hint_message);
        tx1.setText(info);
        Window window = mShowUseDialog.getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.gravity = Gravity.TOP;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mShowUseDialog.onWindowAttributesChanged(layoutParams);
        mShowUseDialog.setContentView(useInfoView);

        // Double-check activity state before showing dialog
        if (context.isFinishing() || context.isDestroyed()) {
            LogUtil.d("ShowAuthUseRequest", "Activity became invalid before showing dialog");
            return null;
        }

        try {
            mShowUseDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mShowUseDialog;
    }


}
