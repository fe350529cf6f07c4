/*
 * An exception record serialized as JSON. It works like the custom event record but takes its type
 * from the caller and adds an optional message. The type-only constructor derives the id by
 * hashing the device id, app key, time and type, and the other constructor uses the given id. For
 * "msg" to appear, setMessage must be called before toJson.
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
 * 异常事件<br>
 * 
 */
@Instrumented
public class LogRecord {

	private String name; // 异常

	private long time;// 产生时间

	private String id; // 事件id

	private int type; // 类型

	private String message;

	public LogRecord(String name, int type) {
		this.name = name;
		this.time = System.currentTimeMillis();

		// type has not been assigned yet, so the hash uses 0 instead of the type argument. Two
		// records created in the same millisecond therefore get the same id whatever their types.
		this.id = generateId();
		this.type = type;

	}

	public LogRecord(String name, String id, int type) {
		this.name = name;
		this.time = System.currentTimeMillis();
		this.id = id;
		this.type = type;
	}

	private String generateId() {
		StringBuffer sb = new StringBuffer();
		sb.append(DeviceInfo.getInstance(AgentState.context).getDeviceId());
		sb.append(AgentState.config.getAppKey());
		sb.append(time);
		sb.append(type);
		return DeviceUtils.digest(sb.toString());
	}

	public String toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();

			try {
				// name, like message below, is overwritten with its encoded form, so each further
				// toJson call encodes it once more.
				name = URLEncoder.encode(name, "utf-8");
			} catch (UnsupportedEncodingException e) {
			}

			json.put("nm", name);
			json.put("aid", id);
			json.put("tm", time);
			json.put("aty", type);
			
			// A null message leaves out "msg" entirely.
			if (message != null) {
				try {
					message = URLEncoder.encode(message, "utf-8");
				} catch (UnsupportedEncodingException e) {
				}
				json.put("msg", message);
			}

			return JSONObjectInstrumentation.toString(json);
		} catch (JSONException e) {

		}
		return "";
	}

	/**
	 * @param message
	 *            the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	public long getTime() {
		return time;
	}

	public String getId() {
		return id;
	}

}
