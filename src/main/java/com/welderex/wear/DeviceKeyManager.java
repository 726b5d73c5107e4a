/*
 * Keeps a secp256r1 device key pair on disk for ECDH key agreement. Construction reads device.json
 * from the app data directory, creating it first if absent. To create it, a fresh pair is
 * generated, and the 32-byte private scalar and the encoded public key are each sealed with an
 * AES-GCM key kept in the Android Keystore under dev_aes_key. The two results are stored
 * base64-encoded under "s" and "p". Loading reverses these steps. Each sealed value is GCM output
 * followed by its 12-byte IV: encryptWithKeystore writes this layout and decryptWithKeystore
 * expects it.
 */
package com.welderex.wear;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.AtomicFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyAgreement;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.security.auth.x500.X500Principal;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceKeyManager implements SecureElement {
    /**
     * Set by loadFromFile; getPublicKey reloads from disk while it is still null.
     */
    private ECPublicKey publicKey;
    /**
     * Built by loadPrivateKey, which can return null; computeSharedSecret uses it as the ECDH
     * private half.
     */
    private PrivateKey privateKey;

    public DeviceKeyManager() throws IOException {
        loadFromFile();
    }

    /**
     * Creates the Keystore AES key that seals the stored key material: 128 bits, GCM only, no
     * padding, for encrypt and decrypt. Provider or parameter failures become IOException.
     */
    private void createAesKey() throws IOException {
        try {
            KeyGenerator keyGen = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            keyGen.init(
                    new KeyGenParameterSpec.Builder("dev_aes_key",
                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setCertificateSubject(new X500Principal("CN = Secured Preference Store, O = Delivering Online"))
                            .setCertificateSerialNumber(BigInteger.ONE)
                            .setKeySize(128)
                            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                            .build());

            keyGen.generateKey();
        } catch (NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException e) {
            e.printStackTrace();
            throw new IOException("Occur an error for creating aes secret key");
        }
    }

    /**
     * Generates a new pair and writes it, sealed, to device.json; loadFromFile calls this only
     * when that file does not exist.
     */
    private void generateDeviceKeys() throws IOException {
        try {
            //获取ecc的参数
            ECGenParameterSpec spec = new ECGenParameterSpec("secp256r1");
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(spec);
            //生成本机私钥对
            KeyPair pair = generator.generateKeyPair();
            ECPublicKey publicKey = (ECPublicKey) pair.getPublic();
            ECPrivateKey privateKey = (ECPrivateKey) pair.getPrivate();

            // toByteArray is two's complement, so a scalar whose top bit is set comes back as 33
            // bytes with a leading zero sign byte. Trimming one byte restores the 32-byte form
            // that loadPrivateKey reads back as an unsigned magnitude.
            byte[] sBytes = privateKey.getS().toByteArray();
            if (sBytes.length > 32) {
                sBytes = ByteUtils.trimLeading(sBytes, 1);
            }

            //存储公私钥
            byte[] publicBytes = CryptoUtils2.encodePublicKey(publicKey);

            // Each value is sealed separately with its own IV. A 32-byte scalar becomes 32 bytes
            // of ciphertext, a 16-byte tag and a 12-byte IV: 60 bytes before base64.
            byte[] encryptedPrivate = this.encryptWithKeystore(sBytes);
            byte[] encryptedPublic = this.encryptWithKeystore(publicBytes);

            JSONObject toStore = new JSONObject();
            toStore.put("s", ByteUtils.toBase64(encryptedPrivate));
            toStore.put("p", ByteUtils.toBase64(encryptedPublic));
            Context context = SystemEnv.getContext();
            if (context == null) {
                throw new IOException();
            }

            File storePath = new File(context.getApplicationInfo().dataDir, "device.json");
            // Only finishWrite commits the new content, so an interrupted write does not leave a
            // partial device.json for loadFromFile to parse.
            AtomicFile mAtomicFile = new AtomicFile(storePath);
            FileOutputStream stream = mAtomicFile.startWrite();
            OutputStreamWriter osw = new OutputStreamWriter(stream, StandardCharsets.UTF_8);
            osw.write(toStore.toString());
            osw.flush();
            mAtomicFile.finishWrite(stream);
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | JSONException e) {
            e.printStackTrace();
            throw new IOException();
        }
    }

    /**
     * Reads the base64 bytes as a positive integer, pairs it with the named curve's parameters
     * from AlgorithmParameters, and builds the key with the EC KeyFactory. Returns null if any
     * step throws.
     */
    private PrivateKey loadPrivateKey(String dString) {
        BigInteger s = new BigInteger(1, ByteUtils.fromBase64(dString));
        try {
            AlgorithmParameters params = AlgorithmParameters.getInstance("EC");
            params.init(new ECGenParameterSpec("secp256r1"));
            ECParameterSpec ecSpec = params.getParameterSpec(ECParameterSpec.class);
            ECPrivateKeySpec ks = new ECPrivateKeySpec(s, ecSpec);
            KeyFactory kf = KeyFactory.getInstance("EC");
            return kf.generatePrivate(ks);
        } catch (InvalidParameterSpecException | NoSuchAlgorithmException | InvalidKeySpecException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The existence check runs before openRead, so a first launch creates the keys and then loads
     * them through the same path as later launches.
     */
    private void loadFromFile() throws IOException {
        Context context = SystemEnv.getContext();
        if (context == null) {
            throw new IOException();
        }

        File storePath = new File(context.getApplicationInfo().dataDir, "device.json");
        AtomicFile mAtomicFile = new AtomicFile(storePath);
        if (!mAtomicFile.getBaseFile().exists()) {
            generateDeviceKeys();
        }

        try (FileInputStream stream = mAtomicFile.openRead()) {
            InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8);
            BufferedReader bufferedReader = new BufferedReader(reader);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            JSONObject json = new JSONObject(sb.toString());

            // A null result covers a missing Keystore key, input that is null or too short, and a
            // failed tag check; each of these stops loading with an IOException.
            byte[] sBytes = this.decryptWithKeystore(ByteUtils.fromBase64(json.optString("s")));
            if (sBytes == null) {
                throw new IOException("Occur an error for decrypting private key");
            }
            // The scalar is re-encoded to base64 only because loadPrivateKey takes a base64
            // string.
            this.privateKey = loadPrivateKey(ByteUtils.toBase64(sBytes));
            byte[] pBytes = this.decryptWithKeystore(ByteUtils.fromBase64(json.optString("p")));
            if (pBytes == null) {
                throw new IOException("Occur an error for decrypting public key");
            }
            this.publicKey = (ECPublicKey) CryptoUtils2.decodePublicKey(pBytes);
        } catch (JSONException e) {
            throw new IOException();
        }
    }

    /**
     * One-phase ECDH between the stored private key and the peer key, returning the raw shared
     * secret (32 bytes for P-256). A peer key the agreement rejects is reported as IOException.
     */
    @Override
    public byte[] computeSharedSecret(PublicKey peerPublicKey) throws IOException {
        try {
            KeyAgreement keyAgreement = KeyAgreement.getInstance("ECDH");
            keyAgreement.init(this.privateKey);
            keyAgreement.doPhase(peerPublicKey, true);
            return keyAgreement.generateSecret();
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
            throw new IOException("Occur an error for generating shared secret");
        }
    }

    /**
     * Splits the input at the end: for a 60-byte input, the last 12 bytes are the IV and the first
     * 48 are decrypted with a 128-bit tag, giving 32 bytes. Returns null instead of throwing when
     * the key is absent, when the input is null or under 12 bytes, or when any Keystore or cipher
     * step fails, a tag mismatch included.
     */
    public byte[] decryptWithKeystore(byte[] cipherValue) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);

            SecretKey key = (SecretKey) keyStore.getKey("dev_aes_key", null);
            if (key == null || cipherValue == null || cipherValue.length < 12) {
                return null;
            }
            byte[] iv = ByteUtils.copyRange(cipherValue, cipherValue.length - 12, 12);
            byte[] value = ByteUtils.copyRange(cipherValue, 0, cipherValue.length - 12);

            // Create GCM parameters with the auth tag length and IV
            GCMParameterSpec parameterSpec = new GCMParameterSpec(128, iv);

            // Initialize Cipher for DECRYPT_MODE
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, parameterSpec);

            // Perform Decryption
            return cipher.doFinal(value);
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | NoSuchAlgorithmException
                | IOException | NoSuchPaddingException | IllegalBlockSizeException | BadPaddingException
                | InvalidAlgorithmParameterException | InvalidKeyException e) {
            e.printStackTrace();

        }
        return null;
    }

    /**
     * Seals a value, creating the Keystore AES key if the alias is missing. Any failure is thrown
     * as IOException, unlike decryptWithKeystore, which returns null.
     */
    public byte[] encryptWithKeystore(byte[] value) throws IOException {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey("dev_aes_key", null);
            if (key == null) {
                createAesKey();
                key = (SecretKey) keyStore.getKey("dev_aes_key", null);
            }
            // The IV is generated by the cipher and appended after the ciphertext
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // No IV is passed, so the cipher picks a fresh one per call, as GCM needs for a reused
            // key; getIV must be read after init.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] iv = cipher.getIV();
            return ByteUtils.concat(cipher.doFinal(value), iv);
        } catch (CertificateException | NoSuchAlgorithmException | UnrecoverableKeyException | NoSuchPaddingException
                | InvalidKeyException | BadPaddingException
                | IllegalBlockSizeException | KeyStoreException e) {
            e.printStackTrace();
            throw new IOException("Encrypt value by AES");
        }
    }

    /**
     * Returns the cached key, re-reading device.json only while the field is null; that reload
     * generates a new file if none exists.
     */
    @Override
    public ECPublicKey getPublicKey() throws IOException {
        if (this.publicKey != null) {
            return this.publicKey;
        }

        loadFromFile();

        return this.publicKey;
    }
}
