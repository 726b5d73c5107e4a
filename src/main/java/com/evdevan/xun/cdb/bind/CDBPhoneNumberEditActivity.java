/*
 * Edits a phone number prefilled from the "number" extra and hands it back with result code 71
 * under the same extra name. A clear icon shows only while the field has focus, and confirm
 * returns the text without any check, so an empty string can be returned.
 */
package com.evdevan.xun.cdb.bind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;

public class CDBPhoneNumberEditActivity extends NormalAppCompatActivity {

    String phoneNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cdb_activity_bind_phone_number);

        phoneNumber = getIntent().getStringExtra("number");
        ImageView closeButton = findViewById(R.id.cdb_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        EditText editText = findViewById(R.id.enter_phone_to_bind_edit);
        final ImageView pnClearButton  =  (ImageView) findViewById(R.id.clear_input_to_bind);
        // A null or empty extra leaves the field as the layout defines it.
        if (phoneNumber != null && !phoneNumber.equals("")) {
            editText.setText(phoneNumber);
        }
        // The clear icon follows focus, visible while focused and gone otherwise, so it cannot be
        // tapped once the field loses focus.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if( focused){
                    pnClearButton.setVisibility(View.VISIBLE);
                }else{
                    pnClearButton.setVisibility(View.GONE);
                }
            }
        });
        pnClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setText("");
            }
        });

        Button confirm = (Button) findViewById(R.id.cdb_bind_button);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read at tap time, so edits made after the prefill are what the
                // caller receives.
                String number = editText.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("number",number);
                setResult(71,intent);
                finish();
            }
        });
    }
}
