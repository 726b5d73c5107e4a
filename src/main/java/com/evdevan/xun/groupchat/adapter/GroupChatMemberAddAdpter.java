/*
 * Lists candidate members for a watch's group chat and lets the user tick the ones to add. Rows
 * already in alreadyMembers show no check and are not clickable. Other rows toggle into
 * selectedMembers, which together with alreadyMembers is capped at ten unless unlimited is set,
 * and every change refreshes all rows and calls the SelectionListener. getSelectedMembers then
 * rewrites each selected bean's name and avatar from the watch's family members merged with the
 * contacts stored for that watch. The watch is looked up once by eid in the constructor and is
 * needed by getSelectedMembers.
 */
package com.evdevan.xun.groupchat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.FamilyData;
import com.evdevan.xun.beans.GeneralMember;
import com.evdevan.xun.beans.MemberUserData;
import com.evdevan.xun.beans.PhoneNumber;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.groupchat.bean.Memberbean;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.ImageDownloadHelper;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupChatMemberAddAdpter extends RecyclerView.Adapter<GroupChatWatchGroupMemberViewHolder> {
    private final List<Memberbean> memberList;
    private final List<Memberbean> alreadyMembers;
    /**
     * Members ticked in this screen, in click order; matched to rows by memberId.
     */
    private final List<Memberbean> selectedMembers;
    private final BralalorApp app;
    private final WatchData watch;
    private final Context context;
    /**
     * Called after every add or remove; it must be non-null, since toggleSelection calls it
     * without a check.
     */
    private SelectionListener listener;

    public interface SelectionListener {
        void onSelectionChanged();
    }

    /**
     * When true, the ten-member cap is not applied in binding or in toggleSelection.
     */
    boolean unlimited;
    public GroupChatMemberAddAdpter(Context context, List<Memberbean> memberList, List<Memberbean> alreadyMembers, String watchEid, SelectionListener listener, boolean unlimited) {
        this.context = context;
        this.memberList = memberList;
        this.alreadyMembers = alreadyMembers;
        this.selectedMembers = new ArrayList<>();
        this.app = (BralalorApp) context.getApplicationContext();
        // Resolved once here and used only by getSelectedMembers.
        this.watch = app.getCurUser().queryWatchDataByEid(watchEid);
        this.listener = listener;
        this.unlimited = unlimited;
    }
    /**
     * Reads the contact JSON the app stored under the eid followed by "device_contact", passing
     * null to the parser when nothing is stored.
     */
    private ArrayList<PhoneNumber> loadDeviceContacts(String eid) {
        String str = app.getStringValue(eid + "device_contact", null);
        return CloudBridgeUtil.parseContactListFromJsonStr(str);
    }

    @Override
    public int getItemCount() {
        return memberList != null ? memberList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull GroupChatWatchGroupMemberViewHolder holder, int position) {
        Memberbean member = memberList.get(position);

        // Default head image for the avatar; type 200 rows switch it to a different resource
        // before it is used.
        int headsetValue = 2131232154;


        // The current user's row gets its name plus a suffix in brackets and a tag; type 200 rows
        // get a different tag; all others hide the tag.
        if (member.getMemberId().equals(app.getCurUser().getEid())) {
            String nickname = member.getName() + "(" + context.getString(2131888969) + ")";
            holder.nameView.setText(nickname);
            String tag = context.getString(2131887679);
            holder.tagView.setText(tag);
            holder.tagView.setBackgroundResource(2131231479);
            holder.tagView.setTextColor(context.getColor(2131100880));
            holder.tagView.setVisibility(View.VISIBLE);
            headsetValue = 2131232154;
        } else if (member.getType() == 200) {
            holder.nameView.setText(member.getName());
            holder.tagView.setText(2131891821);
            holder.tagView.setBackgroundResource(2131231480);
            holder.tagView.setTextColor(context.getColor(2131099841));
            holder.tagView.setVisibility(View.VISIBLE);
            headsetValue = 2131232146;
        } else {
            holder.nameView.setText(member.getName());
            holder.tagView.setVisibility(View.GONE);
        }


        // The alias goes through StrUtil.makePhoneMarkCode; an empty result hides the phone line
        // and clears its text so a recycled row shows no old number.
        String alias =  StrUtil.makePhoneMarkCode(member.getAlias());
        if (TextUtils.isEmpty(alias)) {
            holder.phoneView.setVisibility(View.GONE);
            holder.phoneView.setText("");
        } else {
            holder.phoneView.setVisibility(View.VISIBLE);
            holder.phoneView.setText(alias);
        }

        if (member.getType() == 200) {
            // Only a path of at least 32 characters is used as a head file; a shorter or null path
            // falls back to the default resource decoded directly.
            if (member.getAvatarUrl() != null && member.getAvatarUrl().length() >= 32) {
                Drawable bd = app.getHeadDrawableByFile(context.getResources(),member.getAvatarUrl(),member.getMemberId(),headsetValue);
                ImageUtil.setMaskImage(holder.avatarView, 2131232505,bd);
            }
            else{
                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), headsetValue);
                BitmapDrawable bd = new BitmapDrawable(context.getResources(), bmp);
                ImageUtil.setMaskImage(holder.avatarView, 2131232505,bd);
            }

        } else {
            // For other rows the nickname is passed to ImageDownloadHelper as the image URL; a
            // bitmap returned at once is shown, otherwise a role-based head is shown and the
            // callback may replace it later.
            if (member.getNickname() != null) {
                ImageDownloadHelper helper = new ImageDownloadHelper(context);
                Bitmap bmp = helper.downloadImage(member.getNickname(), (url, Bitmap1) -> applyDownloadedHead(holder, url, Bitmap1));
                if (bmp != null) {
                    BitmapDrawable bd = new BitmapDrawable(context.getResources(), bmp);
                    ImageUtil.setMaskImage(holder.avatarView, 2131232509,bd);
                } else {
                    Drawable bd = app.getHeadDrawableByFile(context.getResources(), Integer.toString(member.getRole()), member.getMemberId(),2131234329);
                    ImageUtil.setMaskImage(holder.avatarView, 2131233625,bd);
                }
            } else {
                Drawable bd = app.getHeadDrawableByFile(context.getResources(), Integer.toString(member.getRole()), member.getMemberId(),2131234329);
                ImageUtil.setMaskImage(holder.avatarView, 2131233625,bd);
            }
        }

        // Existing members get no check and no click handling; they still count toward the cap.
        if (isAlreadyMember(member)) {
            holder.checkView.setVisibility(View.GONE);
            holder.checkView.setImageResource(2131232710);
            holder.itemView.setClickable(false);
        } else {
            holder.checkView.setVisibility(View.VISIBLE);
            // Unselected rows show a third image once the cap is reached, e.g. 7 existing plus 3
            // selected makes 10, which also makes toggleSelection refuse further adds.
            if (isSelected(member)) {
                holder.checkView.setImageResource(2131232710);
            } else if (alreadyMembers.size() + selectedMembers.size() >= 10 && !unlimited) {
                holder.checkView.setImageResource(2131232743);
            } else {
                holder.checkView.setImageResource(2131232742);
            }

            holder.itemView.setOnClickListener(v -> toggleSelection(member,v));
        }
    }

    /**
     * Runs when a download finishes; the holder may have been rebound to another row by then, so
     * the bitmap is applied only if the holder still has a position within memberList whose
     * nickname equals the downloaded URL. The bitmap is returned unchanged either way.
     */
    private Bitmap applyDownloadedHead(GroupChatWatchGroupMemberViewHolder holder, String url, Bitmap original) {
        int pos = holder.getAdapterPosition();
        if (pos == RecyclerView.NO_POSITION || pos >= memberList.size() || !TextUtils.equals(url, memberList.get(pos).getNickname())) {
            return original;
        }
        BitmapDrawable bd = new BitmapDrawable(context.getResources(), original);
        ImageUtil.setMaskImage(holder.avatarView, 2131232509,bd);
        return original;
    }

    /**
     * Removing is always allowed; adding is refused with a toast while alreadyMembers plus
     * selectedMembers is at least ten and unlimited is false. The whole list is refreshed because
     * crossing the cap changes the check image of every unselected row.
     */
    private void toggleSelection(Memberbean member, View view) {
        if (isSelected(member)) {
            selectedMembers.remove(member);
            notifyDataSetChanged();
            listener.onSelectionChanged();
        } else {
            if (alreadyMembers.size() + selectedMembers.size() >= 10 && !unlimited) {
                ToastUtil3.showToast(context, 2131888965);
            } else {
                selectedMembers.add(member);
                notifyDataSetChanged();
                listener.onSelectionChanged();
            }
        }
    }

    /**
     * Linear scan by memberId; member ids must be non-null because equals is called on them.
     */
    private boolean isAlreadyMember(Memberbean member) {
        for (int i = 0; i < alreadyMembers.size(); i++) {
            Memberbean am = alreadyMembers.get(i);
            if (member.getMemberId().equals(am.getMemberId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same memberId match against the current selection.
     */
    private boolean isSelected(Memberbean member) {
        for (int i = 0; i < selectedMembers.size(); i++) {
            Memberbean sm = selectedMembers.get(i);
            if (member.getMemberId().equals(sm.getMemberId())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Edits the selected beans in place and returns the adapter's own list, so later clicks change
     * what the caller holds. For each bean the first merged family member with the same eid
     * supplies the name, and the avatar if present, else attri as text, e.g. attri 3 gives "3".
     * Beans with no match keep their values.
     */
    public List<Memberbean> getSelectedMembers() {
        FamilyData family = app.getCurUser().queryFamilyByGid(watch.getFamilyId());
        ArrayList<PhoneNumber> phoneNumbers = loadDeviceContacts(watch.getEid());
        ArrayList<GeneralMember> members = buildGeneralMembers(watch.getEid(), family, phoneNumbers);

        for (int i = 0; i < selectedMembers.size(); i++) {
            LogUtil.e("selectedMembers : "+selectedMembers.get(i).getMemberId()+" | "+selectedMembers.get(i).getName());

            Memberbean mbean = selectedMembers.get(i);
            for (int j = 0; j < members.size(); j++) {
                GeneralMember gm = members.get(j);
                // Members built without a contact match have a null eid and so never match.
                if (gm.eid != null && gm.eid.equals(mbean.getMemberId())) {
                    mbean.setName(gm.nickname);
                    if (gm.avatar != null) {
                        mbean.setAvatarUrl(gm.avatar);
                    } else {
                        mbean.setAvatarUrl(String.valueOf(gm.attri));
                    }
                    break;
                }
            }
        }

        return selectedMembers;
    }

    /**
     * Makes one GeneralMember per family member, in family order. A member matched to a stored
     * contact copies the contact's ids, number, ring, avatar, attri and weight; an unmatched
     * member gets a nickname from its relation to Eid, falling back to its own nickname, and attri
     * 1000.
     */
    private ArrayList<GeneralMember> buildGeneralMembers(String Eid, FamilyData family,ArrayList<PhoneNumber> phoneNumbers) {
        ArrayList<GeneralMember> generalMembers = new ArrayList<>();


        for (MemberUserData musd : family.memberList) {
            PhoneNumber pn = app.getPhoneNumberFromMemmberUser(musd, phoneNumbers);
            GeneralMember gm = new GeneralMember();
            if (pn != null) {
                gm.eid = pn.userEid;
                gm.gid = pn.userGid;
                gm.contactId = pn.id;
                gm.cellnum = pn.number;
                gm.subnum = pn.subNumber;
                gm.nickname = pn.nickname;
                gm.ring = pn.ring;
                gm.avatar = pn.avatar;
                gm.attri = pn.attri;
                gm.type = 0;
                gm.weight = pn.weight;


                // Fills in a nickname only when the contact's own nickname is empty.
                applyAttriNickname(gm, pn);
            } else {
                gm.nickname = musd.getRelation(Eid);
                if (TextUtils.isEmpty(gm.nickname)) {
                    gm.nickname = musd.getNickname();
                }
                gm.attri = 1000;
            }

            // A head path is kept only when it is at least 32 characters, the same length test
            // used for avatars when binding.
            if (musd.getHeadPath() != null && musd.getHeadPath().length()>= 32) {
                gm.headpath = musd.getHeadPath();
            }

            generalMembers.add(gm);
        }

        return generalMembers;
    }

    /**
     * Leaves a non-empty nickname alone; otherwise attri values 0 to 23 each select their own
     * string resource, and any other value leaves the nickname as pn.nickname.
     */
    private void applyAttriNickname(GeneralMember gm, PhoneNumber pn) {
        if (gm.nickname == null || gm.nickname.isEmpty()) {
            if (pn.attri == 0) {
                gm.nickname = app.getString(2131890220);
            } else if (pn.attri == 1) {
                gm.nickname = app.getString(2131890221);
            } else if (pn.attri == 2) {
                gm.nickname = app.getString(2131890232);
            } else if (pn.attri == 3) {
                gm.nickname = app.getString(2131890237);
            } else if (pn.attri == 4) {
                gm.nickname = app.getString(2131890238);
            } else if (pn.attri == 5) {
                gm.nickname = app.getString(2131890239);
            } else if (pn.attri == 6) {
                gm.nickname = app.getString(2131890240);
            } else if (pn.attri == 7) {
                gm.nickname = app.getString(2131890241);
            } else if (pn.attri == 8) {
                gm.nickname = app.getString(2131890242);
            } else if (pn.attri == 9) {
                gm.nickname = app.getString(2131890243);
            } else if (pn.attri == 10) {
                gm.nickname = app.getString(2131890222);
            } else if (pn.attri == 11) {
                gm.nickname = app.getString(2131890223);
            } else if (pn.attri == 12) {
                gm.nickname = app.getString(2131890224);
            } else if (pn.attri == 13) {
                gm.nickname = app.getString(2131890225);
            } else if (pn.attri == 14) {
                gm.nickname = app.getString(2131890226);
            } else if (pn.attri == 15) {
                gm.nickname = app.getString(2131890227);
            } else if (pn.attri == 16) {
                gm.nickname = app.getString(2131890228);
            } else if (pn.attri == 17) {
                gm.nickname = app.getString(2131890229);
            } else if (pn.attri == 18) {
                gm.nickname = app.getString(2131890230);
            } else if (pn.attri == 19) {
                gm.nickname = app.getString(2131890231);
            } else if (pn.attri == 20) {
                gm.nickname = app.getString(2131890233);
            } else if (pn.attri == 21) {
                gm.nickname = app.getString(2131890234);
            } else if (pn.attri == 22) {
                gm.nickname = app.getString(2131890235);
            } else if (pn.attri == 23) {
                gm.nickname = app.getString(2131890236);
            } else {
                if (pn.nickname != null) {
                    gm.nickname = pn.nickname;
                }
            }
        }
    }


    @NonNull
    @Override
    public GroupChatWatchGroupMemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(2131559344, parent, false);
        return new GroupChatWatchGroupMemberViewHolder(view);
    }
}
