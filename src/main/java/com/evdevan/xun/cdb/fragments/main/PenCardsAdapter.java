/*
 * Binds a list of PenData entries to pen card views in a RecyclerView. onCreateViewHolder inflates
 * one card layout per holder, and onBindViewHolder fills that card's avatar, nickname, region line
 * and grade line from the entry at the bound position. The adapter keeps the very list passed to
 * its constructor, so it shows whatever that list holds when a card is bound. Avatar images are
 * loaded through Glide using the constructor's context.
 */
package com.evdevan.xun.cdb.fragments.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.miui.zeus.landingpage.sdk.PenData;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.views.WatchHeadIv;
import com.evdevan.xun.utils.LogUtil;

import java.util.ArrayList;

public class PenCardsAdapter extends RecyclerView.Adapter<PenCardViewHolder> {

    private Context context;

    private ArrayList<PenData > pens;

    private BralalorApp app;

    public PenCardsAdapter(Context context, ArrayList<PenData> pens) {
        this.context = context;
        this.pens = pens;
        // The cast assumes the application object is a BralalorApp; any other application class
        // makes the constructor throw ClassCastException.
        app = (BralalorApp)context.getApplicationContext();
    }

    private void loadCardImage(WatchHeadIv iv, PenData penInfo) {
        // The image is first center-cropped to the view and then given rounded corners with a
        // radius of 10 pixels, so the corners are cut from the already-cropped bitmap.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(10)));
        Glide.with(context)
                .load(penInfo.getCustomData().url)
                .centerCrop()
                .apply(requestOptions)
                .placeholder(R.mipmap.cdb_style_three_logo)
                .into(iv);

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull PenCardViewHolder holder, int position) {
        // The position indexes the list directly, so the list must not shrink between the item
        // count being read and binding.
        PenData m = pens.get(position);
        LogUtil.e("cdb PenCardsAdapter onBindViewHolder : pos = " + position + " | eid = " + m.getEid());
        // load head
        this.loadCardImage(holder.avatarView, m);
        // set name
        holder.nameView.setText(m.getNickname());
        // set info
        holder.infoView.setText(m.provinceText() + " " + m.cityText());
        // The semester text is read once for logging and up to three more times below, so it
        // should return the same value on each call.
        LogUtil.e("initData = " + m.semesterText());
        // The grade gets a trailing part only when m.semesterText() is non-empty, so no stray space follows
        // it.
        if(m.semesterText() == null || m.semesterText().equals("")) {
            holder.statusView.setText(m.getGrade());
        } else {
            holder.statusView.setText(m.getGrade() + " " + m.semesterText());
        }
    }

    @NonNull
    @Override
    public PenCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_cdb_home_top_pen_card, parent, false);
        return new PenCardViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cards, so no bind call is made until a list is supplied.
        return pens == null ? 0 : pens.size();
    }

}
