/*
 * Shows an image bubble for an incoming message whose audio-path field holds JSON. The "img" entry
 * of that JSON is loaded with Glide into the left image view, and a long press on the image is
 * wired for every type except 2.
 */
package com.evdevan.xun.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welderex.wear.ItemClickListener2;
import com.evdevan.xun.R;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class ChatLeftCompressHolder extends ChatLeftHolder {
    private ImageView compressImage;
    private Activity ownerActivity;

    public ChatLeftCompressHolder(View itemView, Activity activity, int type, ItemClickListener2 listener, boolean hideNickname) {
        super(itemView, activity, type, listener, hideNickname);
        this.ownerActivity = activity;
    }

    @Override
    protected void initViews(View itemView) {
        super.initViews(itemView);
        // This runs from the base constructor through initViews, before this class's constructor
        // body, so compressImage must keep no field initializer or the value set here would be
        // reset to null.
        compressImage = itemView.findViewById(R.id.leftCompressImage);
    }

    @Override
    protected void bindContent() {
        Object o = JSONValue.parse(message.getmAudioPath());
        JSONObject obj = (JSONObject) o;

        if (obj == null) {
            return;
        }

        if (obj.get("img") == null) {
            return;
        }

        String uri = (String) obj.get("img");

        Glide.with(ownerActivity).load(uri).into(compressImage);

        if (type != 2) {
            compressImage.setOnLongClickListener(this);
        }
    }
}
