/*
 * Lists Memberbean entries as selectable rows for choosing group members. The owner and type 200
 * members are added to the selection when their rows are bound and cannot be toggled. Other
 * members toggle on click, up to 10 selections, with a toast when the limit is reached. The
 * selection is a list of bind positions kept as strings and shared by the bind code, the click
 * handler and getSelectedMembers. getSelectedMembers needs setWatchEid first: it loads that
 * watch's family and stored device contacts, merges them into GeneralMember records, and fills in
 * names and avatars on the selected Memberbean objects.
 */
package com.evdevan.xun.groupchat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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

public class GroupChatWatchGroupMemberAdapter extends RecyclerView.Adapter<GroupChatWatchGroupMemberViewHolder>{
    Context context;
    List<Memberbean> members;
    // adapter positions of the selected members, stored as strings
    List<String> selectedPositions = new ArrayList<>();
    String ownerEid;
    /**
     * Stays "" until setWatchEid is called; only getSelectedMembers reads it.
     */
    String watchEid = "";
    BralalorApp app;
    public GroupChatWatchGroupMemberAdapter(Context context, List<Memberbean> members, String ownerEid) {
        this.context = context;
        this.members = members;
        this.ownerEid = ownerEid;
        app = (BralalorApp) context.getApplicationContext();
    }

    @Override
    public int getItemCount() {
        return (members == null ? 0 : members.size());
    }

    /**
     * Must be set before getSelectedMembers runs, because that method dereferences the watch and
     * the family found through this id.
     */
    public void setWatchEid( String eid){
        watchEid = eid;
    }

    private ArrayList<PhoneNumber>   loadDeviceContacts(String dataid){
        // The key is the id followed by "device_contact"; for example, id "w1" reads key
        // "w1device_contact". When nothing is stored, null is passed to the parser.
        String contactFile = app.getStringValue(dataid + "device_contact", null);
        return CloudBridgeUtil.parseContactListFromJsonStr(contactFile);
    }

    /**
     * Builds one record per family member, in family order. When a matching contact is found, its
     * fields are copied and type is set to 0. Otherwise the nickname is the relation to the watch,
     * falling back to the user's own nickname, and attri is 1000.
     */
    private ArrayList<GeneralMember> buildGeneralMembers(String watchid, FamilyData familyData, ArrayList<PhoneNumber> contacts) {
        ArrayList<GeneralMember> outmembers = new ArrayList<>();
        for (MemberUserData u : familyData.memberList) {
            PhoneNumber phone = app.getPhoneNumberFromMemmberUser(u, contacts);
            GeneralMember member = new GeneralMember();
            if (phone != null) {
                member.eid = phone.userEid;
                member.gid = phone.userGid;
                member.contactId = phone.id;
                member.cellnum = phone.number;
                member.subnum = phone.subNumber;
                member.nickname = phone.nickname;
                member.ring = phone.ring;
                member.avatar = phone.avatar;
                member.attri = phone.attri;
                member.type = 0;
                member.weight = phone.weight;

                // Runs only when the copied contact nickname is null or empty.
                fillNickname(member,phone);

            } else {
                member.nickname=u.getRelation(watchid);
                if (TextUtils.isEmpty(member.nickname))
                    member.nickname=u.getNickname();
                member.attri = 1000;
            }

            // A head path is kept only at 32 characters or more; otherwise headpath is left unset.
            if (u.getHeadPath() != null && u.getHeadPath().length() >= 32) {
                member.headpath = u.getHeadPath();
            }

            outmembers.add(member);
        }
        return outmembers;
    }

    /**
     * Changes nothing when a nickname is already present. Attri values 0 to 23 each map to a fixed
     * string resource; any other value falls back to the contact's own nickname when it is
     * non-null.
     */
    private void fillNickname(GeneralMember member, PhoneNumber phone){
        if (member.nickname == null || member.nickname.length() <= 0) {
            if (phone.attri == 0) {
                member.nickname = app.getString(2131890220);
            } else if (phone.attri == 1) {
                member.nickname = app.getString(2131890221);
            } else if (phone.attri == 2) {
                member.nickname = app.getString(2131890232);
            } else if (phone.attri == 3) {
                member.nickname = app.getString(2131890237);
            } else if (phone.attri == 4) {
                member.nickname = app.getString(2131890238);
            } else if (phone.attri == 5) {
                member.nickname = app.getString(2131890239);
            } else if (phone.attri == 6) {
                member.nickname = app.getString(2131890240);
            } else if (phone.attri == 7) {
                member.nickname = app.getString(2131890241);
            } else if (phone.attri == 8) {
                member.nickname = app.getString(2131890242);
            } else if (phone.attri == 9) {
                member.nickname = app.getString(2131890243);
            } else if (phone.attri == 10) {
                member.nickname = app.getString(2131890222);
            } else if (phone.attri == 11) {
                member.nickname = app.getString(2131890223);
            } else if (phone.attri == 12) {
                member.nickname = app.getString(2131890224);
            } else if (phone.attri == 13) {
                member.nickname = app.getString(2131890225);
            } else if (phone.attri == 14) {
                member.nickname = app.getString(2131890226);
            } else if (phone.attri == 15) {
                member.nickname = app.getString(2131890227);
            } else if (phone.attri == 16) {
                member.nickname = app.getString(2131890228);
            } else if (phone.attri == 17) {
                member.nickname = app.getString(2131890229);
            } else if (phone.attri == 18) {
                member.nickname = app.getString(2131890230);
            } else if (phone.attri == 19) {
                member.nickname = app.getString(2131890231);
            } else if (phone.attri == 20) {
                member.nickname = app.getString(2131890233);
            } else if (phone.attri == 21) {
                member.nickname = app.getString(2131890234);
            } else if (phone.attri == 22) {
                member.nickname = app.getString(2131890235);
            } else if (phone.attri == 23) {
                member.nickname = app.getString(2131890236);
            } else {
                if (phone.nickname != null)
                    member.nickname = phone.nickname;
            }
        }
    }

