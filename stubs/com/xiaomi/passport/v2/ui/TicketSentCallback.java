// Stand-in for the Xiaomi passport SDK's answer to a sent code: the page to type the code in opens.
package com.xiaomi.passport.v2.ui;

class TicketSentCallback implements SendSetPwdTicketFragment.TicketCallback {
    final PasswordSetCallback callback;

    TicketSentCallback(PasswordSetCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onTicketSent(String sid) {
        callback.activity.openSendTicketPage(sid, callback.activity.account.name);
    }
}
