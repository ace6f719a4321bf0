package az.ustad.english.webmodel;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Each request carries a fresh uuid and the SHA-256 hex of it; the server refuses a request whose
 * hash does not match.
 */
public class Security {

	public static String getUuid() {
		return UUID.randomUUID().toString();
	}

	public static String getHash(String uuid) {
		try {
			StringBuilder sb = new StringBuilder();
			// The hash covers the UTF-8 bytes of uuid. Each of the 32 digest bytes becomes two
			// lowercase hex digits, giving 64 characters.
			for (byte b : MessageDigest.getInstance("SHA-256").digest(uuid.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide SHA-256, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}
}
