/*
 * Base for request packets: it supplies the URL and host from the request id, encryption of
 * parameter values, and the shared parsing of response bodies. parseResponse reads the common code
 * field and sets success. It then hands the result field to the parseResult hook that subclasses
 * override; a failing code takes its message from error_response instead.
 */
package com.jd.apm.packet;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jd.apm.net.HttpInterface;
import com.jd.apm.net.HttpResp;
import com.jd.apm.utils.ApmLogger;
import com.jd.apm.utils.ApmUtils;
import com.jd.apm.utils.CryptHelper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Response;

/**
 *  接口返回包
 */

public abstract class  ApmPacket {

	public static final String PLATFORM = "android";
	protected String API_VERSION = "2.0";

	public String r_zh_desc;

	public boolean success;
	public String respType;
	public String packetName;
	public String respCode;
	public String host;

	/**
	 * Sets host as a side effect, so it must run before host is read.
	 */
	public String getUrl() {
		Pair<String,String> pair = ApmUtils.createUrl(getRequestId());
		this.host = pair.first;
		return pair.second;
	}

	public abstract Map<String ,  String >  getRequestParams();

	protected Map<String ,  String >  makeParams() {
		return null;
	}

	protected String createRequestParams() {
		return "";
	}

	// 加密数据
	protected String makeSecretParam(String str) {
		return CryptHelper.encrypt(str, "YOUR_CRYPT_KEY16");
	}

	public String getApiVersion() {
		return API_VERSION;
	}

	public int getRequestId() {
		return 0;
	}

	public void parseResponse(Response response, HttpResp resp) throws IOException {
	};

	//协议规范
	public final void parseResponse(String respBody, HttpResp resp) {
		try {
			ApmLogger.d("ApmLogger","resp.id = "  + resp.responseId  + " and" + " ApmPacket-->" + "(" + packetName + ")"
					+ "parseResponse respBody = " + respBody);
			if (!TextUtils.isEmpty(respBody)) {
				JSONObject JSONObject = JSON.parseObject(respBody);
				respCode = JSONObject.getString("code");
				if (!TextUtils.isEmpty(respCode)) {
					if(respCode.equalsIgnoreCase(HttpInterface.CODE_OK_STR)) {
						success = true;
						respType = JSONObject.getString("type");
						// Exceptions thrown by a subclass's parseResult land in the catch below
						// and set success back to false.
						parseResult(JSONObject.getString("result"));
					} else {
						JSONObject jsonObj = JSONObject.getJSONObject("error_response");
						String r_zh_desc = jsonObj.getString("zh_desc");;
						if(!TextUtils.isEmpty(r_zh_desc)) {
							this.r_zh_desc = r_zh_desc;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		// Runs on every path, so resp.cause is overwritten with whatever r_zh_desc holds, possibly
		// null.
		resp.cause = r_zh_desc;
	}

	public void parseResult(String result) {

	}
}
