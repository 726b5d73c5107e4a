// Stand-in for the Xiaomi passport SDK's "send a verification code" page: a button that asks the host to send the code.
package com.xiaomi.passport.v2.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.passport.R;
import com.xiaomi.passport.ui.BaseFragment;

public class SendSetPwdTicketFragment extends BaseFragment {
    public interface TicketCallback {
        void onTicketSent(String sid);
    }

    /** The host page sends the code. */
    public interface SendTicketListener {
        void onSendTicket(TicketCallback callback);
    }

    String sentSid;

    public static SendSetPwdTicketFragment newInstance(String position, String sid) {
        SendSetPwdTicketFragment fragment = new SendSetPwdTicketFragment();
        Bundle args = new Bundle();
        args.putString("position", position);
        args.putString("sid", sid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getPageName() {
        return "SendSetPwdTicketFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView position = new TextView(getActivity());
        position.setText(getArguments() == null ? null : getArguments().getString("position"));
        Button send = new Button(getActivity());
        send.setText(R.string.passport_send_ticket);
        send.setOnClickListener(v -> ((SendTicketListener) getActivity()).onSendTicket(sid -> sentSid = sid));
        root.addView(position);
        root.addView(send);
        return root;
    }
}
