/*
 * Lets the user pick a grade and returns it to the caller with result code 61 and a "grade" string
 * extra. Four cards return a fixed grade string directly. Two other cards open
 * CDBGradeSecondSettingActivity with a type extra of 0 or 1 under request code 52. When that
 * screen finishes with result 53, its Intent is forwarded to this screen's caller, again with code
 * 61. The back button finishes without setting a result, so the caller gets the default canceled
 * result.
 */
package com.evdevan.xun.cdb.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.cdb.bind.grade.CDBGradeSecondSettingActivity;
import com.evdevan.xun.utils.StatusBarUtil;

public class GradeEditActivity extends NormalAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_grade_edit);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.white));
        ImageView backView = (ImageView) findViewById(R.id.back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        CardView upLayout = (CardView) findViewById(R.id.up_layout);
        upLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type extra tells CDBGradeSecondSettingActivity whether this card (0) or the
                // other one (1) was tapped. Request code 52 is what onActivityResult matches.
                Intent intent = new Intent(GradeEditActivity.this, CDBGradeSecondSettingActivity.class);
                intent.putExtra("type", 0);
                startActivityForResult(intent,52);
            }
        });

        CardView seniorLayout = (CardView) findViewById(R.id.senior_layout);
        seniorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GradeEditActivity.this, CDBGradeSecondSettingActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent,52);
            }
        });

        CardView gradeOneCardView = (CardView) findViewById(R.id.grade_one_cardview);
        gradeOneCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Result code 61 with a "grade" extra is what the caller receives; the other three
                // grade cards repeat this with their own string.
                Intent intent = new Intent();
                intent.putExtra("grade",getString(R.string.text_grade_one));
                setResult(61,intent);
                finish();
            }
        });

        CardView gradeTwoCardView = (CardView) findViewById(R.id.grade_two_cardview);
        gradeTwoCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("grade",getString(R.string.text_grade_two));
                setResult(61,intent);
                finish();
            }
        });

        CardView gradeThreeCardView = (CardView) findViewById(R.id.grade_three_cardview);
        gradeThreeCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("grade",getString(R.string.text_grade_three));
                setResult(61,intent);
                finish();
            }
        });

        CardView gradeFourCardView = (CardView) findViewById(R.id.grade_four_cardview);
        gradeFourCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("grade",getString(R.string.text_grade_four));
                setResult(61,intent);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a result of 53 from request 52 is forwarded. Any other outcome, such as backing out
        // of the second screen, leaves this screen open so the user can choose again.
        if (requestCode == 52 && resultCode == 53){
            // The second screen's Intent is passed through as-is, so whatever extras it set reach
            // this screen's caller.
            setResult(61, data);
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
