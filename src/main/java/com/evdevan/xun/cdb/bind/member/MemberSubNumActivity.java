/*
 * Follows the same flow as MemberMainNumActivity but with its own layout: back returns no result,
 * and confirm returns the typed text only when it is non-empty.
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

/**
 * Screen for entering a sub number. Returns it under "sub_number" with result code 19, the one
 * CDBMemberSettingActivity reads for its sub number.
 */
public class MemberSubNumActivity extends NormalAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558614);
        StatusBarUtil.changeStatusBarColor(this,getResources().getColor(2131100531));
        // The view ids for back, input and confirm match those of the main number screen; only the
        // layout differs.
        ImageView cdbMainNumBack=findViewById(2131363770);
        cdbMainNumBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult gives the caller RESULT_CANCELED.
                finish();
            }
        });
        EditText inputSubNum=findViewById(2131363181);
        Button cdbMainNumConfirm=findViewById(2131362258);
        cdbMainNumConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String subNum=inputSubNum.getText().toString();
                // An empty field leaves the screen open with no result; because the text is not
                // trimmed, a field of spaces is still returned.
                if(subNum!=null&&!subNum.equals("")){
                    Intent data=new Intent();
                    data.putExtra("sub_number",subNum);
                    setResult(19,data);
                    finish();
                }
            }
        });
    }
}
