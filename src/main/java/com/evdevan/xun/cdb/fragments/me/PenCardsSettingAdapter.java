/*
 * Fills a RecyclerView with pen cards. The adapter inflates one list_item_pen_cards row per
 * PenData, and the holder keeps that row's four views. onBindViewHolder sets a head image loaded
 * by Glide, the nickname and a grade line. Tapping a row's action icon opens UserInfoActivity with
 * no extras, so the screen is not told which pen was tapped.
 */
package com.evdevan.xun.cdb.fragments.me;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.miui.zeus.landingpage.sdk.PenData;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.cdb.userinfo.UserInfoActivity;
import com.evdevan.xun.utils.LogUtil;

import java.util.ArrayList;

/**
 * Binds each PenData in items to one pen card row. The list is held by reference, not copied.
 */
public class PenCardsSettingAdapter extends RecyclerView.Adapter<PenCardsSettingHolder> {

    private Context context;
    private ArrayList<PenData> items;
    private BralalorApp app;

    public PenCardsSettingAdapter(Context context, ArrayList<PenData> items) {
        this.context = context;
        this.items = items;
        // The application class must be BralalorApp, or construction throws ClassCastException.
        app = (BralalorApp)context.getApplicationContext();
    }

    @NonNull
    @Override
    public PenCardsSettingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.list_item_pen_cards, parent, false);
        return new PenCardsSettingHolder(view);
    }

    /**
     * The image URL comes from getCustomData().url, not from getHeadPath, which is only logged.
     * The image is center-cropped first and then given corners rounded by 10 pixels, and
     * ic_pen_user shows while it loads.
     */
    private void loadHeadImage(ImageView headImg, PenData penInfo) {
        Glide.with(context)
                .load(penInfo.getCustomData().url)
                .centerCrop()
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                .placeholder(R.mipmap.ic_pen_user)
                .into(headImg);
    }

    @Override
    public void onBindViewHolder(@NonNull PenCardsSettingHolder holder, int position) {

        PenData penInfo = items.get(position);

        LogUtil.e("getHeadPath = "+penInfo.getHeadPath());
        loadHeadImage(holder.avatar,penInfo);

        holder.nickname.setText(penInfo.getNickname());

        LogUtil.e("initData = "+penInfo.getExtraInfo());
        // The extra info is added after one space only when it is neither null nor empty. For
        // grade "3" and extra "A" the line reads "3 A"; otherwise it shows only the grade.
        if(penInfo.getExtraInfo()!=null&&!penInfo.getExtraInfo().equals("")){
            holder.grade.setText(penInfo.getGrade() + " " + penInfo.getExtraInfo());
        }else{
            holder.grade.setText(penInfo.getGrade());
        }

        // A new listener is set on every bind, so a recycled holder drops the listener from its
        // previous item.
        holder.actionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, UserInfoActivity.class));
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so get(position) in onBindViewHolder is only reached for
        // positions below a real size.
        return items == null ? 0 : items.size();
    }
}
