package com.evdevan.xun.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evdevan.xun.beans.WarningInfo;

/**
 * A tapped SOS warning opens the SOS screen of the focus watch's family at that SOS; other
 * warnings only inform.
 */
class WarningItemClickListener implements AdapterView.OnItemClickListener {
    private final WarningMessageActivity activity;

    WarningItemClickListener(WarningMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WarningInfo warning = (WarningInfo) parent.getItemAtPosition(position);
        if (warning == null || warning.getmSos() == null) {
            return;
        }
        Intent intent = new Intent(activity, AegisStartActivity.class);
        intent.putExtra("familyid", activity.app.getCurUser().getFocusWatch().getFamilyId());
        intent.putExtra("sos", warning.getmSos().getmTimestamp());
        activity.startActivity(intent);
    }
}
