/*
 * Runs the key handshake with the app server. getPublicKey posts a signed request and returns the
 * server's public key and token, also keeping the key in mPublicKey. init3DESKey takes such a key
 * and token and RSA-encrypts a fresh 12-digit client number, then posts it. It RSA-decrypts the
 * returned server part and joins the two into the session key, which is cached in keyMap and,
 * given a Context, persisted through NewSpUtil.
 */
package com.prisalin.agentapp2.templatemodel.reposity.encrypt;

import android.content.Context;

import com.prisalin.dp.newydedcrption.NewYDDPConstant;
import com.prisalin.dp.newydedcrption.Utils.NewHttpUtil;
import com.prisalin.dp.newydedcrption.Utils.NewRSAUtil;
import com.prisalin.dp.newydedcrption.Utils.NewSignUtil;
import com.prisalin.dp.newydedcrption.Utils.NewSpUtil;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class NewYDDPKeyFactory {
	public static Map<String, String> getPublicKey(String ip, int port,String appid,String appver,String devsn,String mobile,
												   String pass,String signmethod,String action,String version) throws Exception {
		try {
			NewYDDPConstant.mServerIP = ip;
			// Always builds an http URL with an explicit port and overwrites the shared mURL,
			// unlike initData, which uses https for port 0.
			NewYDDPConstant.mURL = "http://"+ip+":"+port+"/appserver/interface.do";
			String bizContentStr = "{\"appver\":\"" + appver + "\",\"devsn\":\"" + devsn + "\",\"mobile\":\""
					+ mobile + "\",\"pass\":\"" + pass + "\"}";

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("sign_method", signmethod);
			params.put("req_time", String.valueOf(System.currentTimeMillis()));
			params.put("data", bizContentStr);
			params.put("action", action);
			params.put("appver", appver);
			params.put("version", version);

			// 配置签名
			String formdata = NewSignUtil.addSign(params);
			// 发送请求
			String result = null;
			// A request failure is only printed; result then stays null and is still passed to the
			// JSON parsing below.
			try {
                NewHttpUtil httpUtil = new NewHttpUtil();
                result = httpUtil.requestByPost(NewYDDPConstant.mURL, formdata);
			} catch (Throwable e) {
				e.printStackTrace();
			}

			// The reply nests a JSON string under body, so it is parsed twice before publicKey and
			// token are read; a missing field throws JSONException to the caller.
			JSONObject jsonAll = new JSONObject(result);
			String body = jsonAll.getString("body");
			JSONObject jsonBody = new JSONObject(body);
			//只需要公钥即可
			NewYDDPConstant.mPublicKey = jsonBody.getString("publicKey");
			Map<String, String> map = new HashMap<String, String>();
			map.put("publicKey",jsonBody.getString("publicKey"));
            map.put("token",jsonBody.getString("token"));
			return map;
		} catch (Exception e) {
			throw e;
		}
	}


	public static void init3DESKey(Context context, String token, String pubKey,String appver,String appid,String env) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		// The digits are kept in mRandom because they become the first half of the key once the
		// server replies.
		NewYDDPConstant.mRandom = NewYDDPKeyFactory.randNumber(12);
		String rsaStr = NewRSAUtil.encryptData(pubKey, NewYDDPConstant.mRandom);
		params.put("action", "microSession.create.secretkey");
		params.put("appid", appid);
		params.put("appver", appver);
		params.put("data", URLEncoder.encode(rsaStr, "UTF-8"));
		params.put("req_time", String.valueOf(System.currentTimeMillis()));
		params.put("sign_method", "yd_md5");
		params.put("token", token);
		params.put("version", "V1.0");

		// 配置签名
		String formdata = NewSignUtil.addSign(params);
		// 发送请求
		String result = null;
		try {
			// An https mURL, as set by initData for port 0, goes through initSSLALL; otherwise env
			// selects a fixed gateway endpoint.
			if(NewYDDPConstant.mURL.contains("https://")){
                NewHttpUtil httpUtil = new NewHttpUtil();
				result = httpUtil.initSSLALL(NewYDDPConstant.mURL, formdata);
			}else{
				if(env.equals("DEV_ENVIRONMENT")){
                    NewHttpUtil httpUtil = new NewHttpUtil();
				}else if(env.equals("UAT_ENVIRONMENT")){
                    NewHttpUtil httpUtil = new NewHttpUtil();
					result = httpUtil.requestByPost("https://uat-gateway.example:443/gateway/interface", formdata);
				}else {
                    NewHttpUtil httpUtil = new NewHttpUtil();
					result = httpUtil.requestByPost("https://gateway.example:38861/gateway/interface", formdata);
				}
			}


		} catch (Throwable e) {
			e.printStackTrace();
		}

		JSONObject jsonAll = new JSONObject(result);
		String body = jsonAll.getString("body");
		JSONObject jsonBody = new JSONObject(body);
		String serverPart = jsonBody.getString("serverPart");
        String key;

        // Both branches build the key from the client digits followed by the decrypted server
        // part, for example 123456789012 then serPart, and cache it under appid. Only the Context
        // branch also persists it through NewSpUtil.
        if(context==null){
			String serPart = NewRSAUtil.decryptData(pubKey, serverPart);
			key = NewYDDPConstant.mRandom+serPart;
            NewYDDPConstant.keyMap.put(appid, key);
		}else{
			String serPart = NewRSAUtil.decryptData(pubKey, serverPart);
			key = NewYDDPConstant.mRandom+serPart;
			//存储SP
            NewSpUtil.setTDESkey(context, appid, key);
			String sp_k = NewSpUtil.getTDESkey(context, appid);
            NewYDDPConstant.keyMap.put(appid, key);
		}
	}

	/**
	 * 随机数生成
	 *
	 * @param num 位数
	 * @return 由数字组成的字符串
	 */
	static String randNumber(int num) {
		StringBuilder sBuin = new StringBuilder();
		Random rand = new SecureRandom();
		// Each digit is drawn on its own from SecureRandom, so leading zeros stay: num 12 always
		// yields 12 characters, and num 0 yields an empty string.
		for (int index = 0; index < num; index++) {
			sBuin.append(rand.nextInt(10));
		}
		return sBuin.toString();
	}
}
