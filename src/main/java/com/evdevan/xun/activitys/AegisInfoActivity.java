/*
 * Shows and edits the profile of the person wearing a watch: name, phone, alias, gender, birthday,
 * height, weight, relation and four extra text fields. onCreate resolves the watch eid, builds the
 * rows, subscribes to the "connect" LiveEventBus channel and asks the cloud for device data.
 * onResume then loads the focus watch into watchData, and refreshView copies its stored values
 * into the working fields. A confirmed height or weight pick sends a setting request at once and
 * sets settingChanged, and the set-info reply in onConnectEvent either persists the pick or
 * reverts it. Most rows check that the current user is an admin of watchData before opening their
 * dialog.
 */
package com.evdevan.xun.activitys;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welderex.wear.DateTimeUtil;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.ToastUtil3;
import com.welderex.wear.WatchDataDao;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.kwad.sdk.R;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.miCustomViews.dialog.BottomEditDialog;
import com.evdevan.xun.miCustomViews.dialog.BottomEditDialog2;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.miCustomViews.dialog.PickViewSelectDialog;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PermissionUtils;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.ShowAuthUseRequest;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.views.DateData;
import com.evdevan.xun.views.MiCustomSettingView;
import com.brarovia.ui_component.dialog.pickdialog.XunPickViewSelectDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Acts as the click listener for the back button and the gender, birthday, height and weight rows,
 * which initListener wires. The other rows get anonymous listeners in initView.
 */
public class AegisInfoActivity extends NormalActivity implements View.OnClickListener {
    private ImageButton backButton;
    private TextView titleView;
    private MiCustomSettingView nameView;
    private MiCustomSettingView phoneView;
    private MiCustomSettingView genderView;
    private MiCustomSettingView heightView;
    private MiCustomSettingView weightView;
    private MiCustomSettingView birthdayView;
    /**
     * True from a confirmed height or weight pick until the set-info reply arrives. While it is
     * true, get-info and refresh events skip refreshView, so a label that was just picked is not
     * overwritten by the older stored value.
     */
    private boolean settingChanged = false;
    /**
     * Tells onConnectEvent whether to copy the height working value into watchData on a successful
     * reply. The weight flag below does the same for weight.
     */
    private boolean heightPicked = false;
    private boolean weightPicked = false;

    /**
     * The focus watch, assigned in onResume. Every admin check, every eid used in a setting
     * request and every label in refreshView reads it.
     */
    private WatchData watchData;

    /**
     * Comes from the intent extra "eid" or, if that is missing or empty, from the current user's
     * focus watch. onCreate uses it for the cloud request and for clearDialogMapInfo.
     */
    private String eid = null;

    /**
     * sex, height, birthday and weight are working copies. loadWatchInfo fills them from
     * watchData, fixDefaultValues adjusts height and weight, and the pickers overwrite height and
     * weight. They go back into watchData only when a set-info reply succeeds.
     */
    private int sex = 0;
    private double height = 0;
    private String birthday = null;
    private double weight = 0;
    private MiCustomSettingView aliasView;
    private MiCustomSettingView relationView;
    private MiCustomSettingView firstExtraView;
    private MiCustomSettingView secondExtraView;
    private MiCustomSettingView thirdExtraView;
    private MiCustomSettingView fourthExtraView;
    /**
     * Built in initView with an empty confirm callback. Only the send-image-data event dismisses
     * it.
     */
    private LoadingDialog2 progressDialog;

    /**
     * Shared by the gender and relation dialogs. Each dialog resets it to its preselected item
     * when it opens. Confirming applies whatever was last tapped or preselected.
     */
    private String selectedOption; //用户单选操作存储
    /**
     * Taken from myApp in onCreate. Every send in this class checks it for null first, so a
     * missing service just skips the request.
     */
    private NetService netService;
    /**
     * Passed to ShowAuthUseRequest.dismissDialogUseInfo when the storage permission result with
     * request code 170 arrives.
     */
    Dialog useInfoDialog;
    /**
     * Set in onCreate when PersonalAuth already records authorization for the focus watch, or
     * after the user answers 1 in the authorization dialog. Until it is true, the height and
     * weight rows show that dialog instead of the picker.
     */
    private boolean personalAuthorised = false;

    private void checkStepsFlag() {
        String isSteps = getIntent().getStringExtra("isSteps");
        if (isSteps != null && isSteps.equals("1")) {

        }
    }

    /**
     * Called first in refreshView. Because it overwrites the working copies with stored values,
     * any pick that was not persisted is discarded whenever the view refreshes.
     */
    private void loadWatchInfo() {
        sex = watchData.getSex();
        birthday = watchData.getBirthday();
        weight = watchData.getWeight();
        height = watchData.getHeight();
    }

