package com.evdevan.xun.utils;

import android.content.Context;
import android.util.Base64;

import com.evdevan.xun.beans.FamilyData;
import com.evdevan.xun.beans.WatchData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * String helpers: phone numbers (format, mask, check), nicknames, md5, file bytes, flow sizes.
 */
public class StrUtil {
    /** isMobileNumber mode: a mainland mobile number, 11 digits starting with 1. */
    public static final int MODE_MOBILE = 2;

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern PHONE = Pattern.compile("^\\+?\\d{3,20}$");
    private static final Pattern NICKNAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_\\- ]+$");
    private static final Pattern IMEI = Pattern.compile("^\\d{15}$");

    public static boolean isNotBlank(String str) {
        return str != null && str.trim().length() > 0;
    }

    /** Drops spaces and dashes and a leading +86 or 0086, as numbers come from contacts. */
    public static String formatPhoneNumber(String number) {
        if (number == null) {
            return null;
        }
        String n = number.replace(" ", "").replace("-", "");
        if (n.startsWith("+86")) {
            n = n.substring(3);
        } else if (n.startsWith("0086")) {
            n = n.substring(4);
        }
        return n;
    }

    /** mode 2 (MODE_MOBILE) accepts only mobile numbers; other modes any phone number of 3 to 20 digits. */
    public static boolean isMobileNumber(String number, int mode) {
        if (number == null) {
            return false;
        }
        String n = formatPhoneNumber(number);
        return mode == MODE_MOBILE ? MOBILE.matcher(n).matches() : PHONE.matcher(n).matches();
    }

    /** Hides the middle of a number: 13812345678 becomes 138****5678; shorter texts stay. */
    public static String makePhoneMarkCode(String number) {
        if (number == null || number.length() < 7) {
            return number;
        }
        int keepEnd = 4;
        int keepStart = number.length() >= 11 ? 3 : 2;
        StringBuilder sb = new StringBuilder(number.substring(0, keepStart));
        for (int i = keepStart; i < number.length() - keepEnd; i++) {
            sb.append('*');
        }
        return sb.append(number.substring(number.length() - keepEnd)).toString();
    }

    /** The SIM number as shown to the user: the digits grouped 3-4-4. */
    public static String formatSimNoForDisplay(String simNo) {
        String n = formatPhoneNumber(simNo);
        if (n == null || !MOBILE.matcher(n).matches()) {
            return n;
        }
        return n.substring(0, 3) + " " + n.substring(3, 7) + " " + n.substring(7);
    }

    /** Chinese characters, letters, digits, spaces, '_' and '-' only. */
    public static boolean isNicknameValid(String nickname) {
        return nickname != null && NICKNAME.matcher(nickname).matches();
    }

    public static boolean isDeviceImei(String imei) {
        return imei != null && IMEI.matcher(imei).matches();
    }

    public static String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The password of an account signed in through a third party: md5 of its id and the access key. */
    public static String getXioaoMiPsw(String loginId, String accessKey) {
        return md5(loginId + accessKey);
    }

    /** A flow size in KB as text: "KB" below 1 MB, "MB" below 1 GB, else "GB"; round up when roundUp. */
    public static String flowmeterChange(double kiloBytes, boolean roundUp) {
        String unit = "KB";
        double value = kiloBytes;
        if (Math.abs(value) >= 1024 * 1024) {
            value /= 1024 * 1024;
            unit = "GB";
        } else if (Math.abs(value) >= 1024) {
            value /= 1024;
            unit = "MB";
        }
        BigDecimal bd = new BigDecimal(value).setScale(2, roundUp ? RoundingMode.UP : RoundingMode.DOWN);
        return bd.stripTrailingZeros().toPlainString() + unit;
    }

    /** The group's name from its watches' nicknames: "A、B" + the family suffix. */
    public static String genFamilyName(FamilyData familyData, Context context) {
        StringBuilder sb = new StringBuilder();
        if (familyData != null && familyData.getWatchlist() != null) {
            for (WatchData watch : familyData.getWatchlist()) {
                if (watch == null || watch.getNickname() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append("、");
                }
                sb.append(watch.getNickname());
            }
        }
        return sb.append("的家庭").toString();
    }

    /** The file's bytes; null for no file or a read error. A file that can't be opened throws, as its callers catch. */
    public static byte[] getBytesFromFile(File file) throws FileNotFoundException {
        if (file == null || !file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            return null;
        }
    }

    public static String encodeBase64File(String path) {
        try {
            byte[] data = path == null ? null : getBytesFromFile(new File(path));
            return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
