/*
 * Shows a popup image loaded from the local file path in the "show_pic" extra and acts on a tap
 * according to the "type" extra. Type "0" opens show_view as a web page through WebViewUtil, "1"
 * starts the activity whose class name is show_view, and "2" does nothing. Back is disabled, so
 * the popup closes only through pop_up_close or after a successful tap action.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evdevan.xun.R;
import com.evdevan.xun.utils.BaiDuStatCollect;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.WebViewUtil;

import java.io.File;

public class AppPopUpAlertActivity extends NormalActivity{
    /**
     * Defaults to "2", so a popup launched without a type extra ignores taps.
     */
    String popupType = "2";
    String showView = "";
    String showPic = "";
    ImageView popupImage ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_pop_up_alert);

        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.color_005EB5));

        readIntentExtras();
        loadPopupImage();
        BaiDuStatCollect.onBaiDuStatHandlerById(this,62);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // These extras replace the field defaults. A missing type or show_pic extra keeps the
        // field default; a missing show_view leaves the field null.
        String type = intent.getStringExtra("type");
        if (type != null) popupType = type;
        showView = intent.getStringExtra("show_view");
        String pic = intent.getStringExtra("show_pic");
        if (pic != null) showPic = pic;
    }

    private void loadPopupImage() {
        // The image view is filled only when a file exists at showPic; otherwise the layout's own
        // content stays.
        File destFile = new File(showPic);
        if(destFile.exists()){
            Bitmap bitmap = BitmapFactory.decodeFile(showPic);
            popupImage = findViewById(R.id.pop_up_view);
            popupImage.setImageBitmap(bitmap);
        }
    }

    public void pop_up_click(View view) {
        BaiDuStatCollect.onBaiDuStatHandlerById(this,63);
        if( popupType.equals("0")) {
            // A dev_server_flag above 0 is passed as true to the channel lookup for show_view.
            boolean dev_server = (myApp.getIntValue("dev_server_flag", 0) > 0);
            String channel = WebViewUtil.onGetChannalByUrl(showView,dev_server,"channel_sub_find");
            WebViewUtil.onNextPage(this,showView,channel);
            finish();
        }
        else if( popupType.equals("1")) {
            try {
                Intent intent = new Intent(this, Class.forName(showView));
                startActivity(intent);
                finish();
            } catch ( ClassNotFoundException e) {
                e.printStackTrace();
            }

        }
        else if( popupType.equals("2")) {
            //ignore
        }
    }

    public void pop_up_close(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is disabled; the popup is closed only through pop_up_close
    }
}
