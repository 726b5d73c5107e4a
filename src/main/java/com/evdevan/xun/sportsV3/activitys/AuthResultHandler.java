/*
 * Handles the cloud reply to the sport GPS authorisation request; onResult ignores the passed
 * result and message and re-checks authorisation through PersonalAuth itself. If authorised, the
 * record fragment opens; otherwise an admin of the focused watch gets a dialog wired to
 * DialogClickHandler, and anyone else gets a notice dialog and no fragment.
 */
package com.evdevan.xun.sportsV3.activitys;

import com.evdevan.xun.utils.PersonalAuth;

class AuthResultHandler implements PersonalAuth.AuthResultListener {
    /**
     * Request parameters kept so DialogClickHandler can reuse them when it opens the fragment.
     */
    final SportRecordDetailActivity activity;
    final int record_type;
    final int id;
    final boolean is_test;

    AuthResultHandler(final SportRecordDetailActivity activity,final int record_type,final int id,final boolean is_test) {
        this.activity = activity;
        this.record_type = record_type;
        this.id = id;
        this.is_test = is_test;

    }

    @Override
    public void onResult(int result, String msg) {

        if (!PersonalAuth.isSportGPSAuthorised(activity.getMyApp(), activity.getMyApp().getCurUser().getFocusWatch().getEid())) {
            if(activity.getMyApp().isMeAdmin(activity.getMyApp().getCurUser().getFocusWatch())){
                PersonalAuth.showSportGPSAuthorisedDialog(activity, activity.getMyApp(), activity.getMyApp().getCurUser().getEid(), activity.getMyApp().getCurUser().getFocusWatch().getEid(),
                        new DialogClickHandler(this));
            }else{
                PersonalAuth.showSportGPSAuthorisedNotAdminDialog(activity, activity.getMyApp());
            }
        } else {
            SportRecordDetailActivity.openRecordFragment(this.activity,this.record_type,this.id,this.is_test);
        }
    }
}
