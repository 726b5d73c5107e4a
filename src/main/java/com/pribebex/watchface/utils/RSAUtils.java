/*
 * RSA helpers around Base64 key strings: genKeyPair makes a 1024-bit pair and stores its public
 * and private key strings in keyMap under 0 and 1, getPublicKey and getPrivateKey parse such
 * strings back, and encryptByPublicKey encrypts UTF-8 text with a parsed public key. Parse and
 * encrypt failures are printed and turned into null; genKeyPair instead throws when RSA is
 * unavailable.
 */
package com.pribebex.watchface.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class RSAUtils {

    /**
     * 加密算法RSA
     */
    public static final String KEY_ALGORITHM = "RSA";
    /**
     * 签名算法
     */
    public static final String SIGNATURE_ALGORITHM = "SHA1WithRSA";

    public static final String ENCODING = "utf-8";
    public static final String X509 = "X.509";

    /**
     * 公钥加密
     *
     * @param data
     * @param publicKeyStr 公钥(BASE64编码)
     * @return 加密后的数据(BASE64编码), 出错时为null
     */
    public static String encryptByPublicKey(String data, String publicKeyStr) {
        // A bad key string makes getPublicKey return null; cipher.init then throws, so the method
        // returns null.
        try {
            //解析公钥
            PublicKey publicKey = getPublicKey(publicKeyStr);
            //获取Cipher对象，参数是转换的名字
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");//PKCS1Padding  是加密的填充方式
            //参数是opmode（即指明要对Cipher做什么样的操作，加密还是解密）
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            //为元数据加密
            byte[] encryptedData = cipher.doFinal(data.getBytes("utf-8"));
            // With a 1024-bit key, PKCS1 padding allows at most 128 − 11 = 117 input bytes; longer
            // text fails and yields null. The 128-byte result becomes 172 Base64 characters,
            // broken into lines by DEFAULT.
            return  (new String(Base64.encode(encryptedData, Base64.DEFAULT)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 初始化密钥, 公钥和私钥的base64字符串分别存入keyMap的0和1
     *
     * @throws NoSuchAlgorithmException 异常
     */
    public static void genKeyPair() throws NoSuchAlgorithmException {

        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(KEY_ALGORITHM);
        keyPairGen.initialize(1024, new SecureRandom());
        KeyPair keyPair = keyPairGen.generateKeyPair();
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        // getEncoded gives X.509 bytes for the public key and PKCS#8 for the private one, the
        // formats getPublicKey and getPrivateKey expect, so these strings round-trip.
        String publickKeyStr =  new String(Base64.encode(publicKey.getEncoded(), Base64.DEFAULT));
        String privateKeyStr =  new String(Base64.encode(privateKey.getEncoded(), Base64.DEFAULT));

        // Each call overwrites both entries, so keyMap holds only the latest pair.
        keyMap.put(0, publickKeyStr);
        keyMap.put(1, privateKeyStr);

    }

    /**
     * Static and shared by all callers; its initializer runs at class load, before genKeyPair can
     * use it despite appearing later.
     */
    private static Map<Integer, String> keyMap = new HashMap<>();
    /**
     * 字符串转换
     *
     * @param keyStr
     * @return
     */
    public static PrivateKey getPrivateKey(String keyStr) {
        // Stays null when the string is not Base64 PKCS#8 RSA key data; callers must check before
        // use.
        PrivateKey key = null;
        try {
            // 对密钥解码
            byte[] buffer = Base64.decode(keyStr.getBytes(ENCODING), Base64.DEFAULT);
            // 取得私钥
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(buffer);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            key = keyFactory.generatePrivate(keySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }

    public static PublicKey getPublicKey(String keyStr) {
        // Same contract for X.509 public key data: null on any parse failure.
        PublicKey key = null;
        try {
            // 对密钥解码
            byte[] keybyte = Base64.decode(keyStr, Base64.DEFAULT);
            // 取得公钥
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keybyte);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            key = keyFactory.generatePublic(x509KeySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }

    public static void main(String[] args) throws  Exception{
    }

}
