/*
 * Handles the button pressed in the admin dialog: button id 1 opens the record fragment with the
 * parameters saved in the AuthResultHandler, and any other id closes the detail activity.
 */
package com.evdevan.xun.sportsV3.activitys;

import com.evdevan.xun.utils.PersonalAuth;

class DialogClickHandler implements PersonalAuth.DialogClickListener {
    final AuthResultHandler handler;
    DialogClickHandler(final AuthResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(int btnId) {
        if (btnId == 1){
            SportRecordDetailActivity.openRecordFragment(this.handler.activity,this.handler.record_type,this.handler.id,this.handler.is_test);
        }else{
            this.handler.activity.finish();
        }
    }
}
