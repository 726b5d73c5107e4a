/*
 * Shows a fixed network-connection-error prompt in the new_activity_dial_call_error layout, sets
 * its title and makes the back button close the screen; nothing is loaded or sent.
 */
package com.evdevan.xun.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.kwad.sdk.R;

public class NetErrPrompActivity extends NormalAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_dial_call_error);
        TextView titleView = findViewById(R.id.title);
        ImageButton back = findViewById(R.id.back);

        titleView.setText(R.string.network_connect_error_prompt);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
