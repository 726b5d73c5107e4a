/*
 * Reads car-key and sharing parameters from a link given either as a Uri or as a raw string. Each
 * String overload percent-decodes the whole string, parses it and delegates to the Uri version.
 * The brand id built by getBrandID also decides, through CarKeyConstants, whether device security
 * is checked.
 */
package com.miui.tsmclient.sesdk;

import android.net.Uri;
import android.text.TextUtils;

import com.miui.tsmclient.sesdk.tsmsdkcard.ICCOADigitalKeyParamInfo;
import com.miui.tsmclient.util.CarKeyConstants;

import java.util.List;

public class URIUtils {
    private static final String PARAM_ART = "art";

    /**
     * For example, vehicleId=ABCD123 with brandId=7 gives "ABCD_7", and vehicleId=AB gives "7".
     * With no brandId the result is null whatever vehicleId holds.
     */
    public static String getBrandID(Uri uri) {
        String firstFour = null;
        String vehicleID = uri.getQueryParameter("vehicleId");
        if(!TextUtils.isEmpty(vehicleID) && vehicleID.length() >= 4) {
            // Only a vehicleId of at least four characters contributes a prefix.
            firstFour = vehicleID.substring(0, 4);
        }
        String brandId =  uri.getQueryParameter("brandId");
        if(firstFour != null && brandId != null){
            //brand id is the vehicle id's first 4 characters joined with brandId
            return firstFour + "_" + brandId;
        } else {
            return brandId;
        }
    }

    public static String getCardFace(Uri uri) {
        return uri.getQueryParameter(PARAM_ART);
    }

    /**
     * Every parameter is optional; an absent one reaches the builder as null. The result is the
     * built object's toString form.
     */
    public static String getICCOAIssueParams(Uri uri) {
        String friendlyName = uri.getQueryParameter("friendlyName");
        String sessionID = uri.getQueryParameter("sessionId");
        String vehicleID = uri.getQueryParameter("vehicleId");
        String shareID = uri.getQueryParameter("shareId");
        String technology = uri.getQueryParameter("technology");
        String brandId =  uri.getQueryParameter("brandId");


        ICCOADigitalKeyParamInfo.Builder builder = new ICCOADigitalKeyParamInfo.Builder()
               .setFriendlyName(friendlyName)
               .setVehicleId(vehicleID)
               .setFriendSessionID(sessionID)
               .setShareID(shareID)
               .setBrandID(brandId)
               .setWirelessCapabilities(technology);

        String sourceType = uri.getQueryParameter("sourceType");
        // An absent or empty sourceType leaves the builder's default; a non-numeric value throws
        // NumberFormatException out of this method.
        if (!TextUtils.isEmpty(sourceType)) {
            builder.setSourceType(Integer.parseInt(sourceType));
        }
        return builder.build().toString();
    }

    public static boolean isCheckDeviceSecure(Uri uri) {
        return CarKeyConstants.isCheckDeviceSecure(getBrandID(uri));
    }

    public static String getMailboxID(Uri uri) {
        //mailbox id is the last path segment of the url
        List<String> paths = uri.getPathSegments();
        // Needs at least one path segment, since the index is the size minus one.
        String mailboxId = paths.get(paths.size() - 1);
        return mailboxId;
    }

    public static String getSharingPassword(Uri uri) {
        return uri.getQueryParameter("pwd");
    }

     /**
      * Decoding the whole string before parsing turns percent-encoded delimiters such as %26 or
      * %3F into real ones, so encoded parameters become separate query parameters.
      */
     public static String getBrandID(String url) {
         return getBrandID(Uri.parse(Uri.decode(url)));
     }

    public static String getCardFace(String url) {
        return getCardFace(Uri.parse(Uri.decode(url)));
    }

    public static String getICCOAIssueParams(String url) {
        return getICCOAIssueParams(Uri.parse(Uri.decode(url)));
    }

    public static String getMailboxID(String url) {
        return getMailboxID(Uri.parse(Uri.decode(url)));
    }

    public static String getSharingPassword(String url) {
        return getSharingPassword(Uri.parse(Uri.decode(url)));
    }
}
