/*
 * Handles the three-entry menu for type-5 device contact rows seen by an admin on non-primary
 * rows: call, delete and rename. Delete and rename each open a second dialog, whose listener
 * classes keep a reference to this object and read its member and itemListener fields.
 */
package com.evdevan.xun.cdb.contacts;

import android.text.Html;
import android.view.View;

import com.norrinix.loader.R;
import com.evdevan.xun.beans.GeneralMember;
import com.evdevan.xun.utils.CustomSelectDialogUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.ToastUtil;

class EditableContactMenuListener implements CustomSelectDialogUtil.AdapterItemClickListener {

    final ContactItemClickListener itemListener;
    final GeneralMember member;

    EditableContactMenuListener(ContactItemClickListener itemListener, GeneralMember member) {
        this.itemListener = itemListener;
        this.member = member;
    }

    @Override
    public void onClick(View view, int i) {
        if (i == 1) {
            itemListener.activity.showCallConfirmDialog(member);
        } else if (i == 2) {
            // The color resource's int value is inserted as text into a font tag, and the quoted
            // nickname is formatted into the confirmation string before Html.fromHtml renders it.
            String colorHex = itemListener.activity.getResources().getColor(R.color.main_blue_light) + "";
            String messageTemplate = "<font color=\"" + colorHex + "\">\"" + member.nickname + "\"</font>";
            String message = itemListener.activity.getString(R.string.str_confirm_delete_member, messageTemplate);
            DialogUtil.OnCustomDialogListener cancelListener = new EditableContactCancelListener(this);
            DialogUtil.OnCustomDialogListener confirmListener = new EditableContactDeleteConfirmListener(this);
            DialogUtil.CustomALertDialog(itemListener.activity, itemListener.activity.getString(2131823969), Html.fromHtml(message),
                    cancelListener, itemListener.activity.getText(R.string.cancel).toString(), confirmListener, itemListener.activity.getText(R.string.confirm).toString()).show();
        } else if (i == 3) {
            // Renaming needs a non-empty number; a null or empty cellnum only shows a toast, and
            // no input dialog opens.
            if (member.cellnum == null || member.cellnum.equals("")) {
                ToastUtil.show(itemListener.activity, itemListener.activity.getString(R.string.str_err_input_pwd_is_null));
            } else {
                CustomSelectDialogUtil.CustomDialogListener cancelListener = new NicknameInputCancelListener(this);
                CustomSelectDialogUtil.CustomDialogListener confirmListener = new NicknameInputConfirmListener(this);
                // The input dialog starts with the current nickname; NicknameInputConfirmListener
                // checks the entered text and sends the update.
                CustomSelectDialogUtil.CustomInputDialogWithParams(itemListener.activity, 6, 0,
                        itemListener.activity.getText(2131822814).toString(),
                        member.nickname,
                        itemListener.activity.getString(R.string.push_set_title),
                        cancelListener, itemListener.activity.getText(R.string.cancel).toString(),
                        confirmListener, itemListener.activity.getText(R.string.confirm).toString()).show();
            }
        }
    }
}
