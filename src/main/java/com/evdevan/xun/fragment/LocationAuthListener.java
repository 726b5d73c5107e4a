/*
 * Decides, when an auth check reports back, whether the MapFctFragment function at a given
 * position may start, based on watch location authorisation. If the watch is authorised, the
 * function starts at once. Otherwise an admin of the watch is offered an authorisation dialog
 * whose answer goes to LocationDialogClickListener, and any other user gets a function-limit
 * toast.
 */
package com.evdevan.xun.fragment;

import com.welderex.wear.ToastUtil3;
import com.heytap.msp.mobad.api.R;
import com.evdevan.xun.utils.PersonalAuth;

class LocationAuthListener implements PersonalAuth.AuthResultListener {
    final MapFctFragment fragment;
    final int position;

    LocationAuthListener(MapFctFragment fragment, int i) {
        this.fragment = fragment;
        this.position = i;
    }

    @Override
    public void onResult(int status, String name) {
        // The status and name arguments are not used. The decision rests only on the map-data
        // authorisation stored for the watch's eid.
        if (!PersonalAuth.isMapDataAuthorised(MapFctFragment.getApp(this.fragment), MapFctFragment.getWatch(this.fragment).getEid())) {
            if (MapFctFragment.getApp(this.fragment).isMeAdmin(MapFctFragment.getWatch(this.fragment))) {
                PersonalAuth.showWatchLocationAuthorisedDialog(this.fragment.getActivity(), MapFctFragment.getApp(this.fragment), MapFctFragment.getApp(this.fragment).getCurUser().getEid(), MapFctFragment.getWatch(this.fragment).getEid(), new LocationDialogClickListener(this));
            } else {
                ToastUtil3.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.function_limit));
            }
        } else {
            MapFctFragment.startFunction(this.fragment, this.position);
        }
    }
}
