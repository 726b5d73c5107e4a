package com.renbevex;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class to interact with the system, requesting information about
 * installed SW components.
 */
public class SwmcInstallerHelper {
	public static final String LOG_TAG = "SwmcInstallerHelper";

    private final Context context;
    /**
     * Holds the list between getNextComponent calls; it is set to null again once the iteration
     * ends.
     */
    private ArrayList<String> installedPackages = null;

    /**
     * @param context
     *            the Context for the system requests
     */
    public SwmcInstallerHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns information about a Software Component.
     * 
     * @param componentId
     *            the name of the requested software component
     * @return component information, null if the component was not found
     */
    public ComponentInfo getComponentAttribute(String componentId) {
        // Filled field by field. On a lookup failure the partly filled object is dropped and null
        // is returned.
        ComponentInfo res = new ComponentInfo();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(componentId, 0);
            ApplicationInfo ai = pm.getApplicationInfo(componentId, 0);
            res.id = pi.packageName;
            res.name = pm.getApplicationLabel(ai).toString();
            // The version name and code are joined with a dot, e.g. versionName "1.2" and
            // versionCode 5 give "1.2.5".
            res.version = pi.versionName + "." + pi.versionCode;
            res.installedPathName = ai.publicSourceDir;
            CharSequence descriptionSequence = ai.loadDescription(pm);
            // The description is optional, so a missing one stays null instead of failing.
            res.description = descriptionSequence == null ? null : descriptionSequence.toString();
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return res;
    }

    /**
     * Collects all installed packages except system components
     * 
     * @return the list of names of the non-system packages that are currently installed on the device
     */
    protected ArrayList<String> getInstalledPackages() {
        List<ApplicationInfo> packages;
        PackageManager pm;
        //collect all packages			
        installedPackages = new ArrayList<String>(10);
        pm = context.getPackageManager();
        packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo packageInfo : packages) {
            // FLAG_SYSTEM is bit 0, so the masked value is 0 or 1 and only non-system apps pass.
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 1) {
                installedPackages.add(packageInfo.packageName);
            }
        }
        return installedPackages;
    }

    /**
     * Returns the name of the next Software Component that is installed on the
     * device.
     * 
     * @param itOpaque
     *            the "opaque" in/out parameter: the application must allocate a
     *            2-integer array. On the first call, the first integer in the
     *            array must be initialized to -1. This function modifies the
     *            first element of the array to keep track of the component id
     *            on the next call; the second element of the array can be used
     *            freely by the application code to keep track of the application
     *            context.
     * @return the id of the first or next Software Component found, null if
     *         there are no more components.
     */
    public String getNextComponent(int[] itOpaque) {
        // A -1 marker starts a new iteration and takes a fresh snapshot of installed packages;
        // later calls reuse that snapshot.
        if (itOpaque[0] == -1) {
            installedPackages = getInstalledPackages();
            itOpaque[0] = 0;
        }
        // The first element is the next index to return. When it reaches the list size, or the
        // list is empty, the iteration ends.
        if (installedPackages.size() != 0 && installedPackages.size() != itOpaque[0]) {
            return installedPackages.get(itOpaque[0]++);
        }

        // The caller's marker is reset so the next call starts over.
        itOpaque[0] = -1;
        installedPackages = null;
        return null;
    }
}
