/*
 * Lists the current user's family chats through FamilyChatAdapter, built from the user's family
 * list when the screen is created. Item taps go to ChatItemClickListener with this activity, and
 * the title back button finishes it. This extends plain Activity, so the app object is cast and
 * kept in app.
 */
package com.evdevan.xun.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.adapter.FamilyChatAdapter;

public class FamilyChatList extends Activity implements View.OnClickListener {

    private ImageButton backButton;
    private ListView chatList;
    private FamilyChatAdapter chatAdapter;

    BralalorApp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_chat);
        app = (BralalorApp) getApplication();
        backButton = (ImageButton) findViewById(R.id.record_title_back);
        backButton.setOnClickListener(this);
        chatList = (ListView) findViewById(R.id.chat_list);
        // The adapter receives the family list as it is in onCreate; no refresh happens on resume.
        chatAdapter = new FamilyChatAdapter(app.getCurUser().getFamilyList(), this);
        chatList.setAdapter(chatAdapter);
        chatList.setOnItemClickListener(new ChatItemClickListener(this));
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; only the back button is registered, and any other id is ignored.
        switch (view.getId()) {
            case R.id.record_title_back:
                finish();
                break;
            default:
                break;

        }

    }

}
