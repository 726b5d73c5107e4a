/*
 * Inflates the same message-list layout as MsgOtherFragment but attaches no adapter, data or
 * listeners.
 */
package com.evdevan.xun.views;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdevan.xun.R;

public class MsgPrivateFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.other_msg_list, container, false);
        return view;
    }
}
