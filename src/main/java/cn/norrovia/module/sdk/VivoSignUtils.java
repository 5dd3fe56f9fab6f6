/*
 * Produces the lowercase hex MD5 signature that goes with vivo payment requests.
 */
package cn.norrovia.module.sdk;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * [vivo支付签名: 非空参数按key排序以&连接,再接appKey的md5,整体取md5]
 */
public class VivoSignUtils {
	/**
	 * E.g. appId=105, extInfo empty and orderAmount=600 sign the text appId=105&orderAmount=600&
	 * followed by the MD5 of appKey; the empty extInfo is dropped, and keys sort in String order.
	 */
	public static String getVivoSign(Map<String, String> params, String appKey) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
			if (entry.getValue() != null && !entry.getValue().isEmpty()) {
				sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
			}
		}
		sb.append(md5(appKey));
		return md5(sb.toString());
	}

	private static String md5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			// Pads to 32 hex digits because BigInteger drops leading zero digits of the digest.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
