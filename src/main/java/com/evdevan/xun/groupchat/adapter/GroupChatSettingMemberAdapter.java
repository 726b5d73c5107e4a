/*
 * Binds a list of TypedMember entries into group chat setting cells: type 1 is a member row, type
 * 2 an "add" cell, and any other type a "remove" cell. Member rows show the masked phone alias,
 * the name, an optional tag and a masked avatar. Avatars of type 200 members come from their
 * avatar URL or a default resource, and other members' avatars come from an image download keyed
 * by nickname. Add and remove clicks go to listeners that can be set at any time, because they are
 * read only when a click happens. Clicks on the avatar are re-sent through the cell's itemView, so
 * one listener handles both.
 */
package com.evdevan.xun.groupchat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.groupchat.bean.TypedMember;
import com.evdevan.xun.utils.ImageDownloadHelper;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StrUtil;

import java.util.List;

public class GroupChatSettingMemberAdapter extends RecyclerView.Adapter<GroupChatSettingMemberViewHolder>{
    Context context;
    List<TypedMember> items;
    /**
     * May stay null; onAddClicked then ignores the click.
     */
    OnAddClickListener addListener;
    OnRemoveClickListener removeListener;
    /**
     * Member id compared in onBindViewHolder to decide which row gets the owner tag.
     */
    String ownerEid;
    BralalorApp app ;
    WatchData watchData;
    /**
     * The watch data is looked up once, through the current user. The context's application
     * context must be an BralalorApp, or the cast fails.
     */
    public GroupChatSettingMemberAdapter(Context context, List<TypedMember> items, String ownerEid, String watchEid){
        this.context = context;
        this.items = items;
        this.ownerEid = ownerEid;
        app = (BralalorApp) context.getApplicationContext();
        watchData = app.getCurUser().queryWatchDataByEid(watchEid);
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no cells instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull GroupChatSettingMemberViewHolder holder, int i) {
        // The type chooses the branch: 1 for a member row, 2 for the add cell, anything else for
        // the remove cell.
        TypedMember item = items.get(i);
        if (item.getType() == 1){
            LogUtil.e("GroupChatSetting bind member name=" + item.getMember().getName() + "  "+ item.getMember().getNickname() + "  "+ item.getMember().getRole());
            // A null alias becomes "" before StrUtil.makePhoneMarkCode is called. If the result is
            // empty, the phone view is hidden and its text cleared so a recycled holder does not
            // keep a previous member's number.
            String alisa = item.getMember().getAlias();
            if (alisa == null)
                alisa ="";
            String phoneNuber = StrUtil.makePhoneMarkCode(alisa);
            if (TextUtils.isEmpty(phoneNuber)) {
                holder.phoneView.setVisibility(View.GONE);
                holder.phoneView.setText("");
            }else {
                holder.phoneView.setText(phoneNuber);
                holder.phoneView.setVisibility(View.VISIBLE);
            }
            int defaultHeaderId;
            // Type 200 members get a fixed tag style and their own default head resource. For
            // other members, the name gets a suffix when the member is the current user, and a tag
            // is shown only for the owner.
            if (item.getMember().getType() == 200){
                holder.nameView.setText( item.getMember().getName());
                holder.tagView.setText(2131891821);
                holder.tagView.setBackgroundResource(2131231480);
                holder.tagView.setTextColor(context.getColor(2131099841));
                holder.tagView.setVisibility(View.VISIBLE);
                defaultHeaderId = 2131232146;
            }else{
                // getMemberId() is dereferenced here, so a member row needs a non-null member id.
                if (item.getMember().getMemberId().equals(app.getCurUser().getEid())){
                    holder.nameView.setText( item.getMember().getName() + "("+context.getString(2131888969)+")");
                }else {
                    holder.nameView.setText( item.getMember().getName() );
                }
                if (item.getMember().getMemberId().equals(ownerEid)) {
                    holder.tagView.setText(2131887679);
                    holder.tagView.setBackgroundResource(2131231479);
                    holder.tagView.setTextColor(context.getColor(2131100880));
                    holder.tagView.setVisibility(View.VISIBLE);
                }else{
                    // Hiding the tag here matters because a recycled holder may still show an
                    // owner tag or a type 200 tag.
                    holder.tagView.setVisibility(View.GONE);
                }
                defaultHeaderId = 2131232154;
            }
            // Clears the listeners that an add or remove cell may have left on this recycled
            // holder.
            holder.avatarView.setOnClickListener(null);
            holder.itemView.setOnClickListener(null);
            if (item.getMember().getType() == 200) {
                // Only a URL of at least 32 characters is passed to getHeadDrawableByFile. A null
                // or shorter value falls back to decoding the default head resource chosen above.
                if (item.getMember().getAvatarUrl() != null && item.getMember().getAvatarUrl().length() >= 32) {
                    ImageUtil.setMaskImage(holder.avatarView, 2131232505, app.getHeadDrawableByFile(context.getResources(), item.getMember().getAvatarUrl(), item.getMember().getMemberId(), defaultHeaderId));
                } else {
                    BitmapDrawable bd = new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), defaultHeaderId));
                    ImageUtil.setMaskImage(holder.avatarView, 2131232505, bd);
                }
            }else {
                // The nickname is the download key. A non-null return is shown at once. Otherwise
                // a head drawable built from the role number is shown, and the callback may
                // replace it when the image arrives.
                if (item.getMember().getNickname() != null){
                    ImageDownloadHelper imageDownloadHelper = new ImageDownloadHelper(context);
                    Bitmap customHeadBitmap = imageDownloadHelper.downloadImage(item.getMember().getNickname(), (url, bitmap) -> applyHeadBitmapIfBound(holder, item, url, bitmap));
                    if (customHeadBitmap != null){
                        BitmapDrawable bd = new BitmapDrawable(context.getResources(), customHeadBitmap);
                        ImageUtil.setMaskImage(holder.avatarView, 2131232509, bd);
                    }else {
                        // The role is passed as its decimal string; for example, role 3 becomes
                        // "3".
                        ImageUtil.setMaskImage(holder.avatarView, 2131233625, ((BralalorApp) context.getApplicationContext()).getHeadDrawableByFile(context.getResources(), Integer.toString(item.getMember().getRole()), item.getMember().getMemberId(), 2131234329));
                    }
                } else{
                    ImageUtil.setMaskImage(holder.avatarView, 2131233625, ((BralalorApp) context.getApplicationContext()).getHeadDrawableByFile(context.getResources(), Integer.toString(item.getMember().getRole()), item.getMember().getMemberId(), 2131234329));
                }
            }
        }else if (item.getType() == 2) {
            // Add and remove cells turn clickable and focusable back on before they receive their
            // listeners.
            enableItemClick(holder);
            holder.avatarView.setImageResource(2131232449);
            holder.phoneView.setVisibility(View.GONE);
            holder.tagView.setVisibility(View.GONE);
            holder.nameView.setText(2131886181);
            // Both targets lead to the same handler, because the avatar click calls performClick
            // on itemView.
            holder.itemView.setOnClickListener(this::onAddClicked);
            holder.avatarView.setOnClickListener((View v) -> {
                clickHolderForAdd(holder, v);
            });
        }else {
            enableItemClick(holder);
            holder.avatarView.setImageResource(2131232450);
            holder.phoneView.setVisibility(View.GONE);
            holder.tagView.setVisibility(View.GONE);
            holder.nameView.setText(2131886171);
            holder.itemView.setOnClickListener(this::onRemoveClicked);
            holder.avatarView.setOnClickListener((View v) -> {
                clickHolderForRemove(holder, v);
            });
        }
    }

    private void enableItemClick(@NonNull GroupChatSettingMemberViewHolder holder) {
        holder.itemView.setClickable(true);
        holder.itemView.setFocusable(true);
    }

    // Shows a downloaded head image only if the holder still shows the item it was requested for
    private Bitmap applyHeadBitmapIfBound(GroupChatSettingMemberViewHolder holder, TypedMember item, String url, Bitmap bitmap) {
        // getAdapterPosition() is NO_POSITION while the holder is unbound or an update is pending.
        // The identity check catches rebinding. For example, a holder first bound at 3 and later
        // rebound at 9 gets pos 9; items.get(9) is not the original item, so the late bitmap is
        // returned without being drawn.
        int pos = holder.getAdapterPosition();
        if (pos == RecyclerView.NO_POSITION || items == null || pos >= items.size() || items.get(pos) != item) {
            return bitmap;
        }
        return applyHeadBitmap(holder, url, bitmap);
    }

    // Shows a downloaded head image once it arrives
    private Bitmap applyHeadBitmap(GroupChatSettingMemberViewHolder holder, String url, Bitmap bitmap) {
        // Uses the same mask resource as the immediate download result in onBindViewHolder, so
        // early and late images look alike.
        BitmapDrawable bd = new BitmapDrawable(context.getResources(), bitmap);
        ImageUtil.setMaskImage(holder.avatarView, 2131232509, bd);
        return bitmap;
    }

    /**
     * The view argument is not used; only whether a listener has been set matters.
     */
    private void onAddClicked(View view) {
        if (addListener != null){
            addListener.onAddClicked();
        }
    }

    /**
     * Static, and it ignores v; it only forwards the click to the holder's itemView.
     */
    private static void clickHolderForAdd(GroupChatSettingMemberViewHolder holder, View v) {
        holder.itemView.performClick();
    }

    private void onRemoveClicked(View view) {
        if (removeListener != null){
            removeListener.onRemoveClicked();
        }
    }

    private static void clickHolderForRemove(GroupChatSettingMemberViewHolder holder, View v) {
        holder.itemView.performClick();
    }

    @NonNull
    @Override
    public GroupChatSettingMemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false, because the RecyclerView adds the view itself. The
        // holder then looks up its child views by id.
        View view = layoutInflater.inflate(2131559344, parent, false);
        return new GroupChatSettingMemberViewHolder(view);
    }

    /**
     * The listener is read at click time, so setting it after binding still takes effect.
     */
    public void setAddListener(OnAddClickListener listener) {
        this.addListener = listener;
    }

    public void setRemoveListener(OnRemoveClickListener removeListener) {
        this.removeListener = removeListener;
    }

    /**
     * Carries no arguments; the receiver decides what adding means.
     */
    public interface OnAddClickListener {
        void onAddClicked();
    }

    public interface OnRemoveClickListener {
        void onRemoveClicked();
    }
}