    /**
     * Replaces implausible stored values in the working copies, which seed the pickers. For
     * example, a stored height of 0 makes the height picker open at 110, while the row label, read
     * from watchData, stays empty. A stored weight of 12 seeds the weight picker at 18. A null
     * birthday is filled in on watchData itself, not in the working copy, so the working birthday
     * keeps the null read just before.
     */
    private void fixDefaultValues() {
        if (watchData.getHeight() < 30) {
            height = 110;
        }
        if (watchData.getWeight() < 15) {
            weight = 18;
        }
        if (watchData.getBirthday() == null) {
            watchData.setBirthday("20121212");
        }
    }

    /**
     * A set reply always clears the pending flag and refreshes. A missing "setting_result" extra
     * reads as 0 and counts as success. On success the working copies, with height and weight
     * only if picked, are stored in watchData, persisted, and announced. On failure, refreshView
     * reloads the stored values, which reverts
     * the pick.
     */
    private void onConnectEvent(ConnectEvent event) {
        String eventName = event.getEventName();
        // The get-info and refresh-all-groups events redraw only when no set request is pending.
        if (eventName.equals("com.evdevan.xun.action.receive.get.device.info") || eventName.equals("com.evdevan.xun.action.refresh.allgroups")) {
            if (!settingChanged)
                refreshView();
        } else if (eventName.equals("com.evdevan.xun.action.receive.set.device.info")) {
            // The pending flag is cleared whether the reply succeeded or failed, so later get-info
            // events can redraw again.
            settingChanged = false;
            int setinfoResult = event.getIntExtra("setting_result", 0);
            if (setinfoResult == 0) {
                watchData.setBirthday(birthday);
                if (weightPicked) watchData.setWeight(weight);
                if (heightPicked) watchData.setHeight(height);
                watchData.setSex(sex);
                WatchDataDao.getInstance(getApplicationContext()).updateWatchData(watchData);
                // Posts on the same "connect" channel this activity observes. That event name
                // matches none of the branches here, so this activity ignores its own
                // announcement.
                LiveEventBus.get("connect").postOrderly(new ConnectEvent("com.evdevan.xun.action.receive.set.device.info.change"));
            }
            // Both flags are reset after every reply, so a later reply cannot reapply an older
            // pick.
            heightPicked = false;
            weightPicked = false;
            refreshView();
        } else if (eventName.equals("com.evdevan.xun.action.receive.send.image.data")) {
            progressDialog.dismiss();
        } else if (eventName.equals("com.evdevan.xun.action.downlaod.headimg.ok")) {
        }
    }

    /**
     * Trims the input and accepts 1 to 10 characters. For example, "  Tom  " becomes "Tom" and
     * goes into the row. All-space input trims to length 0, shows the hint as a toast and leaves
     * the dialog open. Returns null in place of a Kotlin Unit value.
     */
    private Unit onNameInput(BottomEditDialog name, String s) {
        s = s.trim();
        if (s.length() >= 1 && s.length() <= 10) {
            nameView.setState(s);
            name.dismiss();
        } else {
            ToastUtil3.showCustomToast(this, getText(R.string.watch_info_user_name_hint).toString(), 0);
        }

        return null;
    }

    /**
     * Bound to the dialog's right-hand image. It empties the text and hides the clear icon.
     */
    private static Unit clearNameInput(BottomEditDialog name) {
        name.setEditText("");
        name.setCloseVisibility(false);

        return null;
    }

    /**
     * Unlike the name, the alias has no upper length limit here. It only has to be non-empty after
     * trimming.
     */
    private Unit onAliasInput(BottomEditDialog alias, String s) {
        s = s.trim();
        if (s.length() >= 1) {
            aliasView.setState(s);
            alias.dismiss();
        } else {
            ToastUtil3.showCustomToast(this, getText(R.string.watch_info_alias_hint).toString(), 0);
        }

        return null;
    }

    private static Unit clearAliasInput(BottomEditDialog alias) {
        alias.setEditText("");
        alias.setCloseVisibility(false);

        return null;
    }

    /**
     * Records each tapped relation item in the shared selectedOption. Confirming reads it back.
     */
    private Unit onRelationItemSelected(String selection) {
        selectedOption = selection;
        return null;
    }

