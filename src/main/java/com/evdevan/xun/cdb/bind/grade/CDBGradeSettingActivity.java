/*
 * First step of the grade picker, returning a final grade text under result code 61 with the extra
 * "grade". The two kindergarten cards open the second step with type 0 or 1 and wait for its code
 * 53, which is forwarded as 61. The school and university cards return a fixed string at once.
 * Every path that yields a grade finishes this screen, so the caller sees a single result.
 */
package com.evdevan.xun.cdb.bind.grade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.utils.StatusBarUtil;

public class CDBGradeSettingActivity extends NormalAppCompatActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 52 is the request code of both kindergarten launches and 53 is the second step's success
        // code. Cancelled or other results keep this screen open.
        if (requestCode == 52 && resultCode == 53) {
            // The second step's data already carries the "grade" extra, so it is sent again with
            // this screen's own code.
            setResult(61, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cdb_grade_setting);

        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.grayDD));

        ImageView btnBack = findViewById(R.id.backBtnNc);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        CardView kindergarten = findViewById(R.id.kindergarten);
        kindergarten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CDBGradeSettingActivity.this, CDBGradeSecondSettingActivity.class);
                // Type 0 makes the second step list the grade names and then ask the third step
                // for a further choice.
                intent.putExtra("type", 0);
                startActivityForResult(intent, 52);
            }
        });

        CardView kindegarten_new = findViewById(R.id.kindegarten_new);
        kindegarten_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CDBGradeSettingActivity.this, CDBGradeSecondSettingActivity.class);
                // Type 1 selects the level list, which also goes on to the third step.
                intent.putExtra("type", 1);
                startActivityForResult(intent, 52);
            }
        });

        CardView elementary_school = findViewById(R.id.elementary_school);
        elementary_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Direct choices skip the later steps but build the same extra, under the same
                // code, as the forwarded results, so the caller reads both the same way.
                Intent data = new Intent();
                data.putExtra("grade", getString(R.string.primary_school));
                setResult(61, data);
                finish();
            }
        });

        CardView junior_high_school = findViewById(R.id.junior_high_school);
        junior_high_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("grade", getString(R.string.middle_school));
                setResult(61, data);
                finish();
            }
        });

        CardView senior_high_school = findViewById(R.id.senior_high_school);
        senior_high_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("grade", getString(R.string.hight_school));
                setResult(61, data);
                finish();
            }
        });

        CardView university = findViewById(R.id.university);
        university.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("grade", getString(R.string.primary_university));
                setResult(61, data);
                finish();
            }
        });

    }


}
