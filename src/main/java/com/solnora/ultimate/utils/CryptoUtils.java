/*
 * Encrypts strings for callers that share a text key: encrypt turns UTF-8 plaintext into Base64
 * ciphertext, and decrypt reverses it with the same key.
 */
package com.solnora.ultimate.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with the key's own UTF-8 bytes as the AES key (16, 24 or 32 bytes, else it throws); the
 * ciphertext is Base64 text.
 */
public class CryptoUtils
{
	public String encrypt(String plaintext, String key) throws Exception
	{
		// Plain "AES" takes the provider's default mode and padding; both methods ask for the same
		// transformation, so their outputs match.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
		return Base64.encodeToString(cipher.doFinal(plaintext.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
	}

	public String decrypt(String encryptedText, String key) throws Exception
	{
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
		// A wrong key, or input that is not Base64, normally throws to the caller.
		return new String(cipher.doFinal(Base64.decode(encryptedText, Base64.NO_WRAP)), StandardCharsets.UTF_8);
	}
}
