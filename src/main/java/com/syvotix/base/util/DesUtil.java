/*
 * Encrypts strings two ways: DES in CBC mode with PKCS5 padding and hex text output, and AES to
 * Base64 through EncryptUtils. The DES path URL-encodes the input as UTF-8, encrypts it and
 * hex-encodes the result. decrypt reverses only the hex and DES steps, so its output is still
 * URL-encoded. The wrapper methods fix the DES key, and the one-argument AES method uses
 * keyAESCustom instead of the configured key when it is non-empty. In test mode both paths log a
 * round trip.
 */
package com.syvotix.base.util;

import android.text.TextUtils;

import com.syvotix.base.config.ConfigsCommon;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LogUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUtil {
	/**
	 * 默认的 AES 密钥 (16 bytes): the setting koala.aesKey, shared with the backend
	 */
	private static final String keyAES = ConfigsCommon.setting("koala.aesKey");
	/**
	 * 某些页面可能使用不同的密钥，存在此变量中
	 */
	public static String keyAESCustom;
	/**
	 * 默认的 AES 变换方式
	 */
	private static final String transformation = "AES/ECB/PKCS5Padding";

	/**
	 * Expects hex text as produced by encipher. The key must encode to exactly 8 UTF-8 bytes:
	 * DESKeySpec needs at least 8, and the IV built from the same bytes must match the 8-byte DES
	 * block. Malformed hex, a wrong key or bad padding throws, and the plaintext is decoded with
	 * the platform default charset.
	 */
	public static String decrypt(String message, String key) throws Exception {

		byte[] bytesrc = convertHexString(message);
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF-8"));
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey secretKey = keyFactory.generateSecret(desKeySpec);

		IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));
		cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);

		byte[] retByte = cipher.doFinal(bytesrc);
		return new String(retByte);
	}

	/**
	 * 加密
	 */
	public static byte[] encrypt(String message, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF-8"));
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey secretKey = keyFactory.generateSecret(desKeySpec);

		IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));
		cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);

		return cipher.doFinal(message.getBytes("UTF-8"));

	}

	/**
	 * 十六进制字符串转字节数组
	 */
	private static byte[] convertHexString(String hex) {
		// Uses two hex digits per byte, so "0aff" gives {0x0a, (byte) 0xff}. An odd trailing digit
		// is dropped, and a non-hex pair throws NumberFormatException.
		byte digest[] = new byte[hex.length() / 2];
		for (int i = 0; i < digest.length; i++) {
			String byteString = hex.substring(2 * i, 2 * i + 2);
			int byteValue = Integer.parseInt(byteString, 16);
			digest[i] = (byte) byteValue;
		}

		return digest;
	}

	/**
	 * 字节数组转十六进制字符串
	 */
	private static String toHexString(byte b[]) {
		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xff maps negative bytes into 0..255, so (byte) -1 gives "ff".
			// Single-digit results such as "5" are padded to "05", keeping every byte at two
			// characters.
			String byteHex = Integer.toHexString(0xff & b[i]);
			if (byteHex.length() < 2) {
				byteHex = "0" + byteHex;
			}
			hexString.append(byteHex);
		}

		return hexString.toString();
	}

	/**
	 * Fixed-key wrappers over encipher. Each returns null if encryption fails.
	 */
	public static String encipher20170407(String en) {
		return encipher(en, "20170407");
	}

	public static String encipher20140101(String en) {
		return encipher(en, "20140101");
	}

	public static String enciphertime(String s) {
		try {
			// Same steps as encipher with its own fixed key, but without the test-mode log.
			s = toHexString(encrypt(URLEncoder.encode(s, "utf-8"), "13140521"));
			return s;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * URL 编码后做 DES 加密
	 *
	 * @return 加密后的十六进制字符串
	 */
	public static String encipher(String s, String key) {
		try {
			String encrypted = toHexString(encrypt(URLEncoder.encode(s, "utf-8"), key));
			// The test-mode check decrypts the result and URL-decodes it so the log shows the
			// round trip. An exception there also makes the method return null.
			if (ConfigsCommon.isOpenWhenTest()) {
				LogUtils.e("待加密：" + s + " 加密后：" + encrypted + " 解密后：" + URLDecoder.decode(decrypt(encrypted, key), "utf-8"));
			}
			return encrypted;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * AES 加密，输出 Base64 字符串
	 *
	 * @param str            要加密的原字符串对象
	 * @param transformation 填充方式名称
	 */
	public static String encipherAES2Base64(String str, String key, String transformation, byte[] iv) {
		// getBytes uses the platform default charset for both text and key. The key's byte length
		// must be a valid AES key length.
		byte[] data = str.getBytes();
		byte[] keyBytes = key.getBytes();
		byte[] encryptBase64 = EncryptUtils.encryptAES2Base64(data, keyBytes, transformation, iv);
		String base64 = new String(encryptBase64);
		// In test mode the same input is also encrypted to raw and hex forms, and each form is
		// decrypted and logged. The returned value is not affected.
		if (ConfigsCommon.isOpenWhenTest()) {
			byte[] encryptAES = EncryptUtils.encryptAES(data, keyBytes, transformation, iv);
			String aes = new String(encryptAES);
			String encrypt16 = EncryptUtils.encryptAES2HexString(data, keyBytes, transformation, iv);
			String decrypt16 = new String(EncryptUtils.decryptHexStringAES(encrypt16, keyBytes, transformation, iv));
			String decryptBase64 = new String(EncryptUtils.decryptBase64AES(encryptBase64, keyBytes, transformation, iv));
			String decryptAES = new String(EncryptUtils.decryptAES(encryptAES, keyBytes, transformation, iv));
			LogUtils.d("加密后："
					+ "输出为16进制字符串：" + encrypt16
					+ " ; 输出为Base64字符串：" + base64
					+ " ; 输出为字符串：" + aes
					+ " ; 解密后："
					+ "解密16进制字符串：" + decrypt16
					+ " ; 解密Base64字符串：" + decryptBase64
					+ " ; 解密AES：" + decryptAES);
		}
		return base64;
	}

	/**
	 * 使用默认的 key，keyAESCustom 不为空时优先使用 keyAESCustom
	 */
	public static String encipherAES2Base64(String str) {
		// The IV is null because ECB uses none. A null or empty keyAESCustom falls back to the
		// configured key.
		return encipherAES2Base64(str, TextUtils.isEmpty(keyAESCustom) ? keyAES : keyAESCustom, transformation, null);
	}
}
