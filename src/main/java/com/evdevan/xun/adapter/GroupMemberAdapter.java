/*
 * Lists group members in a RecyclerView and appends one footer row after the last member. Each
 * member row shows the nickname, with a "me" suffix on the current user's row, admin and type
 * tags, and a masked phone number; the row height changes with whether a phone number is present.
 * The avatar comes from a locally stored head for members the current user knows as watches, and
 * otherwise from the member's avatar URL. The members list is kept by reference, not copied.
 * Footer clicks go to the listener set through setOnItemClickListener.
 */
package com.evdevan.xun.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.ItemClickListener2;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.GeneralMember;
import com.evdevan.xun.utils.DensityUtil;
import com.evdevan.xun.utils.ImageDownloadHelper;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.StrUtil;

import java.util.ArrayList;

public class GroupMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<GeneralMember> members;
    /**
     * Receives footer clicks. It is null until setOnItemClickListener runs, and clicks are ignored
     * while it is null.
     */
    private ItemClickListener2 itemClickListener;

    public GroupMemberAdapter(Context context, ArrayList<GeneralMember> members) {
        this.context = context;
        this.members = members;
    }

    @Override
    public int getItemCount() {
        // One row per member plus the footer, so an empty member list still yields a count of 1,
        // which is the footer alone.
        return members.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the footer at index members.size(), just past the last member. For example,
        // with 3 members, positions 0 to 2 are type 0 and position 3 is type 1.
        if (position == members.size()) {
            return 1;
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type values match getItemViewType: 0 builds a member row, and any other value
        // builds a footer.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_member, parent, false);
            return new MemberViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_member_footer, parent, false);
            return new FooterViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final @NonNull RecyclerView.ViewHolder holder, final int position) {

        // Footer rows need no per-bind work, because their click handler is attached once in
        // FooterViewHolder.
        if (getItemViewType(position) == 0) {
            GeneralMember member = members.get(position);
            String title = member.nickname;

            BralalorApp app = (BralalorApp) context.getApplicationContext();

            // The current user's own row is found by matching eid with the logged-in user's eid.
            // Members with an empty eid never match.
            if (!TextUtils.isEmpty(member.eid) && member.eid.equals(app.getCurUser().getEid())) {
                title = title + "(" + app.getString(R.string.me) + ")";
            }

            ((MemberViewHolder)holder).nameView.setText(title);

            // Both visibility states are set on every bind because holders are recycled; otherwise
            // a reused view would keep the admin tag of the member it showed before.
            if (member.isAdmin) {
                ((MemberViewHolder)holder).adminView.setVisibility(View.VISIBLE);
            } else {
                ((MemberViewHolder)holder).adminView.setVisibility(View.GONE);
            }

            // Only type 2 shows the type tag. Any other type hides it.
            if (member.type == 2) {
                ((MemberViewHolder)holder).typeView.setVisibility(View.VISIBLE);
            } else {
                ((MemberViewHolder)holder).typeView.setVisibility(View.GONE);
            }

            // Rows with a phone number are 66dp tall to fit the phone line, and other rows are
            // 60dp. The height is set on every bind because a recycled view keeps its last height.
            if(!TextUtils.isEmpty(member.cellnum)){
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                int height = DensityUtil.dp2px(context, 66.0f);
                layoutParams.height = height;
                holder.itemView.setLayoutParams(layoutParams);
                ((MemberViewHolder)holder).phoneView.setText(StrUtil.makePhoneMarkCode(member.cellnum));
                ((MemberViewHolder)holder).phoneView.setVisibility(View.VISIBLE);
            }else{
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                int height = DensityUtil.dp2px(context, 60.0f);
                layoutParams.height = height;
                holder.itemView.setLayoutParams(layoutParams);
                ((MemberViewHolder)holder).phoneView.setVisibility(View.GONE);
            }

            final ImageView avatarView = ((MemberViewHolder)holder).avatarView;
            // Clearing the tag first makes a pending download for the member previously bound to
            // this recycled view fail the URL check in its callback. That late image then cannot
            // overwrite this avatar.
            avatarView.setTag(R.id.avatar_img, null);

            // Watches use their stored head file, falling back to xunhead1, behind the small mask.
            // Other members go through the avatar URL path below.
            if (app.getCurUser().getIsWatchByEid(member.eid)) {
                String headPath = app.getCurUser().getHeadPathByEid(member.eid);
                Drawable defaultDrawable = app.getHeadDrawableByFile(context.getResources(), headPath, member.eid, R.drawable.xunhead1);
                ImageUtil.setMaskImage(avatarView, R.drawable.img_small_mask, defaultDrawable);
            } else{
                if (member.avatar != null) {
                    ImageDownloadHelper imageUtil = new ImageDownloadHelper(context);
                    final String avatarUrl = member.avatar;
                    // The tag records which URL this view currently expects, and the download
                    // callback compares against it.
                    avatarView.setTag(R.id.avatar_img, avatarUrl);

                    // A non-null return is shown at once. Otherwise a default head is shown, and
                    // the listener replaces it when it fires while the URL still matches the tag.
                    Bitmap bitmap = imageUtil.downloadImage(member.avatar, new ImageDownloadHelper.OnImageDownloadListener(){

                        @Override
                        public Bitmap onImageDownload(String url, Bitmap bitmap) {
                            // If the view has since been rebound to another member or cleared, the
                            // image is dropped so it cannot land on the wrong row. The bitmap is
                            // returned unchanged either way.
                            if (!avatarUrl.equals(avatarView.getTag(R.id.avatar_img))) {
                                return bitmap;
                            }
                            Drawable defaultDrawable = new BitmapDrawable(context.getResources(), bitmap);
                            ImageUtil.setMaskImage(avatarView, R.drawable.common_round_head_bkg, defaultDrawable);
                            return bitmap;
                        }
                    });
                    if (bitmap != null) {
                        Drawable defaultDrawable = new BitmapDrawable(context.getResources(), bitmap);
                        ImageUtil.setMaskImage(avatarView, R.drawable.common_round_head_bkg, defaultDrawable);
                    } else {
                        Drawable defaultDrawable = app.getHeadDrawableByFile(context.getResources(), Integer.toString(member.attri), member.eid, R.drawable.normal_head);
                        ImageUtil.setMaskImage(avatarView, R.drawable.img_small_mask, defaultDrawable);
                    }
                } else {
                    // A member with no avatar URL gets the same default head as a failed download:
                    // it is keyed by attri as a string plus eid, falls back to normal_head, and
                    // uses the small mask.
                    Drawable defaultDrawable = app.getHeadDrawableByFile(context.getResources(), Integer.toString(member.attri), member.eid, R.drawable.normal_head);
                    ImageUtil.setMaskImage(avatarView, R.drawable.img_small_mask, defaultDrawable);
                }
            }
        }

    }

    /**
     * Caches the member row's child views, which are looked up once when the holder is created.
     */
    class MemberViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView adminView;
        TextView typeView;
        TextView phoneView;

        MemberViewHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.avatar_img);
            nameView = view.findViewById(R.id.member_name_tv);
            adminView = view.findViewById(R.id.admin_tag_tv);
            typeView = view.findViewById(R.id.type_tag_tv);
            phoneView = view.findViewById(R.id.memeber_phone_tv);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout footerLayout;

        FooterViewHolder(View view) {
            super(view);
            footerLayout = view.findViewById(R.id.footer_container_cl);
            // The listener is attached once per footer holder. It reads the listener field and the
            // position at click time, so later changes to either are picked up.
            footerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // The position passed is where the footer sits at click time, normally
                        // members.size(). It can be RecyclerView.NO_POSITION (-1) while a layout
                        // update is pending.
                        itemClickListener.onItemClick(itemView, getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * This can be called at any time. The footer reads the field on each click, so the new
     * listener applies from the next click.
     */
    public void setOnItemClickListener(ItemClickListener2 listener) {
        this.itemClickListener = listener;
    }

}
