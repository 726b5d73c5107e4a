package com.evdevan.xun.activitys;

/**
 * The warning list's back button: closes the screen.
 */
class BackClickListener3 extends BackClickListener {
    BackClickListener3(WarningMessageActivity activity) {
        super(activity);
    }
}