    // Shows a downloaded head image once it arrives
    private Bitmap applyHeadBitmap(GroupChatWatchGroupMemberViewHolder holder, String url, Bitmap bitmap) {
        BitmapDrawable bd = new BitmapDrawable(context.getResources(), bitmap);
        ImageUtil.setMaskImage(holder.avatarView, 2131232509, bd);
        return bitmap;
    }

    @Override
    public void onBindViewHolder(@NonNull GroupChatWatchGroupMemberViewHolder holder, int i) {
        Memberbean memberbean = members.get(i);
        // Unlike the name and avatar, the alias is passed as stored. An empty result hides the
        // phone view and clears its text for recycled holders.
        String phoneNuber = StrUtil.makePhoneMarkCode(memberbean.getAlias());
        if (TextUtils.isEmpty(phoneNuber)) {
            holder.phoneView.setVisibility(View.GONE);
            holder.phoneView.setText("");
        }else {
            holder.phoneView.setText(phoneNuber);
            holder.phoneView.setVisibility(View.VISIBLE);
        }
        // Every row shows the check icon; the branches below only choose which image it shows.
        holder.checkView.setVisibility(View.VISIBLE);
        int defaultHeaderId;
        // The suffix in parentheses is colored. For name "Ann" and a two-character suffix, the
        // text has length 7: "(" is at 3 and ")" at 6, so the span covers indices 3 to 6. If the
        // name itself contains "(", the span starts at that earlier parenthesis.
        if (memberbean.getMemberId().equals(ownerEid)){
            String name = memberbean.getName()+"("+context.getString(2131888969)+")";
            final SpannableStringBuilder builder = new SpannableStringBuilder(name);
            final ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(2131101124));
            builder.setSpan(redSpan, name.indexOf("("), name.indexOf(")", name.indexOf("("))+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.nameView.setText(builder);
            // The owner is added to the selection only when its row is bound, and the isSelected
            // check keeps binding from adding it twice. From then on it counts toward the limit of
            // 10.
            if (!isSelected(i)) {
                selectedPositions.add(String.valueOf(i));
            }
            holder.checkView.setImageResource(2131232712);
            defaultHeaderId = 2131232154;
        }else if (memberbean.getType() == 200) {
            holder.checkView.setImageResource(2131232712);
            holder.nameView.setText(memberbean.getName());
            if (!isSelected(i)) {
                selectedPositions.add(String.valueOf(i));
            }
            defaultHeaderId = 2131232146;
        }else{
            holder.nameView.setText(memberbean.getName());
            if (isSelected(i)) {
                holder.checkView.setImageResource(2131232710);
            }else {
                // at most 10 members can be selected
                if (selectedPositions.size() >= 10){
                    // When 10 positions are already held, unselected rows show a different icon to
                    // mark that no more can be picked.
                    holder.checkView.setImageResource(2131232743);
                }else{
                    holder.checkView.setImageResource(2131232742);
                }
            }
            defaultHeaderId = 2131232154;
        }
        // The tag records which member this holder shows. The download callback compares it by
        // identity, so a late image is drawn only if the holder was not rebound to another member.
        holder.avatarView.setTag(memberbean);
        if (memberbean.getType() == 200) {
            if (memberbean.getAvatarUrl() != null && memberbean.getAvatarUrl().length() >= 32) {
                ImageUtil.setMaskImage(holder.avatarView, 2131232505, app.getHeadDrawableByFile(context.getResources(), memberbean.getAvatarUrl(), memberbean.getMemberId(), defaultHeaderId));
            } else {
                BitmapDrawable bd = new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), defaultHeaderId));
                ImageUtil.setMaskImage(holder.avatarView, 2131232505, bd);
            }
        }else {
            if (memberbean.getNickname() != null){
                ImageDownloadHelper imageDownloadHelper = new ImageDownloadHelper(context);
                Bitmap customHeadBitmap = imageDownloadHelper.downloadImage(memberbean.getNickname(), (url, bitmap) -> holder.avatarView.getTag() == memberbean ? applyHeadBitmap(holder, url, bitmap) : bitmap);
                if (customHeadBitmap != null){
                    BitmapDrawable bd = new BitmapDrawable(context.getResources(), customHeadBitmap);
                    ImageUtil.setMaskImage(holder.avatarView, 2131232509, bd);
                }else {
                    ImageUtil.setMaskImage(holder.avatarView, 2131233625, ((BralalorApp) context.getApplicationContext()).getHeadDrawableByFile(context.getResources(), Integer.toString(memberbean.getRole()), memberbean.getMemberId(), 2131234329));
                }
            } else{
                ImageUtil.setMaskImage(holder.avatarView, 2131233625, ((BralalorApp) context.getApplicationContext()).getHeadDrawableByFile(context.getResources(), Integer.toString(memberbean.getRole()), memberbean.getMemberId(), 2131234329));
            }
        }
        // The handler captures bind position i, so selection is stored by position.
        // notifyDataSetChanged redraws every row, so the icons of other rows follow the "full" or
        // "not full" state.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on the owner or on type 200 rows do nothing, so those entries stay
                // selected.
                if (!memberbean.getMemberId().equals(ownerEid) && memberbean.getType() != 200) {
                    if (isSelected(i)) {
                        // The argument is a String, so the remove(Object) overload runs and drops
                        // the matching entry, not an index.
                        selectedPositions.remove(String.valueOf(i));
                        notifyDataSetChanged();
                    } else {
                        // At the limit, a toast is shown and nothing is added or redrawn.
                        if (selectedPositions.size() >= 10) {
                            ToastUtil3.show(context, 2131888965);
                        } else {
                            selectedPositions.add(String.valueOf(i));
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * Positions are compared as strings; for example, position 3 is stored and looked up as "3".
     */
    private boolean isSelected(int position) {
        return selectedPositions.contains(String.valueOf(position));
    }

    @NonNull
    @Override
    public GroupChatWatchGroupMemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(2131559344, parent, false);
        return new GroupChatWatchGroupMemberViewHolder(view);
    }

    /**
     * Changes the Memberbean objects held in members in place and returns them in the order they
     * were selected. Type 100 members take their nickname, and either their avatar or attri as
     * text (for example, attri 1000 gives "1000"), from the first GeneralMember with the same eid.
     * With no match they stay unchanged. Other members take the head path of the watch with their
     * id, or "default_head".
     */
    public List<Memberbean> getSelectedMembers() {
        List<Memberbean> selectedMembers = new ArrayList<>();
        WatchData cw  = app.getCurUser().queryWatchDataByEid(watchEid);
        FamilyData familyData = app.getCurUser().queryFamilyByGid(cw.getFamilyId());
        ArrayList<PhoneNumber> contacts = loadDeviceContacts(watchEid);
        ArrayList<GeneralMember> generalMembers = buildGeneralMembers(watchEid, familyData, contacts);
        LogUtil.e("getSelectedMembers selectmember size=" + selectedPositions.size() );
        for (int selectPosition=0; selectPosition<selectedPositions.size(); selectPosition++){
            // Each stored string is parsed back into an index into members, so members must not
            // have been reordered or shrunk since the selection was made.
            int i = Integer.parseInt(selectedPositions.get(selectPosition));
            Memberbean selectedMember = members.get(i);
            if (selectedMember.getType() == 100){
                for (int index=0; index<generalMembers.size(); index++){
                    GeneralMember gm = generalMembers.get(index);
                    if (gm.eid!= null && gm.eid.equals(selectedMember.getMemberId())){
                        selectedMember.setName(gm.nickname);
                        if (gm.avatar != null && !gm.avatar.equals("")){
                            selectedMember.setAvatarUrl(gm.avatar);
                        }else {
                            selectedMember.setAvatarUrl(String.valueOf(gm.attri));
                        }
                        break;
                    }
                }
            }else {
                WatchData watchData = app.getCurUser().queryWatchDataByEid(selectedMember.getMemberId());
                String headurl = watchData.getHeadPath();
                if (headurl != null && !headurl.equals("")){
                    selectedMember.setAvatarUrl(headurl);
                }else {
                    selectedMember.setAvatarUrl("default_head");
                }
                // Reads watchData for logging, so the selected member's id must resolve to watch
                // data here as well.
                LogUtil.e("getSelectedMembers selectmember avatar=" + watchData.getNickname() + " | " + headurl);
            }
            selectedMembers.add(selectedMember);
        }
        return selectedMembers;
    }

    /**
     * Does not redraw anything. Rows keep their old check icons until they are bound again, and
     * that next bind adds the owner and type 200 members back.
     */
    public void clearSelection() {
        selectedPositions.clear();
    }
}
