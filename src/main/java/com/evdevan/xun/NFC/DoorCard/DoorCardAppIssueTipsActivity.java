/*
 * Shows the introduction screen before door card issuing and then opens DoorCardAppIssueActivity.
 * The type extra, default 1, selects one of two icon and text sets: 1 for the first door card,
 * anything else for the blank card. Continue forwards type 1 as 1 and every other value as 2, so
 * this screen never starts the type 3 flow. The screen then finishes itself, so back from the
 * issue screen skips these tips.
 */
package com.evdevan.xun.NFC.DoorCard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdevan.xun.NFC.TransitCard.NfcNormalActivity;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.StatusBarUtil;

public class DoorCardAppIssueTipsActivity extends NfcNormalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doorcard_issue_tips_activity);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.white_enter));
        int type = getIntent().getIntExtra("type", 1);
        ImageView iv_tips_ico = findViewById(R.id.iv_title_ico);
        TextView tvTips = findViewById(R.id.tv_title);
        TextView tvTipsTitle = findViewById(R.id.issued_title);
        TextView tvTipsConent = findViewById(R.id.issued_tip_tips);
        TextView tvTipsBottom = findViewById(R.id.issued_msg);

        if (type == 1) {
            iv_tips_ico.setImageResource(R.drawable.card_recharge_unioncard_mi);
            tvTips.setText(getString(R.string.door_mi));
            tvTipsTitle.setText(getString(R.string.card_issued_tips_title_mi));
            tvTipsConent.setText(getString(R.string.card_issued_tips_tips_mi));
            tvTipsBottom.setText(getString(R.string.card_issued_tips_bottom_mi));
        }else {
            iv_tips_ico.setImageResource(R.drawable.card_recharge_unioncard_door);
            tvTips.setText(getString(R.string.door_blank_title));
            tvTipsTitle.setText(getString(R.string.door_bus));
            tvTipsConent.setText(getString(R.string.door_blank_issue_tips));
            tvTipsBottom.setText(getString(R.string.door_blank_issue_tips_bottom));
        }

        Button btnContinue = findViewById(R.id.multi_bus_continue);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DoorCardAppIssueTipsActivity.this, DoorCardAppIssueActivity.class);

                // Normalises the type for the issue screen. For example, an incoming 3 is passed
                // on as 2, which DoorCardAppIssueActivity maps to BLANK_CARD_ID.
                if (type == 1) {
                    intent.putExtra("type", 1);
                } else {
                    intent.putExtra("type", 2);
                }
                startActivity(intent);

                DoorCardAppIssueTipsActivity.this.finish();
            }
        });

        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoorCardAppIssueTipsActivity.this.finish();
            }
        });
    }
}
