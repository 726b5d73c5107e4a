/*
 * Lets the user pick one of three travel modes (0, 1 or 2), shown as three check boxes that act as
 * a group. It starts from the "travel_mode" intent extra, or 1 if there is none. Each box's
 * listener reacts only to presses, stores its mode in travelMode through setTravelMode and
 * unchecks the other two boxes. Submit returns the stored mode as a "travel_mode" extra with
 * RESULT_OK. The back arrow finishes without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.evdevan.xun.securityarea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdevan.xun.R;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;

public class TravelModeSettingActivity extends AppCompatActivity {

    CheckBox firstModeBox;
    CheckBox secondModeBox;
    CheckBox thirdModeBox;

    /**
     * Holds 0, 1 or 2 once a box has been pressed; until then it keeps the intent value unchanged,
     * even if that value is outside that range.
     */
    private int travelMode ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_mode_setting);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.white));
        // A missing extra gives 1, which falls into the default branch below and checks the second
        // box.
        travelMode = getIntent().getIntExtra("travel_mode",1);
        LogUtil.e("travel_mode mode = " + travelMode);
        initViews();
    }

    private void initViews(){
        ImageView ivBack = (ImageView) findViewById(R.id.back_btn);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//关闭Activity
            }
        });
        firstModeBox = (CheckBox)findViewById(R.id.firstModeBox);
        secondModeBox = (CheckBox)findViewById(R.id.secondModeBox);
        thirdModeBox = (CheckBox)findViewById(R.id.thirdModeBox);

        // Example: an intent value of 5 checks the second box, but travelMode stays 5, so pressing
        // submit before touching a box returns 5, not 1.
        switch (travelMode) {
            case 0:
                firstModeBox.setChecked(true);
                secondModeBox.setChecked(false);
                thirdModeBox.setChecked(false);
                break;
            default:
                // any mode other than 0 and 2 selects the second box
                firstModeBox.setChecked(false);
                secondModeBox.setChecked(true);
                thirdModeBox.setChecked(false);
                break;
            case 2:
                firstModeBox.setChecked(false);
                secondModeBox.setChecked(false);
                thirdModeBox.setChecked(true);
                break;
        }
        firstModeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a press changes the mode. The setChecked(false) calls this listener makes
                // on the other boxes run their listeners while they are not pressed, so those
                // listeners do nothing and the mode is not overwritten.
                if (buttonView.isPressed ()) {
                    if (isChecked) {
                        setTravelMode(TravelModeSettingActivity.this, 0);
                        secondModeBox.setChecked(false);
                        thirdModeBox.setChecked(false);
                    } else {
                        // Tapping the box that is already checked unchecks it, so it is checked
                        // again; this keeps one box checked and leaves travelMode unchanged.
                        firstModeBox.setChecked(true);
                    }
                }
            }
        });
        secondModeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed ()) {
                    if (isChecked) {
                        // The second box stands for mode 1, the same mode the default branch
                        // shows.
                        setTravelMode(TravelModeSettingActivity.this, 1);
                        firstModeBox.setChecked(false);
                        thirdModeBox.setChecked(false);
                    } else {
                        secondModeBox.setChecked(true);
                    }
                }
            }
        });

        thirdModeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed ()) {
                    if (isChecked) {
                        // The third box stands for mode 2.
                        setTravelMode(TravelModeSettingActivity.this, 2);
                        firstModeBox.setChecked(false);
                        secondModeBox.setChecked(false);
                    } else {
                        thirdModeBox.setChecked(true);
                    }
                }
            }
        });
        Button btnSubmit = (Button)findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Returns the mode from the last pressed box, or the unchanged intent value if no
                // box was pressed.
                intent.putExtra("travel_mode",getTravelMode(TravelModeSettingActivity.this));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
    /**
     * The listeners pass the enclosing activity, so this writes the same field that submit later
     * reads.
     */
    static void setTravelMode(TravelModeSettingActivity t,int mode){
        t.travelMode = mode;
    }
    static int getTravelMode(TravelModeSettingActivity t){
        return t.travelMode;
    }
}
