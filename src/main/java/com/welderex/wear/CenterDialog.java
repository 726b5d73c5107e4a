/*
 * Builds a dialog from the dialog_center layout, centred in its window, with a close button that
 * dismisses it.
 */
package com.welderex.wear;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evdevan.xun.BralalorApp;

public class CenterDialog extends Dialog {

  public CenterDialog(@NonNull Context context) {
    super(context);
    // The cast requires the application object to be an BralalorApp, or it throws
    // ClassCastException.
    BralalorApp app = (BralalorApp) context.getApplicationContext();
    setContentView(R.layout.dialog_center);
    Window dialogWindow = getWindow();
    // A transparent window background lets only the layout's own drawing show behind the content.
    dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    Button btnClose= (Button) this.findViewById(R.id.btn_close);

    btnClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });


    TextView textView =this.findViewById(R.id.et_content);

    Window window = this.getWindow();
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // Gravity CENTER keeps the dialog in the middle of the screen whatever its size.
    layoutParams.gravity = Gravity.CENTER;
    window.setAttributes(layoutParams);
  }
}
