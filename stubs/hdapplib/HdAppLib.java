// Stand-in for the learning module's native library hdapplib (a device library this host lacks), whose members
// com.welderex.wear.config.AppConfigApi declares native: the learning cloud's address formats, at the cloud server the
// setting names (NetConfig.onServer, as the app's fixed hosts), and the sealing of its requests and answers (the
// compressed flag, then AES of the bytes under the key AppConfigApi builds: prefix, id and time stamp). Under Robolectric
// the test shadow ShadowAppConfigApi hands AppConfigApi's calls on to it; the cloud stand-in opens and seals with it too.
package hdapplib;

import com.welderex.wear.NetConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class HdAppLib {
    /** The learning cloud's host, which the cloud setting moves. */
    private static final String SERVER = "https://datacenter.example/";

    private HdAppLib() {
    }

    public static String getdcalcprefix() {
        return "dcalc";
    }

    /** The id the request key ends in; isDict 1 for the dictionary app (atype 6237). */
    public static String getsoftId(int isDict) {
        return "soft" + isDict;
    }

    /** The id the answer key ends in. */
    public static String getapkId(int isDict) {
        return "apk" + isDict;
    }

    /** The client id's address: String.format with host, atype, dtype, version and time stamp (the host is the library's, not the app's serverHost). */
    public static String getcid() {
        return address("cid.php");
    }

    /** The address of the uid and auth of a watch's serial (same arguments). */
    public static String getuidbysn() {
        return address("uidbysn.php");
    }

    /** The address the client log goes to (same arguments). */
    public static String clientlog() {
        return address("clientlog.php");
    }

    private static String address(String call) {
        return NetConfig.onServer(SERVER + call) + "?atype=%2$d&dtype=%3$d&ver=%4$s&ts=%5$s";
    }

    /** The first size bytes of data sealed under key, zip their compressed flag (1: deflated); null without data or key. */
    public static byte[] dcalc1(byte[] data, int size, String key, int zip) {
        byte[] body = crypt(Cipher.ENCRYPT_MODE, data, 0, size, key);
        if (body == null) {
            return null;
        }
        byte[] sealed = new byte[body.length + 1];
        sealed[0] = (byte) zip;
        System.arraycopy(body, 0, sealed, 1, body.length);
        return sealed;
    }

    /** The bytes dcalc1 sealed under key, their compressed flag written into zip[0]; null when key doesn't open them. */
    public static byte[] dcalc2(byte[] data, int size, String key, int[] zip) {
        if (data == null || size < 1) {
            return null;
        }
        if (zip != null && zip.length > 0) {
            zip[0] = data[0];
        }
        return crypt(Cipher.DECRYPT_MODE, data, 1, size - 1, key);
    }

    private static byte[] crypt(int mode, byte[] data, int offset, int length, String key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            byte[] secret = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(secret, "AES"));
            return cipher.doFinal(Arrays.copyOfRange(data, offset, offset + length));
        } catch (Exception e) {
            return null;
        }
    }
}
