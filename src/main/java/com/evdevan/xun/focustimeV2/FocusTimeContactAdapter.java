/*
 * Shows a watch's contacts as rows with an avatar, name, masked number, type icon and checkbox,
 * and tracks toggles of each contact's disable flag. The caller's list is edited in place. Tapping
 * a row or its checkbox flips an item's disable_contacts between 0 and 1, then reports through
 * OnDataChanged whether any item now differs from the snapshot taken by setCompareDatas. Call
 * setCompareDatas with the original values before any edits so that isStatusDiff and getOptList
 * have a baseline; with an empty snapshot both report no changes. The admin contact can never be
 * toggled.
 */
package com.evdevan.xun.focustimeV2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.ImageDownloadHelper;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FocusTimeContactAdapter extends RecyclerView.Adapter<FocusTimeContactHolder> {
    /**
     * The watch whose admin decides which contact is locked; its eid also keys the fallback avatar
     * for contacts with no avatar URL.
     */
    private WatchData curWatch;
    private final Context context;
    private final BralalorApp mApp;
    /**
     * Live list shared with the caller; every toggle writes straight into these beans.
     */
    private ArrayList<ContactBean> datas;
    /**
     * Original disable flags keyed by contact id; contacts absent here are treated as unchanged,
     * and a duplicate id keeps the last value put.
     */
    private Map<String, Integer> compareDatas;
    public FocusTimeContactAdapter(Context context, WatchData curWatch, ArrayList<ContactBean> datas,OnDataChanged listener) {
        this.context = context;
        this.mApp = (BralalorApp) context.getApplicationContext();
        this.curWatch = curWatch;
        this.datas = datas;
        compareDatas = new HashMap<>();
        this.listener = listener;
    }

    private OnDataChanged listener;

    /**
     * 判断是否是管理员用户
     */
    private boolean isAdmin(ContactBean contact) {
        // Only type-0 contacts can be the admin; a contact of another type with a matching eid is
        // not locked.
        if (contact.getContactsType() != 0) return false;
        String user_eid = contact.getUser_eid();
        String admin_eid = mApp.getCurUser().getAdminEidByWatch(curWatch);
        return admin_eid.equals(user_eid);
    }

    /**
     * Returns true as soon as one contact's current flag differs from its snapshot value, e.g.
     * snapshot 0 and current 1. Contacts with no snapshot entry are skipped, so an empty snapshot
     * yields false.
     */
    private boolean isStatusDiff() {
        boolean flag = false;
        for (int j = 0; j < datas.size(); j++) {
            ContactBean item = datas.get(j);
            String contactId = item.getId();
            Integer value = compareDatas.get(contactId);
            if (value == null) continue;
            if (value != item.getDisable_contacts()) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Reads the live list, so the count includes unsaved toggles.
     */
    public int getDisableContactCount() {
        int count = 0;
        for (int j = 0; j < datas.size(); j++) {
            ContactBean item = datas.get(j);
            if(item.getDisable_contacts() == 1){
                count++;
            }
        }
        return count;
    }

    @Override
    public int getItemCount() {
        return datas != null ? datas.size() : 0;
    }

    //获取变更后的数据集合
    public ArrayList<ContactBean> getOptList() {
        // Collects in list order the contacts whose flag differs from the snapshot; a contact
        // toggled twice is back at its original value and is left out.
        ArrayList<ContactBean> result = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            ContactBean item = datas.get(i);
            String contactId = item.getId();
            if (compareDatas.containsKey(contactId)) {
                Integer value = compareDatas.get(contactId);
                // A null stored value falls back to the current flag, so such an entry never
                // counts as changed.
                if (value == null) {
                    value = item.getDisable_contacts();
                }
                if (value != item.getDisable_contacts()) {
                    result.add(item);
                }
            }
        }
        return result;
    }
    /**
     * Replaces the baseline with each contact's flag as of this call; the ints are stored, so
     * later edits to these beans do not move it.
     */
    public void setCompareDatas(ArrayList<ContactBean> orgDatas){
        compareDatas.clear();
        for (int i = 0; i < orgDatas.size(); i++) {
            ContactBean item = orgDatas.get(i);
            compareDatas.put(item.getId(),item.getDisable_contacts());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull FocusTimeContactHolder holder, @SuppressLint("RecyclerView") final int position) {
        ContactBean item = datas.get(position);
        LogUtil.e("contact item : "+item.getName());
        LogUtil.e("contact item  head : "+item.getAvatar());
        // Type-2 contacts load their avatar from a local file and the others download it. Rows
        // without an avatar URL use a drawable chosen from getAttri and the watch eid.
        if (!TextUtils.isEmpty(item.getAvatar())) {
            if(item.getContactsType() == 2){
                ImageUtil.setMaskImage(holder.iv_head, R.drawable.home_circle_avatar_ic,mApp.getHeadDrawableByFile(context.getResources(), item.getAvatar(), item.getUser_eid(), R.drawable.icon_iot_logo));
            } else {
                ImageDownloadHelper helper     = new ImageDownloadHelper(context);
                Bitmap            tempBitmap   = helper.downloadImage(item.getAvatar(), new ImageDownloadHelper.OnImageDownloadListener() {
                    @Override
                    public Bitmap onImageDownload(String url, Bitmap tempDownBitmap) {
                        // The holder may have been recycled for another row before the download
                        // finishes, so the image is applied only if the holder still shows this
                        // same item.
                        int curPos = holder.getAdapterPosition();
                        if (curPos == RecyclerView.NO_POSITION || curPos >= datas.size() || datas.get(curPos) != item) {
                            return tempDownBitmap;
                        }
                        BitmapDrawable drawable     = new BitmapDrawable(context.getResources(),tempDownBitmap);
                        ImageUtil.setMaskImage(holder.iv_head, R.drawable.home_circle_avatar_ic,drawable);
                        return tempDownBitmap;
                    }
                });
                // A non-null result is shown at once. Otherwise the getAttri-based drawable is
                // shown, and the callback may replace it later.
                if(tempBitmap != null){
                    BitmapDrawable tempDrawable = new BitmapDrawable(context.getResources(),tempBitmap);
                    ImageUtil.setMaskImage(holder.iv_head, R.drawable.home_circle_avatar_ic,tempDrawable);
                } else {
                    ImageUtil.setMaskImage(holder.iv_head, R.drawable.home_circle_avatar_ic,mApp.getHeadDrawableByFile(context.getResources(), Integer.toString(item.getAttri()), item.getUser_eid(), R.drawable.icon_iot_logo));
                }
            }
        }else {
            ImageUtil.setMaskImage(holder.iv_head, R.drawable.home_circle_avatar_ic,mApp.getHeadDrawableByFile(context.getResources(), Integer.toString(item.getAttri()), curWatch.getEid(), R.drawable.icon_iot_logo));
        }

        holder.tv_nickname.setText(item.getName());
        holder.tv_phonenumber.setText(StrUtil.makePhoneMarkCode(item.getNumber()));
        boolean isAdmin = isAdmin(item);
        // 设置数据
        if (isAdmin) {
            // The admin's checkbox is shown but locked; mutate keeps this row's background state
            // from being shared with other users of the same drawable.
            holder.tv_type.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.contact_admin_tag_ic));
            holder.cb_selected.setEnabled(false);
            holder.cb_selected.setClickable(false);
            Drawable checkboxSmallButtonDrawable = AppCompatResources.getDrawable(context, R.drawable.checkbox_small_button);
            if (checkboxSmallButtonDrawable != null) {
                holder.cb_selected.setBackground(checkboxSmallButtonDrawable.mutate());
            }
        } else {
            if (item.getContactsType() == 0) {
                holder.tv_type.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.contact_normal_ic));
            } else if (item.getContactsType() == 1) {
                holder.tv_type.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.icon_contact_tel));
            } else if (item.getContactsType() == 2) {
                holder.tv_type.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.contact_iot));
            }
            // Re-enabled explicitly because a recycled holder may still carry the admin row's
            // locked state.
            holder.cb_selected.setEnabled(true);
            holder.cb_selected.setClickable(true);
            holder.cb_selected.setBackgroundResource(R.drawable.focus_time_selector);
        }
        holder.cb_selected.setChecked(item.getDisable_contacts() == 1);
        holder.cb_selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The setChecked call during binding fires the listener left from the holder's
                // previous item. Only a pressed, user-driven change is written, so rebinding never
                // flips a flag.
                if (!buttonView.isPressed()) return;
                if (isAdmin(item)) return;
                item.setDisable_contacts(isChecked ? 1 : 0);
                listener.onChanged(isStatusDiff());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdmin(item)) return;
                // A tap on the whole row toggles between 1 and 0, then rebinds the row so the
                // checkbox shows the new state.
                int disable_contacts = item.getDisable_contacts();
                item.setDisable_contacts(disable_contacts == 1 ? 0 : 1);
                listener.onChanged(isStatusDiff());
                notifyItemChanged(position);
            }
        });
    }

    @NonNull
    @Override
    public FocusTimeContactHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.focus_time_contact_item, parent, false);
        return new FocusTimeContactHolder(view);
    }

    /**
     * Receives true when at least one contact differs from the snapshot, and false once all match
     * again.
     */
    public interface OnDataChanged {
        void onChanged(boolean isStatusDiff);
    }
}
