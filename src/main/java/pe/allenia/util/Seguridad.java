package pe.allenia.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Password form shared with the server: users arrive with their passwords already in this form.
 */
public class Seguridad {

	/**
	 * Returns the SHA-256 digest of key followed by text, as lower-case hexadecimal.
	 */
	public static String fn_sEncrypting(String key, String text) throws NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		byte[] hash = digest.digest((key + text).getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder();
		for (byte b : hash) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
