/*
 * Builds 16-byte digital key identifiers from a vehicle id. createDigitalKeyId puts the first two
 * vehicle id bytes after a fixed two-byte device OEM id, then appends the tail of a SHA-256 hash
 * over a UTC timestamp and a random number, so the id depends on time and randomness.
 * createMiKeyId uses a different layout: the vehicle id's last three bytes, a minute-resolution
 * timestamp, a mode/version byte and a hashed device fingerprint.
 */
package com.miui.tsmclient.sesdk.tsmsdkcard;

import com.welderex.wear.ByteUtils;
import com.miui.tsmclient.util.LogUtils;
import com.tsmclient.smartcard.Coder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

class DigitalKeyIdUtils {
    /**
     * Returns null unless both inputs are exactly two bytes long. The result is 4 header bytes
     * followed by 12 hash bytes, 16 in total.
     */
    private static byte[] createKeyId(byte[] deviceOemId, byte[] vehicleIdPrefix) {
        if (deviceOemId.length != 2 || vehicleIdPrefix.length != 2) {
            LogUtils.e("createKeyId parameter is invalid");
            return null;
        }
        byte[] headerBytes = ByteUtils.concat(deviceOemId, vehicleIdPrefix);
        java.text.DateFormat timestampFormat = new java.text.SimpleDateFormat("yyyyMMddHHmmss.SSS", Locale.US);
        timestampFormat.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        String timeStamp = timestampFormat.format(new java.util.Date());
        int randomNumber = new java.security.SecureRandom().nextInt(Integer.MAX_VALUE);
        // The timestamp text is always 18 characters and the random number is appended as decimal
        // digits, so a value of 42 gives a 20-character input, encoded in the platform default
        // charset.
        byte[] randomNumberBytes = (timeStamp + randomNumber).getBytes();
        LogUtils.d("createKeyId timeStr=" + timeStamp + ", randomNumber=" + randomNumber
            + ", content=" + ByteUtils.toHex(randomNumberBytes));
        byte[] vehicleIdSuffix;
        try {
            final int sha256Skim = 12;
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(randomNumberBytes);
            vehicleIdSuffix = digest.digest();
            LogUtils.d("createKeyId digest=" + ByteUtils.toHex(vehicleIdSuffix));
            byte[] sha256SkimBytes = new byte[sha256Skim];
            // SHA-256 gives 32 bytes; copying from offset 32 - 12 = 20 keeps only the last 12.
            System.arraycopy(vehicleIdSuffix, vehicleIdSuffix.length - sha256Skim, sha256SkimBytes, 0, sha256Skim);
            vehicleIdSuffix = sha256SkimBytes;
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e("createKeyId NoSuchAlgorithmException", e);
            return null;
        }
        byte[] keyIdBytes = ByteUtils.concat(headerBytes, vehicleIdSuffix);
        LogUtils.d("createKeyId --> keyId : " + ByteUtils.toHex(keyIdBytes));
        return keyIdBytes;
    }

    public static String createDigitalKeyId(byte[] vehicleId) {
        // Only the first two vehicle id bytes go into the header. If createKeyId returns null
        // because of bad lengths, that null is passed on to the hex conversion.
        byte[] vecicleIdPrefixBytes = ByteUtils.subBytes(vehicleId, 0, 2);
        byte[] deviceOemId = getDeviceOemId();
        byte[] keyId = createKeyId(deviceOemId, vecicleIdPrefixBytes);
        return Coder.bytesToHexString(keyId);
    }