    /**
     * Writes selectedOption into the relation row and closes the dialog. Because
     * showRelationDialog presets selectedOption, confirming without tapping keeps the preselected
     * relation.
     */
    private Unit onRelationConfirmed(BottomSelectorDialog relation) {
        if (!TextUtils.isEmpty(selectedOption)) {
            if (!selectedOption.equals(getText(R.string.male).toString())) {
                if (selectedOption.equals(getText(R.string.female).toString())) {

                }
            }
        }
        relationView.setState(selectedOption);
        relation.dismiss();

        return null;
    }

    /**
     * s is the field's hint, reused as the toast text when the trimmed input is empty or longer
     * than 200 characters. The extra index 1 to 4 picks the row to update. Any other index updates
     * no row but still closes the dialog.
     */
    private Unit onExtraInput(String s, int extra, BottomEditDialog2 xextra, String s1) {
        s1 = s1.trim();
        if (s1.length() >= 1 && s1.length() <= 200) {
            switch (extra) {
                case 1:
                    firstExtraView.setState(s1);
                    break;
                case 2:
                    secondExtraView.setState(s1);
                    break;
                case 3:
                    thirdExtraView.setState(s1);
                    break;
                case 4:
                    fourthExtraView.setState(s1);
                    break;
            }

            xextra.dismiss();
        } else {
            ToastUtil3.showCustomToast(this, s, 0);
        }

        return null;
    }

    /**
     * Empties the extra-field text and hides its clear icon, just like the name and alias clear
     * callbacks.
     */
    private static Unit clearExtraInput(BottomEditDialog2 extra) {
        extra.setEditText("");
        extra.setCloseVisibility(false);

        return null;
    }

    /**
     * Only these five views go through onClick. Every other row gets its own listener in initView.
     */
    private void initListener() {
        backButton.setOnClickListener(this);
        genderView.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        heightView.setOnClickListener(this);
        weightView.setOnClickListener(this);
    }

    /**
     * The observer is bound to this activity as lifecycle owner, so onConnectEvent runs on the
     * observed events only within the activity's lifecycle.
     */
    private void initReceiver() {
        // livedatabus事件
        LiveEventBus.get("connect", ConnectEvent.class)
                .observe(this, this::onConnectEvent);
    }

