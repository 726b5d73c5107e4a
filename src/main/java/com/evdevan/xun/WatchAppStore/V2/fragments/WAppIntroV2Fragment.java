package com.evdevan.xun.WatchAppStore.V2.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evdevan.xun.R;
import com.evdevan.xun.WatchAppStore.activitys.WAppPerssionDescActivity;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppInfoSnapShot;
import com.evdevan.xun.activitys.HelpWebActivity;

/**
 * The V2 app detail's intro page: the app's description, functions and version, its permissions
 * (opening their description) and its user agreement and privacy policy.
 */
public class WAppIntroV2Fragment extends Fragment {
    private static final String ARG_APP_INFO = "app_detail_info";

    public static WAppIntroV2Fragment newInstance(WAppInfoSnapShot appInfo) {
        WAppIntroV2Fragment fragment = new WAppIntroV2Fragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_APP_INFO, appInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_w_app_intro_v2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final WAppInfoSnapShot appInfo = getArguments() == null ? null : getArguments().getParcelable(ARG_APP_INFO);
        if (appInfo == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.tv_app_detail)).setText(appInfo.getDescription());
        ((TextView) view.findViewById(2131368027)).setText(appInfo.getFunction());
        ((TextView) view.findViewById(2131368040)).setText(getString(R.string.detail_version, appInfo.getVersion()));

        View permissions = view.findViewById(R.id.layout_perssion);
        boolean hasPermissions = appInfo.getPermissions() != null && !appInfo.getPermissions().isEmpty();
        permissions.setVisibility(hasPermissions ? View.VISIBLE : View.GONE);
        permissions.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), WAppPerssionDescActivity.class);
            intent.putExtra(ARG_APP_INFO, appInfo);
            startActivity(intent);
        });

        boolean hasPolicies = !TextUtils.isEmpty(appInfo.getUserUrl()) && !TextUtils.isEmpty(appInfo.getPrivacyUrl());
        view.findViewById(R.id.layout_privacy).setVisibility(hasPolicies ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_privacy_user).setOnClickListener(v -> openPage(appInfo.getUserUrl()));
        view.findViewById(R.id.tv_privacy_protect).setOnClickListener(v -> openPage(appInfo.getPrivacyUrl()));
    }

    private void openPage(String url) {
        Intent intent = new Intent(getContext(), HelpWebActivity.class);
        intent.putExtra("help_url", url);
        startActivity(intent);
    }
}
