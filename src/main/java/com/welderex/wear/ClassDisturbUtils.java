/*
 * Loads, checks and saves a RefuseClassDisturbBean kept as JSON in the app's string store under
 * the given prefix plus a fixed suffix; getClassDisturbBean parses with Gson what saveClassDisturb
 * writes.
 */
package com.welderex.wear;

import com.google.gson.Gson;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.WatchManage.beans.RefuseClassDisturbBean;
import com.evdevan.xun.beans.SilenceTime;

public class ClassDisturbUtils {
    public static RefuseClassDisturbBean getClassDisturbBean(BralalorApp app, String wc) {
        RefuseClassDisturbBean classDisturbBean = new RefuseClassDisturbBean();
        String stringValue = app.getStringValue(wc + "refuse_class_distrub", "");
        // A missing or empty stored value yields a new default bean.
        if (stringValue != null && !"".equals(stringValue)) {
            classDisturbBean = new Gson().fromJson(stringValue, RefuseClassDisturbBean.class);
        }
        return classDisturbBean;
    }

    public static boolean isClassDisturbOn(RefuseClassDisturbBean bean) {
        if (bean == null) {
            return false;
        }
        // On as soon as any time entry has onoff "1"; a null bean counts as off.
        for (SilenceTime s : bean.getCustomtimeList()) {
            if (s.onoff.equals("1"))
                return true;
        }
        return false;
    }

    public static void saveClassDisturb(BralalorApp app, String wc, String strClassDisturb) {
        app.setValue(wc + "refuse_class_distrub", strClassDisturb);
    }
}
