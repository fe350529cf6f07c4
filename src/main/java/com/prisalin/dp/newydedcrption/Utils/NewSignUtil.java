/*
 * Builds signed request strings. The parameters are joined into a query string, re-split, sorted
 * by key, URL-decoded and concatenated as key-value text. That text is hashed with MD5, and the
 * uppercase hex digest is appended as sign.
 */
package com.prisalin.dp.newydedcrption.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class NewSignUtil {
	/**
	 * 对请求参数进行加签
	 * 
	 * @param paramsMap	参数列表
	 * @return 附加sign参数后的请求字符串
	 */
	public static String addSign(Map<String, Object> paramsMap) {
		// 参数的字典序
		String plainParam = map2QueryStr(paramsMap);
		// Re-splitting assumes no key or value contains '&'. A value's own '=' is kept, because
		// each pair is split only at its first '='.
		Map<String, String> splainParam = splitUrlQuery(plainParam);
		String[] key = splainParam.keySet().toArray(new String[] {});
		// Sorting makes the signature independent of HashMap order. For example, {version=V1.0,
		// action=x} is signed as "actionxversionV1.0".
		Arrays.sort(key);
		StringBuilder sb = new StringBuilder();
		for (String param : key) {
			String value = splainParam.get(param);
			try {
				value = URLDecoder.decode(value, "utf-8");
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}

			// Pairs whose key or value is blank after decoding are left out of the signed text but
			// stay in the returned query.
			if (areNotEmpty(param, value)) {
				sb.append(param).append(value);
			}
		}
		// 生成签名
		return plainParam + "&" + "sign" + "=" + byte2hex(encryptMD5(sb.toString()));
	}

	/**
	 * 字符串不为空、null, 返回true
	 */
	public static boolean areNotEmpty(String... strings) {
		boolean result = true;
		// No arguments yields false, and whitespace-only strings count as empty.
		if (null == strings || 0 == strings.length) {
			result = false;
		} else {
			for (String cur : strings) {
				result &= !isEmpty(cur);
			}
		}
		return result;
	}

	/**
	 * 逐字节将signs转化为16进制字符
	 */
	private static String byte2hex(byte[] signs) {
		StringBuilder sign = new StringBuilder();
		for (int i = 0; i < signs.length; i++) {
			// Masking with 0xFF maps negative bytes to 0-255, and single digits get a leading
			// zero. For example, -1 gives "FF" and 10 gives "0A", so 16 MD5 bytes give 32
			// characters.
			String hex = Integer.toHexString(signs[i] & 0xFF);
			if (hex.length() == 1) {
				sign.append("0");
			}
			sign.append(hex.toUpperCase());
		}
		return sign.toString();
	}

	/**
	 * 使用MD5算法对请求字符串进行字节摘要
	 */
	private static byte[] encryptMD5(String cleartext) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return md.digest(cleartext.getBytes("utf-8"));
		} catch (GeneralSecurityException e) {
			String err = getStringFromException(e, "utf-8");
			throw new RuntimeException(err);
		} catch (UnsupportedEncodingException ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * 获取异常的堆栈内容
	 */
	private static String getStringFromException(Throwable e, String enc) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(baos);
		e.printStackTrace(ps);
		String ret = "";
		try {
			// An unsupported encoding leaves the empty string as the result.
			ret = baos.toString(enc);
		} catch (IOException e1) {
		}
		return ret;
	}

	/**
	 * 判断字符串是否为空字符串或者null
	 */
	static boolean isEmpty(String str) {
		return str == null || "".equals(str.trim());
	}

	/**
	 * 将全部参数拼接成字符串，参数与参数用&分开
	 */
	public static String map2QueryStr(Map<String, Object> params) {
		String str = null;
		// A null or empty map returns null, which makes splitUrlQuery throw inside addSign. A null
		// value is written as the text "null".
		if (null != params && !params.isEmpty()) {
			str = "";
			for (String key : params.keySet()) {
				str += key + "=" + params.get(key) + "&";
			}
			if (1 < str.length() && "&".equals(str.substring(str.length() - 1))) {
				str = str.substring(0, str.length() - 1);
			}
		}
		return str;
	}

	/**
	 * 将参数字符串拼装成HashMap
	 */
	public static Map<String, String> splitUrlQuery(String query) {
		Map<String, String> query_pairs = new HashMap<String, String>();
		String[] pairs = query.split("&");
		if (null != pairs && pairs.length > 0) {
			for (String pair : pairs) {
				// Pairs without '=' are dropped, and a repeated key keeps its last value.
				String[] param = pair.split("=", 2);
				if (null != param && 2 == param.length) {
					query_pairs.put(param[0], param[1]);
				}
			}
		}
		return query_pairs;
	}
}
