/*
 * Takes a main number as free text and, on confirm, returns it to the caller under "main_number"
 * with result code 17.
 */
package com.evdevan.xun.cdb.bind.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.utils.StatusBarUtil;

public class MemberMainNumActivity extends NormalAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558613);
        StatusBarUtil.changeStatusBarColor(this,getResources().getColor(2131100531));
        // Back finishes without setResult, so the caller gets RESULT_CANCELED and no data.
        ImageView cdbMainNumBack=findViewById(2131363770);
        cdbMainNumBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        EditText inputMainNum=findViewById(2131363181);
        Button cdbMainNumConfirm=findViewById(2131362258);
        cdbMainNumConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mainNum=inputMainNum.getText().toString();
                // With empty input the confirm button does nothing; the text is not trimmed, so a
                // field of only spaces still counts as a number.
                if(mainNum!=null&&!mainNum.equals("")){
                    Intent data=new Intent();
                    data.putExtra("main_number",mainNum);
                    // The caller tests code 17 to tell this reply apart from other results.
                    setResult(17,data);
                    finish();
                }
            }
        });
    }
}
