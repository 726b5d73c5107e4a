/*
 * Process-wide singleton that holds certificate material for a device. It gets the public key and
 * key certificates from a secure element client, which is created lazily by ensureClient. Each
 * cache* method stores hex in an in-memory map keyed by device id, and all but cacheEndpointData
 * also write the certificate to AndroidKeyStore under the alias "cert" + branch + deviceId +
 * suffix. The get methods check the map first and fall back to the KeyStore. Since KeyStore
 * entries persist while the maps are lost when the process ends, the fallback recovers
 * certificates after a restart. Endpoint data lives only in memory; when it is missing, it is read
 * through Endpoint.
 */
package com.xiaomi.digitalkey.wearable;

import android.content.Context;
import android.text.TextUtils;

import com.welderex.wear.BuildConfig;
import com.welderex.wear.ByteUtils;
import com.welderex.wear.CertParser;
import com.welderex.wear.CryptoUtils2;
import com.welderex.wear.SecureElement;
import com.welderex.wear.SecureElementFactory;
import com.welderex.wear.SystemEnv;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPublicKey;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CertificateManager {
    private static final boolean DEBUG = BuildConfig.CERT_LOG;
    static volatile CertificateManager instance = null;
    /**
     * The suffix picks which certificate an alias names. The default suffix is empty, so the OEM
     * CA alias is the prefix alone.
     */
    static String instanceCaSuffix = "Instance";
    static String defaultCaSuffix = "";
    static String vehicleJSuffix ="Vehicle_J";
    static String vehicleEncSuffix = "Vehicle_ENC";
    static String vehicleSigSuffix ="Vehicle_SIG";
    byte[] cachedCaA = null;
    byte[] cachedCaB = null;
    private SecureElement seClient;
    /**
     * These caches are keyed by device id, not by branch. A cache hit is therefore returned
     * whatever branchName the caller passes, except in getInstanceCa, which checks the subject.
     */
    private final Map<String, String> oemCaCache = new ConcurrentHashMap<>();
    private final Map<String, String> instanceCaCache = new ConcurrentHashMap<>();
    private final Map<String,String> vehicleJCache = new ConcurrentHashMap<>();
    private final Map<String, String> vehicleEncCache = new ConcurrentHashMap<>();
    private final Map<String, String> vehicleSigCache = new ConcurrentHashMap<>();
    private final Map<String,String> endpointDataCache =new ConcurrentHashMap<>();
    private final Context context = SystemEnv.getContext();
    /**
     * Double-checked locking on the volatile field, so the constructor runs once even when threads
     * race.
     */
    public static CertificateManager getInstance() {
        if (instance == null) {
            synchronized (CertificateManager.class) {
                if (instance == null) {
                    instance = new CertificateManager();
                }
            }
        }
        return instance;
    }


    /**
     * Calls ensureClient first, so an IOException from creating the client reaches the caller
     * before any certificate is requested.
     */
    public byte[] getPublicKeyCert(PublicKey key) throws IOException {
        ensureClient();
        return seClient.getCertificate(key);
    }

    public byte[] loadCertFromKeyStore(String branchName, String suffix) {
        // For example, branch "B", device id "D" and suffix "Instance" give the alias
        // "certBDInstance". The same rule is used in saveCertToKeyStore, so both methods must
        // build it identically.
        String aliasPrefix = "cert" + branchName + SystemEnv.getInstance().getDeviceId(SystemEnv.getContext());
        try {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            // AndroidKeyStore must be loaded before any lookup. It takes no stream or password.
            ks.load(null, null);
            String alias = aliasPrefix + suffix;
            X509Certificate oemCa = (X509Certificate) ks.getCertificate(alias);
            if (oemCa == null) {
                return null;
            }
            // An expired or not-yet-valid certificate throws a CertificateException subclass. That
            // is caught below, so such a certificate is treated the same as a missing one, and the
            // method returns null.
            oemCa.checkValidity();
            if (DEBUG) {
                // debug message is built but not emitted
                new StringBuilder().append("load ").append(alias).append(" ca from ke store: \n").append(oemCa);
            }
            byte[] tmp = oemCa.getEncoded();
            if (DEBUG) {
                new StringBuilder().append("get ").append(alias).append(" ca data: ").append(ByteUtils.toHex(tmp));
            }
            return tmp;
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    public byte[] loadDefaultCa(String branchName) {
        return loadCertFromKeyStore(branchName, defaultCaSuffix);
    }
    public ECPublicKey getEcPublicKey() throws IOException {
        ensureClient();
        return seClient.getPublicKey();
    }
    public byte[] getOemCa(String branchName) {
        if (DEBUG) {
            new StringBuilder().append("get device oem CA for ").append(branchName);
        }
        String deviceId = SystemEnv.getInstance().getDeviceId(context);
        // A missing or empty hex entry falls back to the KeyStore default-suffix alias. That alias
        // also yields null when nothing was saved.
        String oemCaHex = oemCaCache.get(deviceId);
        if (TextUtils.isEmpty(oemCaHex)) {
            return loadCertFromKeyStore(branchName, defaultCaSuffix);
        }
        return ByteUtils.fromHex(oemCaHex);
    }


    public X509Certificate getInstanceCertificate(String branchName) throws CertificateException {
        byte[] instanceCaData = getInstanceCa(branchName);
        if (instanceCaData != null) {
            // Returns null rather than throwing when neither the cache nor the KeyStore has data.
            X509Certificate oemCa = CryptoUtils2.parseCertificate(instanceCaData);
            return oemCa;
        }
        return null;
    }
    public byte[] loadInstanceCa(String branchName) {
        return loadCertFromKeyStore(branchName, instanceCaSuffix);
    }

    public byte[] getInstanceCa(String branchName) throws CertificateException {
        if (DEBUG) {
            new StringBuilder().append("get instance CA for ").append(branchName);
        }
        byte[] instanceCaData = null;
        String deviceId = SystemEnv.getInstance().getDeviceId(context);
        String instanceCaHex = instanceCaCache.get(deviceId);
        if (!TextUtils.isEmpty(instanceCaHex)) {
            instanceCaData = ByteUtils.fromHex(instanceCaHex);
            CertParser instanceCa = new CertParser(instanceCaData);
            String subjectBrand = instanceCa.getSubject();
            // Cached data is used only when its parsed subject equals branchName, ignoring case.
            // On a mismatch the method falls through to the KeyStore even though cached bytes
            // exist.
            if (subjectBrand != null && subjectBrand.equalsIgnoreCase(branchName)) {
                return instanceCaData;
            }
        }
        instanceCaData = loadInstanceCa(branchName);
        return instanceCaData;
    }

    public X509Certificate getVehicleEncCert(String branchName) {
        String deviceId = SystemEnv.getInstance().getDeviceId(context);
        String vehicleEncHex = vehicleEncCache.get(deviceId);
        // The cache is checked first and the KeyStore second. Whichever bytes come back are parsed
        // directly.
        byte[] vehicleEncData = TextUtils.isEmpty(vehicleEncHex)
                ? loadCertFromKeyStore(branchName, vehicleEncSuffix)
                : ByteUtils.fromHex(vehicleEncHex);
        return CryptoUtils2.parseCertificate(vehicleEncData);
    }

        public byte[] fetchEndpointData(byte[] processControl) {
            byte[] result = null;
            String deviceId = SystemEnv.getInstance().getDeviceId(context);
            String endPointDataHex = endpointDataCache.get(deviceId);

        // On a cache hit processControl is ignored. On a miss a new Endpoint reads the data, and
        // any listed failure is printed and gives null. The result is not cached here; callers use
        // cacheEndpointData for that.
        if (TextUtils.isEmpty(endPointDataHex)) {
            try {
                Endpoint endpoint = new Endpoint();
                result = endpoint.readEndpoint(processControl);
            } catch (IOException | Endpoint.EndpointTerminatedException | WearableSEProxy.AppletNotFoundException e) {
                e.printStackTrace();
                return result;
            }

        } else {
            result = ByteUtils.fromHex(endPointDataHex);
        }
        return result;
    }
    public void ensureClient() throws IOException {
        if (seClient == null) {
            // The client is created once and then reused by getPublicKeyCert and getEcPublicKey.
            seClient = SecureElementFactory.create();
        }
    }
    public void saveCertToKeyStore(String branchName, String suffix, byte[] caData) {
        String aliasPrefix = "cert" + branchName + SystemEnv.getInstance().getDeviceId(context);
        try {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null, null);
            String alias = aliasPrefix + suffix;
            X509Certificate oem = (X509Certificate) ks.getCertificate(alias);
            X509Certificate tmp = CryptoUtils2.parseCertificate(caData);
            // setCertificateEntry replaces any entry already under this alias. A parse or KeyStore
            // failure is printed, and nothing is stored.
            ks.setCertificateEntry(alias, tmp);
            if (DEBUG) {
                new StringBuilder().append("save ").append(alias).append(" ca to keystore done");
            }
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }
    public void cacheOemCa(String branchName, byte[] caData) {
        String deviceId = SystemEnv.getInstance().getDeviceId(context);
        // The map is updated before the KeyStore write. If the write fails, this process still
        // serves the value from memory, but after a restart it is gone.
        oemCaCache.put(deviceId, ByteUtils.toHex(caData));
        saveCertToKeyStore(branchName, defaultCaSuffix, caData);
    }

    public void cacheInstanceCa(String branchName, byte[] caData) {
        String deviceId = SystemEnv.getInstance().getDeviceId(context);
        instanceCaCache.put(deviceId, ByteUtils.toHex(caData));
        saveCertToKeyStore(branchName, instanceCaSuffix, caData);
    }

    public void cacheVehicleJ(String branchName, byte[] caData) {
        String deviceId = SystemEnv.getInstance().getDeviceId(context);
        vehicleJCache.put(deviceId, ByteUtils.toHex(caData));
        saveCertToKeyStore(branchName, vehicleJSuffix, caData);
    }

    public void cacheVehicleEnc(String branchName, byte[] caData) {
        String deviceId = SystemEnv.getInstance().getDeviceId(context);
        vehicleEncCache.put(deviceId, ByteUtils.toHex(caData));
        saveCertToKeyStore(branchName, vehicleEncSuffix, caData);
    }

    public void cacheVehicleSig(String branchName, byte[] caData) {
        String deviceId = SystemEnv.getInstance().getDeviceId(context);
        vehicleSigCache.put(deviceId, ByteUtils.toHex(caData));
        saveCertToKeyStore(branchName, vehicleSigSuffix, caData);
    }

    public void cacheEndpointData(byte[] epData) {
        String deviceId = SystemEnv.getInstance().getDeviceId(context);
        // Kept only in memory and never written to the KeyStore, so after a restart
        // fetchEndpointData reads through Endpoint again.
        endpointDataCache.put(deviceId, ByteUtils.toHex(epData));
        if (DEBUG) {
            new StringBuilder().append("get ep data is: ").append(ByteUtils.toHex(epData));
        }
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private CertificateManager() {
    }
}
