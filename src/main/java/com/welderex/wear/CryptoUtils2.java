/*
 * Bundles JCA helpers: AES-GCM with 12-byte IVs, P-256 key pair generation, a 65-byte uncompressed
 * public key encoding and its inverse, X.509 parsing and SHA-256 checks. Failures in the cipher,
 * digest, key and certificate calls are caught, printed and turned into a null or false result, so
 * callers must test what they get back. encryptWithRandomIv and decryptWithEmbeddedIv share the
 * layout of IV followed by ciphertext and tag, and encodePublicKey and decodePublicKey share the
 * 0x04, X, Y layout.
 */
package com.welderex.wear;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils2 {

	private static final boolean DEBUG = BuildConfig.DEBUG;

	public static byte[] decrypt(byte[] data, byte[] iv, byte[] key) {
		return crypt(data, iv, key, Cipher.DECRYPT_MODE);
	}

	public static byte[] encrypt(byte[] data, byte[] iv, byte[] key) {
		return crypt(data, iv, key, Cipher.ENCRYPT_MODE);
	}

	/**
	 * Runs one AES/GCM/NoPadding pass in the given Cipher mode; the key must be 16, 24 or 32
	 * bytes. A wrong key length or any other caught failure gives null. When decrypting, data must
	 * end with the GCM tag, and a tag mismatch is raised as a BadPaddingException, so altered
	 * input also returns null.
	 */
	public static byte[] crypt(byte[] data, byte[] iv, byte[] key, int mode) {
		if (DEBUG) {
			if (mode == Cipher.ENCRYPT_MODE) {
				new StringBuilder().append("data to encrypt: ").append(ByteUtils.toHexString(data));
			} else {
				new StringBuilder().append("data to decrypt: ").append(ByteUtils.toHexString(data));
			}
		}
		if (DEBUG) {
			new StringBuilder().append("AES-GCM key: ").append(ByteUtils.toHexString(key));
		}
		if (DEBUG) {
			new StringBuilder().append("AES-GCM IV is: ").append(ByteUtils.toHexString(iv));
		}
		SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
		IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
		try {
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(mode, keySpec, ivParameterSpec);
			byte[] bytes = cipher.doFinal(data);
			if (mode == Cipher.ENCRYPT_MODE) {
				if (DEBUG) {
					new StringBuilder().append("encrypted data: ").append(ByteUtils.toHexString(bytes));
				}
			} else {
				if (DEBUG) {
					new StringBuilder().append("decrypted data: ").append(ByteUtils.toHexString(bytes));
				}
			}
			return bytes;
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * Returns null both for null input and for bytes that do not parse as a certificate.
	 */
	public static X509Certificate parseCertificate(byte[] certBuf) {
		if (certBuf == null) {
			return null;
		}
		X509Certificate cert = null;
		try {
			cert = (X509Certificate) CertificateFactory.getInstance("X509").generateCertificate(new ByteArrayInputStream(certBuf));
		} catch (CertificateException e) {
			e.printStackTrace();
		}
		return cert;
	}

	/**
	 * Expects the layout that encryptWithRandomIv produces: bytes 0..11 are the IV and the rest is
	 * ciphertext plus tag, so a 40-byte input passes 28 bytes to decrypt.
	 */
	public static byte[] decryptWithEmbeddedIv(byte[] data, byte[] key) {
		byte[] iv = ByteUtils.subArray(data, 0, 12);
		byte[] e = ByteUtils.subArrayFrom(data, 12);
		return decrypt(e, iv, key);
	}

	/**
	 * A fresh IV per call keeps GCM nonces from repeating under one key; with the default 128-bit
	 * tag, a 10-byte input yields 12 + 10 + 16 = 38 bytes.
	 */
	public static byte[] encryptWithRandomIv(byte[] data, byte[] key) {
		byte[] iv = ByteUtils.randomBytes(12);
		byte[] payload = encrypt(data, iv, key);
		return ByteUtils.concat(iv, payload);
	}

	/**
	 * Creates an EC key pair on P-256, or returns null if the provider lacks it.
	 */
	public static KeyPair generateKeyPair() {
		ECGenParameterSpec eCGenParameterSpec = new ECGenParameterSpec("secp256r1");
		try {
			KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("EC");
			keyPairGenerator.initialize(eCGenParameterSpec);
			return keyPairGenerator.generateKeyPair();
		} catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds the uncompressed point form: byte 0 is 0x04, bytes 1..32 hold X and bytes 33..64 hold
	 * Y, each right-aligned with zero padding.
	 */
	public static byte[] encodePublicKey(ECPublicKey ecPublicKey) {
		byte[] keyX = ecPublicKey.getW().getAffineX().toByteArray();
		byte[] keyY = ecPublicKey.getW().getAffineY().toByteArray();
		byte[] encodedPublicKey = new byte[65];

		// skip the leading sign byte of a 33-byte coordinate
		int offsetX;
		int lengthX;
		// toByteArray is two's complement, so a coordinate can come out as 33 bytes or shorter
		// than 32; for example, a 31-byte X is copied to index 33 - 31 = 2, which leaves index 1
		// zero.
		if (keyX.length > 32) {
			offsetX = 1;
			lengthX = 32;
		} else {
			lengthX = keyX.length;
			offsetX = 0;
		}
		encodedPublicKey[0] = 0x04;
		System.arraycopy(keyX, offsetX, encodedPublicKey, 33 - lengthX, lengthX);

		// Y follows the same rule, but with end index 65, so a full 32-byte Y starts at 65 - 32 =
		// 33.
		int offsetY = 1;
		int yLength = 32;
		if (keyY.length <= 32) {
			yLength = keyY.length;
			offsetY = 0;
		}
		System.arraycopy(keyY, offsetY, encodedPublicKey, 65 - yLength, yLength);
		return encodedPublicKey;
	}


	/**
	 * Reverses encodePublicKey by reading 32 bytes from offset 1 as X and 32 bytes from offset 33
	 * as Y, both unsigned; the prefix byte is ignored and the input needs at least 65 bytes.
	 */
	public static PublicKey decodePublicKey(byte[] key) {
		byte[] byteX = ByteUtils.subArray(key, 0 + 1, 32);
		byte[] byteY = ByteUtils.subArray(key, 33, 32);
		ECPoint ecPoint = new ECPoint(new BigInteger(1, byteX), new BigInteger(1, byteY));
		ECParameterSpec params = null;
		try {
			AlgorithmParameters algorithmParams = AlgorithmParameters.getInstance("EC");
			// The curve comes from the fixed name, not from the input, so the point is always read
			// as a P-256 point.
			algorithmParams.init(new ECGenParameterSpec("secp256r1"));
			params = algorithmParams.getParameterSpec(ECParameterSpec.class);
			ECPublicKeySpec pubKeySpec = new ECPublicKeySpec(ecPoint, params);
			KeyFactory kf = KeyFactory.getInstance("EC");
			ECPublicKey pubKey = (ECPublicKey) kf.generatePublic(pubKeySpec);
			if (DEBUG) {
				new StringBuilder().append("pub key is : ").append(ByteUtils.toHexString(encodePublicKey(pubKey)));
			}
			return pubKey;
		} catch (NoSuchAlgorithmException | InvalidParameterSpecException | InvalidKeySpecException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] sha256(byte[] data) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			return digest.digest(data);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns false when hashing is unavailable; otherwise it returns the ByteUtils.bytesEqual
	 * result for the computed and received digests.
	 */
	public static boolean verifyHash(byte[] data, byte[] receiveHash) {
		byte[] computeHash = sha256(data);
		if (computeHash == null) {
			return false;
		}
		boolean verifyResult = ByteUtils.bytesEqual(computeHash, receiveHash);
		if (DEBUG) {
			new StringBuilder().append(" receiver pk : ").append(ByteUtils.toHexString(data));
		}
		if (DEBUG) {
			new StringBuilder().append(" compute hash: ").append(ByteUtils.toHexString(computeHash));
		}
		if (DEBUG) {
			new StringBuilder().append(" received hash: ").append(ByteUtils.toHexString(receiveHash));
		}
		return verifyResult;
	}
}
