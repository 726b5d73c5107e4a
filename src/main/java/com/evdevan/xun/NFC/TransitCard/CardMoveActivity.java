/*
 * Explains a card move before the issue flow starts, with texts picked by the "type" extra. Type
 * 2, the default, shows move-in texts, and any other value, such as 3, shows move-out texts. The
 * apply button starts TransitCardIssueActivity with the same type and from set to
 * "CardMoveActivity". CardMoveResultActivity checks that value when deciding how to leave.
 */
package com.evdevan.xun.NFC.TransitCard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miui.tsmclient.sesdk.SeCard;
import com.evdevan.xun.R;

public class CardMoveActivity extends NfcNormalActivity {


    private void startTransitCardIssue(int type, View view) {
        Intent intent = new Intent(this, TransitCardIssueActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("from","CardMoveActivity");
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_move);
        // Read from the app-wide selection; it is used here only for the card face image.
        SeCard seCard = getMyApp().curSelectTransCard;

        //默认2 ：接卡转入    3：回切卡  (转入转出）
        int type = getIntent().getIntExtra("type", 2);
        TextView applyButton = findViewById(R.id.card_move_apply_button);
        applyButton.setOnClickListener(view -> startTransitCardIssue(type, view));

        TextView name = findViewById(R.id.action_bar_title);
        TextView title = findViewById(R.id.card_move_title);
        TextView content = findViewById(R.id.card_move_content);
        if (type == 2) {
            name.setText(R.string.bus_key);
            title.setText(R.string.card_move_title);
            content.setText(R.string.card_move_content);
            applyButton.setText(R.string.move_i_know);
        } else {
            name.setText(R.string.card_moving_out);
            title.setText(R.string.card_move_out_title);
            content.setText(R.string.move_out_content);
            applyButton.setText(R.string.move_card_btn_text);
        }

        findViewById(R.id.action_bar_back_button).setOnClickListener(rootView -> finish());
        ImageView cardImage = findViewById(R.id.card_move_card_image);
        Glide.with(this).load(seCard.getCardFace()).into(cardImage);
    }
}