    /**
     * Finds every row and sets its starting label to its hint string. Later code compares a label
     * against its hint to tell whether the field is unset. Each editable row's listener rejects
     * non-admins with a toast before opening its dialog. The progress dialog is created last.
     */
    private void initView() {
        titleView = findViewById(R.id.title_tv);
        backButton = findViewById(R.id.back_ib);
        nameView = findViewById(R.id.aegis_name_work);
        phoneView = findViewById(R.id.aegis_mobilephone_work);
        aliasView = findViewById(R.id.aegis_aliasname_work);
        genderView = findViewById(R.id.aegis_gender_work);
        birthdayView = findViewById(R.id.aegis_birthday_work);
        heightView = findViewById(R.id.aegis_height_work);
        weightView = findViewById(R.id.aegis_weight_work);
        relationView = findViewById(R.id.aegis_relation_work);
        nameView.setIvArrow(null);
        // This hint is the unset marker. showNameDialog clears it from the edit box, and sendInfo
        // refuses to send while the label still equals it.
        nameView.setState(getString(R.string.watch_info_user_name_hint));
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The admin check reads watchData, which onResume sets, so it reflects the watch
                // that was in focus when the activity was last resumed.
                if(!myApp.getCurUser().isMeAdminByWatch(watchData)) {
                    ToastUtil3.showToast(AegisInfoActivity.this, "需要管理员权限" );
                    return;
                }
                showNameDialog();
            }
        });
        phoneView.setIvArrow(null);
        phoneView.setState(getString(R.string.watch_info_mobile_phone_hint));
        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!myApp.getCurUser().isMeAdminByWatch(watchData)) {
                    ToastUtil3.showToast(AegisInfoActivity.this, "需要管理员权限" );
                    return;
                }
                showPhoneDialog();
            }
        });
        aliasView.setIvArrow(null);
        aliasView.setState(getString(R.string.watch_info_alias_hint));
        aliasView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!myApp.getCurUser().isMeAdminByWatch(watchData)) {
                    ToastUtil3.showToast(AegisInfoActivity.this, "需要管理员权限" );
                    return;
                }
                showAliasDialog();
            }
        });
        genderView.setState(getString(R.string.watch_info_gender_hint));
        birthdayView.setState(getString(R.string.watch_info_birthday_hint));
        relationView.setState(getString(R.string.watch_info_relation_hint));
        relationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!myApp.getCurUser().isMeAdminByWatch(watchData)) {
                    ToastUtil3.showToast(AegisInfoActivity.this, "需要管理员权限" );
                    return;
                }
                showRelationDialog();
            }
        });
        firstExtraView = findViewById(R.id.aegis_x_extra_first_work);
        firstExtraView.setState(getString(R.string.watch_info_x_extra_hint));
        firstExtraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!myApp.getCurUser().isMeAdminByWatch(watchData)) {
                    ToastUtil3.showToast(AegisInfoActivity.this, "需要管理员权限" );
                    return;
                }
                showExtraDialog(1);
            }
        });
        secondExtraView = findViewById(R.id.aegis_x_extra_second_work);
        secondExtraView.setState(getString(R.string.watch_info_second_extra_hint));
        secondExtraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!myApp.getCurUser().isMeAdminByWatch(watchData)) {
                    ToastUtil3.showToast(AegisInfoActivity.this, "需要管理员权限" );
                    return;
                }
                showExtraDialog(2);
            }
        });
        thirdExtraView = findViewById(R.id.aegis_x_extra_third_work);
        thirdExtraView.setState(getString(R.string.watch_info_third_extra_hint));
        thirdExtraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!myApp.getCurUser().isMeAdminByWatch(watchData)) {
                    ToastUtil3.showToast(AegisInfoActivity.this, "需要管理员权限" );
                    return;
                }
                showExtraDialog(3);
            }
        });
        fourthExtraView = findViewById(R.id.aegis_x_extra_fourth_work);
        fourthExtraView.setState(getString(R.string.watch_info_fourth_extra_hint));
        fourthExtraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!myApp.getCurUser().isMeAdminByWatch(watchData)) {
                    ToastUtil3.showToast(AegisInfoActivity.this, "需要管理员权限" );
                    return;
                }
                showExtraDialog(4);
            }
        });

        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Saving requires admin rights, just like editing a row.
        findViewById(R.id.ok_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!myApp.getCurUser().isMeAdminByWatch(watchData)) {
                    ToastUtil3.showToast(AegisInfoActivity.this, "需要管理员权限" );
                    return;
                }
                sendInfo();
            }
        });
        // Created once and reused. hideErrorLayout runs right away, so the dialog starts without
        // its error section.
        progressDialog = new LoadingDialog2(AegisInfoActivity.this, R.style.CustomDialog,
                new LoadingDialog2.ConfirmCallback() {
                    @Override
                    public void confirmClick() {
                    }
                });
        progressDialog.hideErrorLayout();
    }

    /**
     * The phone number must be exactly 11 characters after trimming. For example, a 10-digit entry
     * shows the phone hint as a toast and keeps the dialog open.
     */
    private Unit onPhoneInput(BottomEditDialog phone, String s) {
        s = s.trim();
        if (s.length() == 11) {
            phoneView.setState(s);
            phone.dismiss();
        } else {
            ToastUtil3.showCustomToast(this, getText(R.string.watch_info_mobile_phone_hint).toString(), 0);
        }

        return null;
    }

    private static Unit clearPhoneInput(BottomEditDialog phone) {
        phone.setEditText("");
        phone.setCloseVisibility(false);

        return null;
    }

    private Unit onGenderItemSelected(String selection) {
        selectedOption = selection;
        return null;
    }

    /**
     * Writes the gender chosen through the shared selectedOption into the row. It does not change
     * the sex working field, which only a successful reply can reload.
     */
    private Unit onGenderConfirmed(BottomSelectorDialog gender) {
        if (!TextUtils.isEmpty(selectedOption)) {
            if (!selectedOption.equals(getText(R.string.male).toString())) {
                if (selectedOption.equals(getText(R.string.female).toString())) {

                }
            }
        }
        genderView.setState(selectedOption);
        gender.dismiss();

        return null;
    }

    /**
     * Pre-fills the edit box with the current label unless that label is still the hint, so the
     * user edits the real name and not the placeholder text.
     */
    private void showNameDialog() {
        String userName = nameView.getTvState().getText().toString();
        BottomEditDialog name = new BottomEditDialog(this, getText(R.string.watch_info_user_name).toString(), BottomEditDialog.TYPE.TYPE_CHAR,
                getText(R.string.watch_info_user_name_hint).toString(), getDrawable(R.drawable.icon_close), true,
                false, 16, getString(R.string.cancel), getString(R.string.confim), null, true, 10);

        name.setConfirmCallback((s) -> onNameInput(name, s));
        name.setRightImgCallback(() -> clearNameInput(name));
        name.setEditText(userName.equals(getText(R.string.watch_info_user_name_hint).toString()) ? "" : userName);
        name.show();
    }

    private void showAliasDialog() {
        String aliasName = aliasView.getTvState().getText().toString();
        BottomEditDialog alias = new BottomEditDialog(this, getText(R.string.watch_info_alias).toString(), BottomEditDialog.TYPE.TYPE_CHAR,
                getText(R.string.watch_info_alias_hint).toString(), getDrawable(R.drawable.icon_close), true,
                false, 16, getString(R.string.cancel), getString(R.string.confim), null, true);

        alias.setConfirmCallback((s) -> onAliasInput(alias, s));
        alias.setRightImgCallback(() -> clearAliasInput(alias));
        alias.setEditText(aliasName.equals(getText(R.string.watch_info_alias_hint).toString()) ? "" : aliasName);
        alias.show();
    }

    /**
     * Offers dates from 1900-01-01 to 2099-12-01 and starts on today, formatted as yyyy-MM-dd. On
     * confirm, single-digit parts are zero-padded. For example, year "2015", month "3" and day "7"
     * give "2015-03-07". Only the row label changes; the birthday working field and watchData are
     * not touched here.
     */
    private void showBirthdayPicker() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        DateData dateData = new DateData("1900-01-01", "2099-12-01", DateTimeUtil.formatCurrentDate(simpleDateFormat));
        PickViewSelectDialog pickViewSelectDialog = new PickViewSelectDialog(this, getString(R.string.watch_info_birthday_hint), "", dateData,
                new ArrayList<String>(), new ArrayList<String>(), new PickViewSelectDialog.BtnClick() {
            @Override
            public void onConfirm(@NonNull String year, @NonNull String month, @NonNull String day) {
                if (month.length() < 2) {
                    month = "0" + month;
                }
                if (day.length() < 2) {
                    day = "0" + day;
                }
                LogUtil.e("str = " + year + " str1 = " + month + " str2 = " + day);
                String birth = year + "-" + month + "-" + day;
                birthdayView.setState(birth);


            }

            @Override
            public void onCancel() {

            }
        });
        pickViewSelectDialog.show();
    }

    /**
     * Maps the current label to a list index. A label matching none of the father, mother or
     * others strings, including the hint and the grandparents entry, gives index 0, the
     * grandparents entry. The list order built below must match these indices.
     */
    private void showRelationDialog() {
        String relation = relationView.getTvState().getText().toString();
        int relationPosition = 0;
        if (getText(R.string.aegis_father).toString().equals(relation)) {
            relationPosition = 1;
        } else if (getText(R.string.aegis_mother).toString().equals(relation)) {
            relationPosition = 2;
        } else if (getText(R.string.aegis_others).toString().equals(relation)) {
            relationPosition = 3;
        }

        List<String> relationList = new ArrayList<>();
        relationList.add(getText(R.string.aegis_grandfather_grandmother).toString());
        relationList.add(getText(R.string.aegis_father).toString());
        relationList.add(getText(R.string.aegis_mother).toString());
        relationList.add(getText(R.string.aegis_others).toString());

        BottomSelectorDialog genderSelect = new BottomSelectorDialog(this, getString(R.string.watch_info_relation_hint),
                BottomSelectorDialog.TYPE.TYPE_SEL, R.layout.view_gender_selector, true,
                false, "", true, false,
                getString(R.string.cancel), getString(R.string.confim), 16, false);
        genderSelect.setData(relationList);
        genderSelect.setSelected(relationPosition);
        // Presetting the shared option makes a confirm without a tap apply the preselected item,
        // not a value left over from the gender dialog.
        selectedOption = relationList.get(relationPosition);

        genderSelect.setItemCallback((Function1<String, Unit>) (s) -> onRelationItemSelected(s));
        genderSelect.setConfirmCallback(() -> onRelationConfirmed(genderSelect));
        genderSelect.show();
    }

    /**
     * The defaults set before the switch only apply to an index outside 1 to 4. For indices 1 to
     * 4, the switch picks that row's hint and current label. A label equal to its hint becomes an
     * empty edit box. All four dialogs use the alias string as their title.
     */
    private void showExtraDialog(final int extra) {
        String x_extra = getText(R.string.watch_info_x_extra_hint).toString();
        String cur = aliasView.getTvState().getText().toString();
        switch (extra) {
            case 1:
                x_extra = getText(R.string.watch_info_x_extra_hint).toString();
                cur = firstExtraView.getTvState().getText().toString();
                break;
            case 2:
                x_extra = getText(R.string.watch_info_second_extra_hint).toString();
                cur = secondExtraView.getTvState().getText().toString();
                break;
            case 3:
                x_extra = getText(R.string.watch_info_third_extra_hint).toString();
                cur = thirdExtraView.getTvState().getText().toString();
                break;
            case 4:
                x_extra = getText(R.string.watch_info_fourth_extra_hint).toString();
                cur = fourthExtraView.getTvState().getText().toString();
                break;
        }
        String hintEXtra = x_extra;
        cur = cur.equals(hintEXtra) ? "" : cur;
        BottomEditDialog2 xextra = new BottomEditDialog2(this, getText(R.string.watch_info_alias).toString(), BottomEditDialog2.TYPE.TYPE_CHAR,
                hintEXtra, getDrawable(R.drawable.icon_close), true,
                false, 16, getString(R.string.cancel), getString(R.string.confim), null, true);

        // An effectively final copy so the confirm lambda can capture the hint.
        String finalHintEXtra = hintEXtra;
        xextra.setConfirmCallback((s) -> onExtraInput(finalHintEXtra, extra, xextra, s));
        xextra.setRightImgCallback(() -> clearExtraInput(xextra));
        xextra.setEditText(cur);
        xextra.show();
    }

    /**
     * The picker is seeded with the height working copy, which is at least 110 whenever the stored
     * height is below 30. A confirmed value is parsed, stored and labeled as a whole number, so
     * "125" becomes 125.0 and shows as "125" plus the unit. It is then sent at once as a "Height"
     * setting. A parse failure is only printed and changes nothing.
     */
    private void showHeightDialog() {
        CommonUtil.openXunHeightEditDialog(this, height, new XunPickViewSelectDialog.BtnClick() {
            @Override
            public void onConfirm(@NonNull String str, @NonNull String str1, @NonNull String str2) {
                try {
                    Double height = Double.valueOf(str);
                    // The local Double shadows the field, so the field has to be named through the
                    // outer instance.
                    AegisInfoActivity.this.height = height;
                    heightPicked = true;
                    heightView.setState(String.format("%d%s", height.intValue(), getText(R.string.height_unit)));
                    if (netService != null) {
                        netService.sendSettingRequest(watchData.getEid(), "Height", height);
                    }
                    // Set after the send, so a refresh event that arrives before the reply leaves
                    // the picked label in place.
                    settingChanged = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void showPhoneDialog() {
        String phone = phoneView.getTvState().getText().toString();
        BottomEditDialog phoneDialog = new BottomEditDialog(this, getText(R.string.watch_info_mobile_phone).toString(), BottomEditDialog.TYPE.TYPE_NUM,
                getText(R.string.watch_info_mobile_phone_hint).toString(), getDrawable(R.drawable.icon_close), true,
                false, 16, getString(R.string.cancel), getString(R.string.confim), null, true, 11);

        phoneDialog.setConfirmCallback((s) -> onPhoneInput(phoneDialog, s));
        phoneDialog.setRightImgCallback(() -> clearPhoneInput(phoneDialog));
        phoneDialog.setEditText(phone.equals(getText(R.string.watch_info_mobile_phone_hint).toString()) ? "" : phone);
        phoneDialog.show();
    }

    /**
     * Only a label equal to the female string maps to index 1. Anything else, including the hint,
     * preselects male at index 0.
     */
    private void showGenderDialog() {
        String curGender = genderView.getTvState().getText().toString();
        int genderPosition = 0;
        if (getText(R.string.female).toString().equals(curGender)) {
            genderPosition = 1;
        }

        List<String> genderList = new ArrayList<>();
        genderList.add(getText(R.string.male).toString());
        genderList.add(getText(R.string.female).toString());

        BottomSelectorDialog genderSelect = new BottomSelectorDialog(this, getString(R.string.watch_info_gender_hint),
                BottomSelectorDialog.TYPE.TYPE_SEL, R.layout.view_gender_selector, true,
                false, "", true, false,
                getString(R.string.cancel), getString(R.string.confim), 16, false);
        genderSelect.setData(genderList);
        genderSelect.setSelected(genderPosition);
        selectedOption = genderList.get(genderPosition);

        genderSelect.setItemCallback((Function1<String, Unit>) (s) -> onGenderItemSelected(s));
        genderSelect.setConfirmCallback(() -> onGenderConfirmed(genderSelect));
        genderSelect.show();
    }

    /**
     * Splits the weight working copy into whole and decimal parts for the picker. String.valueOf
     * on 23.5 gives "23.5", split into "23" and "5". 18.0 gives "18" and "0". The "18" and "0"
     * defaults apply only when the string has no dot.
     */
    private void showWeightDialog() {

        String curW = String.valueOf(weight);
        String w = "18";
        String wx = "0";
        if (!TextUtils.isEmpty(curW) && curW.contains(".")) {
            w = curW.split("\\.")[0];
            wx = curW.split("\\.")[1];
        }

        CommonUtil.openXunWeightSelDialog(this, w, wx, new XunPickViewSelectDialog.BtnClick() {
            @Override
            public void onConfirm(@NonNull String wholePart, @NonNull String decimalPart, @NonNull String str2) {
                try {
                    // Rejoins the two picker columns, so "23" and "5" give 23.5, shown with one
                    // decimal as "23.5" plus the unit. Like height, it is sent at once and sets
                    // settingChanged. A parse failure is printed and nothing changes.
                    Double weight = Double.valueOf(wholePart + "." + decimalPart);
                    AegisInfoActivity.this.weight = weight;
                    weightPicked = true;
                    weightView.setState(String.format("%.1f%s", weight, getText(R.string.weight_unit)));
                    if (netService != null) {
                        netService.sendSettingRequest(watchData.getEid(), "Weight", weight);
                    }
                    settingChanged = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Reloads the working copies first. The height and weight labels, however, read watchData
     * directly, where 0 shows an empty label. The int cast truncates height, so a stored 120.7
     * shows as "120". Gender, birthday and the text rows are not redrawn here.
     */
    private void refreshView() {
        loadWatchInfo();
        fixDefaultValues();
        titleView.setText(getString(R.string.watch_info_title));
        heightView.setState(watchData.getHeight() == 0 ? "" : String.format("%d%s", (int) watchData.getHeight(), getText(R.string.height_unit)));
        weightView.setState(watchData.getWeight() == 0 ? "" : String.format("%.1f%s", watchData.getWeight(), getText(R.string.weight_unit)));
        watchData.getBirthday();
    }

    /**
     * Reads every row label. A name or phone label still equal to its hint stops the send with
     * that hint as a toast, so both fields are required before anything goes to netService.
     */
    private void sendInfo() {
        String name = nameView.getTvState().getText().toString();
        String phoneNum = phoneView.getTvState().getText().toString();
        String aliasName = aliasView.getTvState().getText().toString();
        String gender = genderView.getTvState().getText().toString();
        String birthday = birthdayView.getTvState().getText().toString();
        String height = heightView.getTvState().getText().toString();
        String weight = weightView.getTvState().getText().toString();
        String relation = relationView.getTvState().getText().toString();
        String firstExtra = firstExtraView.getTvState().getText().toString();
        String secondExtra = secondExtraView.getTvState().getText().toString();
        String thirdExtra = thirdExtraView.getTvState().getText().toString();
        String fourthExtra = fourthExtraView.getTvState().getText().toString();

        if (name.equals(getText(R.string.watch_info_user_name_hint).toString())) {
            ToastUtil3.showToast(this, getText(R.string.watch_info_user_name_hint).toString());
            return;
        }

        if (phoneNum.equals(getText(R.string.watch_info_mobile_phone_hint).toString())) {
            ToastUtil3.showToast(this, getText(R.string.watch_info_mobile_phone_hint).toString());
            return;
        }

        if (aliasName.equals(getText(R.string.watch_info_alias_hint).toString())) {
        }

        if (gender.equals(getText(R.string.watch_info_gender_hint).toString())) {
        }

        if (birthday.equals(getText(R.string.watch_info_birthday_hint).toString())) {
        }

        if (height.equals(getText(R.string.watch_info_height).toString())) {
        }

        if (weight.equals(getText(R.string.watch_info_weight).toString())) {
        }

        if (relation.equals(getText(R.string.watch_info_relation_hint).toString())) {
        }

        if (firstExtra.equals(getText(R.string.watch_info_x_extra_hint).toString())) {
        }

        if (secondExtra.equals(getText(R.string.watch_info_second_extra_hint).toString())) {
        }

        if (thirdExtra.equals(getText(R.string.watch_info_third_extra_hint).toString())) {
        }

        if (fourthExtra.equals(getText(R.string.watch_info_fourth_extra_hint).toString())) {
        }

        if (netService != null) {
            netService.sendSettingRequest(watchData.getEid(), "Height", "122");
        }
    }

    /**
     * Runs on each resume after watchData is set. Non-admins lose the arrow icon on these rows.
     * The name and alias rows already had theirs removed in initView.
     */
    private void applyAdminRestrictions() {
        if(!myApp.getCurUser().isMeAdminByWatch(watchData)) {
            genderView.setIvArrow(null);
            heightView.setIvArrow(null);
            weightView.setIvArrow(null);
            birthdayView.setIvArrow(null);
            phoneView.setIvArrow(null);
            relationView.setIvArrow(null);
            firstExtraView.setIvArrow(null);
            secondExtraView.setIvArrow(null);
            thirdExtraView.setIvArrow(null);
            fourthExtraView.setIvArrow(null);
        }
    }

    /**
     * Height and weight need both admin rights and personal-info authorization. The first time,
     * the authorization dialog is shown. An answer of 1 sets personalAuthorised for the rest of
     * this activity's life and opens the picker, and any other answer leaves it closed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aegis_gender_work:
                if(!myApp.getCurUser().isMeAdminByWatch(watchData)) {
                    ToastUtil3.showToast(this, "需要管理员权限" );
                    return;
                }
                showGenderDialog();
                break;
            case R.id.aegis_birthday_work:
                if(!myApp.getCurUser().isMeAdminByWatch(watchData)) {
                    ToastUtil3.showToast(this, "需要管理员权限" );
                    return;
                }
                showBirthdayPicker();
                break;
            case R.id.aegis_height_work:
                if(!myApp.getCurUser().isMeAdminByWatch(watchData)) {
                    ToastUtil3.showToast(this, "需要管理员权限" );
                    return;
                }

                if (!personalAuthorised) {
                    PersonalAuth.showPersonalInfoAuthorisedDialog(this, myApp, myApp.getCurUser().getEid(),
                            myApp.getCurUser().getFocusWatch().getEid(), new PersonalAuth.DialogClickListener() {
                                @Override
                                public void onClick(int auth) {
                                    if (auth == 1) {
                                        personalAuthorised = true;
                                        showHeightDialog();
                                    }
                                }
                            });
                } else {
                    showHeightDialog();
                }

                break;
            case R.id.aegis_weight_work:
                if(!myApp.getCurUser().isMeAdminByWatch(watchData)) {
                    ToastUtil3.showToast(this, "需要管理员权限" );
                    return;
                }

                if (!personalAuthorised) {
                    PersonalAuth.showPersonalInfoAuthorisedDialog(this, myApp, myApp.getCurUser().getEid(),
                            myApp.getCurUser().getFocusWatch().getEid(), new PersonalAuth.DialogClickListener() {
                                @Override
                                public void onClick(int auth) {
                                    if (auth == 1) {
                                        personalAuthorised = true;
                                        showWeightDialog();
                                    }
                                }
                            });
                } else {
                    showWeightDialog();
                }

                break;
            case R.id.back_ib:
                finish();
        }
    }

    /**
     * Resolves the eid before building views. If the intent carries one, the matching watch
     * becomes the focus watch, which onResume then loads. If there is neither an intent eid nor a
     * focus watch, the activity finishes and returns before any view is built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aegis_master_info_activity);

        StatusBarUtil.changeStatusBarColor(this, this.getResources().getColor(R.color.white));

        netService = myApp.getNetService();

        eid = getIntent().getStringExtra("eid");
        if (eid == null || eid.length() <= 0) {
            if (myApp.getCurUser() != null && myApp.getCurUser().getFocusWatch() != null) {
                eid = myApp.getCurUser().getFocusWatch().getEid();
            } else {
                this.finish();
                return;
            }
        } else {
            myApp.setFocusWatch(myApp.getCurUser().queryWatchDataByEid(eid));
        }
        initView();
        initListener();
        initReceiver();
        // Requests the watch's cloud data. The answer arrives through the "connect" channel that
        // initReceiver has just subscribed to.
        if (netService != null) {
            netService.sendEidCloudRequest(eid);
        }

        // Reads any stored authorization for the focus watch, so a user who already agreed is not
        // asked again on the height or weight rows.
        if (PersonalAuth.isPersonalInfoAuthorised(myApp, myApp.getCurUser().getFocusWatch().getEid())) {
            personalAuthorised = true;
        }

        PersonalAuth.clearDialogMapInfo(eid, "heightWeight");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * For request code 170: if storage permissions are now held, the use-info dialog is dismissed
     * and the app's file directories are initialised. Otherwise a prompt is shown, and its button
     * also dismisses the use-info dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (170 == requestCode) {
            if (PermissionUtils.hasPermissions(this, PermissionUtils.storagePermissions)) {
                ShowAuthUseRequest.dismissDialogUseInfo(useInfoDialog);
                myApp.initFileDirs();
            } else {
                PermissionUtils.showPermissionPromptDialog(this, getString(R.string.common_no_storage_camera_permission), new DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShowAuthUseRequest.dismissDialogUseInfo(useInfoDialog);
                    }
                }, true);
            }
        }
    }

    /**
     * Re-reads the focus watch on every resume, so values changed elsewhere appear when the user
     * returns. watchData must be set before refreshView and applyAdminRestrictions, since both
     * read it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        watchData = myApp.getCurUser().getFocusWatch();
        refreshView();
        applyAdminRestrictions();
        checkStepsFlag();
    }

}