    private static byte[] createMiKeyId(byte[] deviceOemId, byte[] vehicleIdPrefix, byte[] vehicleId, boolean sharedMode) {
        if (deviceOemId.length != 2 || vehicleIdPrefix.length != 2) {
            LogUtils.e("createMiKeyId parameter is invalid");
            return null;
        }
        byte[] headerBytes = ByteUtils.concat(deviceOemId, vehicleIdPrefix);
        // At least three vehicle id bytes are needed because the next step takes the last three.
        if (vehicleId == null || vehicleId.length < 3) {
            LogUtils.e("createMiKeyId vehicleId is invalid: " + ByteUtils.toHex(vehicleId));
            return null;
        }
        byte[] vecicleIdPrefixBytes = {vehicleId[vehicleId.length - 3], vehicleId[vehicleId.length - 2], vehicleId[vehicleId.length - 1]};
        java.util.Date curDate = new java.util.Date();
        // The ten-character yyMMddHHmm text uses the default time zone, unlike the UTC timestamp
        // in createKeyId. It must convert to exactly five bytes, or the method returns null.
        byte[] timeStamp = ByteUtils.stringToBytes(generateTimestamp(curDate));
        if (timeStamp.length != 5) {
            LogUtils.e("createMiKeyId timeStamp is invalid: " + ByteUtils.toHex(vehicleId));
            return null;
        }
        final int sharedModeUserByte = 0x01;
        final int ownerModeUserByte = 0x02;
        int senderModeValue = sharedMode ? sharedModeUserByte : ownerModeUserByte;
        // high nibble: sender mode, low nibble: version
        byte userByte = (byte) (senderModeValue << 4 | 1);
        byte[] randomBytes = new byte[8];
        new java.security.SecureRandom().nextBytes(randomBytes);
        // The hash input combines device build fields, a millisecond timestamp from the same Date,
        // and eight random bytes. Only the last three digest bytes are kept.
        String infoStr = "brand:" + android.os.Build.BRAND
                + " device:" + android.os.Build.DEVICE
                + " sdk:" +  android.os.Build.VERSION.SDK_INT
                + " time:" + generateTimestampLong(curDate)
                + " -- " + ByteUtils.toHex(randomBytes);
        LogUtils.d("createMiKeyId vehicleIdLastBytes=" + ByteUtils.toHex(vecicleIdPrefixBytes) +
                ", timeStamp" + ByteUtils.toHex(timeStamp) + ", userByte=" + String.format("%02x", userByte) +
                ", infoStr=" + infoStr);
        byte[] vehicleIdSuffix;
        final int sha256Skim = 3;
        byte[] infoStrBytes = infoStr.getBytes();
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(infoStrBytes);
            vehicleIdSuffix = digest.digest();
            LogUtils.d("createMiKeyId digest=" + ByteUtils.toHex(vehicleIdSuffix));
            vehicleIdSuffix = ByteUtils.subBytes(vehicleIdSuffix, vehicleIdSuffix.length - sha256Skim, sha256Skim);
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e("createMiKeyId NoSuchAlgorithmException", e);
            return null;
        }
        byte[] userByteBytes = new byte[] { userByte };
        // The layout is 4 header bytes, the last 3 vehicle id bytes, 5 timestamp bytes, 1 user
        // byte and 3 hash bytes, 16 bytes in all.
        byte[] keyIdBytes = ByteUtils.concatAll(headerBytes, vecicleIdPrefixBytes, timeStamp, userByteBytes, vehicleIdSuffix);
        LogUtils.d("createMiKeyId --> keyId : " + ByteUtils.toHex(keyIdBytes));
        return keyIdBytes;
    }

    private static String generateTimestamp(java.util.Date now) {
        java.text.DateFormat timestampFormat = new java.text.SimpleDateFormat("yyMMddHHmm", Locale.US);
        return timestampFormat.format(now);
    }

    /**
     * Formats the same instant as generateTimestamp but adds seconds and milliseconds, giving 15
     * characters.
     */
    private static String generateTimestampLong(java.util.Date now) {
        java.text.DateFormat timestampFormat = new java.text.SimpleDateFormat("yyMMddHHmmssSSS", Locale.US);
        return timestampFormat.format(now);
    }

    private static boolean isMiCarOemId(byte[] oemId) {
        return "002F".equals(ByteUtils.toHex(oemId));
    }

    /**
     * Builds a new two-byte array on each call, so a caller that changes the result does not
     * affect later calls.
     */
    private static byte[] getDeviceOemId() {
        byte[] miOemIdCNBytes = {0x00, 0x01};
        return miOemIdCNBytes;
    }
}
