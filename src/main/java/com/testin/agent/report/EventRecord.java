/*
 * A custom event record serialized as a small JSON object. The one-argument constructor sets type
 * 10 and derives the id by hashing the device id, app key, time and type. The two-argument
 * constructor sets type 11 and takes the id from the caller.
 */
package com.testin.agent.report;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.JSONObjectInstrumentation;
import com.testin.agent.core.AgentState;
import com.testin.agent.util.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义事件
 * 
 */
@Instrumented
public class EventRecord {

	private String name; // 事件名称

	private long time;// 产生时间

	private String id; // 事件id

	private int type; // 类型

	public EventRecord(String name) {
		this.name = name;
		this.time = System.currentTimeMillis();
		// type is still 0 when generateId runs, so the hashed input ends with 0, not 10.
		this.id = generateId();
		this.type = 10;
	}

	public EventRecord(String name, String id) {
		this.name = name;
		this.time = System.currentTimeMillis();
		this.id = id;
		this.type = 11;
	}

	private String generateId() {
		StringBuffer sb = new StringBuffer();
		// Needs AgentState.context and AgentState.config to be set; if config is null, this throws
		// NullPointerException.
		sb.append(DeviceInfo.getInstance(AgentState.context).getDeviceId());
		sb.append(AgentState.config.getAppKey());
		sb.append(time);
		sb.append(type);
		return DeviceUtils.digest(sb.toString());
	}

	public String toJson() {
		try {
			JSONObject json = new JSONObject();
			try {
				// name is replaced by its encoded form, so a second toJson encodes it again ("a b"
				// becomes "a+b", then "a%2Bb"), and getName afterwards returns the encoded text.
				name = URLEncoder.encode(name, "utf-8");
			} catch (UnsupportedEncodingException e) {
			}
			json.put("nm", name);
			json.put("aid", id);
			json.put("tm", time);
			json.put("aty", type);
			return JSONObjectInstrumentation.toString(json);
		} catch (JSONException e) {

		}
		// Reached only if a put throws JSONException.
		return "";
	}

	public String getName() {
		return name;
	}

	public long getTime() {
		return time;
	}

	public String getId() {
		return id;
	}

}
