package com.evdevan.xun.sportsV3.newSportHealth.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evdevan.xun.R;

/**
 * The sport page of NewSportHealthFragment for a watch that records neither sports nor steps: a
 * note that there is nothing to show. The two parameters are an optional title and note; empty
 * ones keep the layout's own texts.
 */
public class NoSportsFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public NoSportsFragment() {
        // Required empty public constructor
    }

    public static NoSportsFragment newInstance(String param1, String param2) {
        NoSportsFragment fragment = new NoSportsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_sports, container, false);
        Bundle args = getArguments();
        if (args != null) {
            setTextIfGiven((TextView) view.findViewById(R.id.tv_no_sports_title), args.getString(ARG_PARAM1));
            setTextIfGiven((TextView) view.findViewById(R.id.tv_no_sports_note), args.getString(ARG_PARAM2));
        }
        return view;
    }

    private static void setTextIfGiven(TextView textView, String text) {
        if (text != null && !text.isEmpty()) {
            textView.setText(text);
        }
    }
}
