/*
 * Sends HTTP, JSON, bitmap, image, file and socket requests to a backend chosen by the bean's type
 * code: 100, 101 or 102. Before the hand-off, each send method except loadImage swaps the bean's
 * callback for a BaseRequestCallBack. That wrapper adds the bean to the shared requestSet when the
 * request starts and removes it on cancel, success, failure or error. The set is used to drop
 * repeated sends and to decide whether the shared progress dialog stays open. On success, text
 * results have JSON that was embedded as strings unquoted, then parsed, before they reach the
 * caller's own callback.
 */
package com.jd.mrd.network_common.Management;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONException;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Interface.IHttpManagment;
import com.jd.mrd.network_common.Interface.IHttpUploadAndDownloadCallBack;
import com.jd.mrd.network_common.bean.HttpRequestBean;
import com.jd.mrd.network_common.bean.ImageRequestBean;
import com.jd.mrd.network_common.bean.NetworkCommonHttpProxy;
import com.jd.mrd.network_common.bean.SocketRequestBean;
import com.jd.mrd.network_common.bean.UploadAndDownloadFile;
import com.jd.mrd.network_common.constant.NetworkConstant;
import com.jd.mrd.network_common.error.NetworkError;
import com.jd.mrd.network_common.util.MyJSONUtil;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public class BaseManagment {
	private static String TAG = "BaseManagment";
	/**
	 * Access is shared across network threads, so the set is synchronized. Iterating it still
	 * needs an external lock, which the callback loops below hold.
	 */
	private static Set<HttpRequestBean> requestSet = Collections
			.synchronizedSet(new HashSet<HttpRequestBean>());
	/**
	 * Read each time an xUtils backend is built here, so changing it affects only requests sent
	 * afterwards. It stays null until setNetworkCommonHttpProxy is called.
	 */
	private static NetworkCommonHttpProxy mNetWorkProxy;
	/**
	 * Sits between a backend and the caller's callback and forwards each event. On every terminal
	 * event it drops its bean from requestSet and dismisses the dialog once no remaining tracked
	 * bean asks for one.
	 */
	static class BaseRequestCallBack<T> implements IHttpUploadAndDownloadCallBack {
		private Context context;
		private HttpRequestBean<T> requestBean;
		private IHttpCallBack callBack;
		public BaseRequestCallBack(Context context, IHttpCallBack callBack, HttpRequestBean<T> requestBean) {
			this.context = context;
			// A bean sent again already holds the wrapper of its first send; the caller's callback
			// inside it is wrapped, not the wrapper.
			this.callBack = callBack instanceof BaseRequestCallBack ? ((BaseRequestCallBack) callBack).callBack : callBack;
			this.requestBean = requestBean;
		}
		
		@Override
		public void onStartCallBack(String tag) {
			// A bean joins the set only when its request starts, not when it is sent, so the
			// duplicate checks in the send methods see only started requests.
			requestSet.add(requestBean);
			if (callBack != null) {
				callBack.onStartCallBack(tag);
			}
		}
		@Override
		public void onCancelCallBack(String tag) {
			if (requestSet.contains(requestBean)) {
				requestSet.remove(requestBean);
			}
			if (requestSet.contains(requestBean)) {
				requestSet.remove(requestBean);
			}
			// One remaining tracked request with showDialog set is enough to keep the shared
			// dialog open for it.
			boolean isShow = false;
			synchronized (requestSet) {
				Iterator iterator = requestSet.iterator();
				HttpRequestBean requestBean;
				while (iterator.hasNext()) {
					requestBean = (HttpRequestBean) iterator.next();
					if (requestBean.isShowDialog()) {
						isShow = true;
						break;
					}
				}
			}
			// The dialog can only be dismissed through an Activity, so other contexts leave it
			// alone.
			if (!isShow && (context instanceof Activity)) {
				NetworkConstant.getDialog().dismissDialog((Activity) context);
			}
			if (callBack != null) {
				callBack.onCancelCallBack(tag);
			}
		}

		@Override
		public <T> void onSuccessCallBack(T t, String tag) {
			requestBean.isShowLog();
			if (requestSet.contains(requestBean)) {
				requestSet.remove(requestBean);
			}
		    boolean isShow = false;
		    synchronized (requestSet) {
				Iterator iterator = requestSet.iterator();
				HttpRequestBean bean;
				while (iterator.hasNext()) {
					bean = (HttpRequestBean) iterator.next();
					if (bean.isShowDialog()) {
						isShow = true;
						break;
					}
				}
		    }
			if (!isShow && (context instanceof Activity)) {
				NetworkConstant.getDialog().dismissDialog((Activity) context);
			}
			// A null result reaches neither the success nor the failure callback of the caller.
			if (callBack != null && t != null) {
				// Downloaded files go to the caller as they are, with no text parsing.
				if (t instanceof File) {
					callBack.onSuccessCallBack(t, tag);
					return;
				}
				
				Object result = null;
				try{	
				    // Without a custom parser, the text is cleaned and then parsed with the bean's
				    // TypeReference. A custom parser receives the raw toString text instead.
				    if (requestBean.getParseObject() == null) {
				        // strip escaping and unquote JSON objects/arrays that were embedded as strings
				        String rStr = t.toString().replaceAll("\\\\(?=[^a-z])", "");
				        // Example: {"d":"{\"a\":1}"} first loses its backslashes, giving
				        // {"d":"{"a":1}"}. Next, "{ becomes {, giving {"d":{"a":1}"}. Then }"
				        // after a digit becomes }, giving {"d":{"a":1}}.
				        if (rStr.contains("\"{")) {
					        rStr = rStr.replaceAll("\\\"+\\{(?=\\\"|\\[|\\{)", "{");
				        }
				        
						if (rStr.contains("}\"")) {
							String rStr1 = "(?<=\\\"|\\]|\\}|[0-9])\\}\\\"+";
							System.out.println("rStr1====" + rStr1);
							rStr = rStr.replaceAll(
									"(?<=\\\"|\\]|\\}|[0-9])\\}\\\"+", "}");
							
							System.out.println("m2====" + rStr);
						}
						// Arrays are unquoted only when they start with a quote, bracket or brace
						// and end after one. So "[1,2]" stays a string.
						if (rStr.contains("\"[")) {
							rStr = rStr.replaceAll("\\\"+\\[(?=\\\"|\\[|\\{)",
									"[");
						}
						if (rStr.contains("]\"")) {
							rStr = rStr.replaceAll(
									"(?<=\\\"|\\]|\\})\\]\\\"+", "]");
						}
						// String and JSONObject results are always parsed. Other types, except
						// Bitmap, are set to null when a response class is set, and parsed
						// otherwise. A Bitmap passes through untouched.
						if (!(t instanceof String) && !(t instanceof JSONObject)) {
							if (!(t instanceof Bitmap)) {
								if (requestBean
										.getResponseClazz() != null) {
									t = null;
								} else {
									t = (T) MyJSONUtil.parseObject(
											rStr,
											requestBean
													.getTypeReference());
								}
								
							}
						} else {
							t = (T) MyJSONUtil.parseObject(
									rStr,
									requestBean.getTypeReference());
						}
				    } else {
				        t = (T) requestBean.getParseObject().parseObject(t.toString());
				    }
					// Every branch assigns t, so result always equals the parsed or passed-through
					// value.
					if (!(t instanceof Bitmap)) {
					    if (requestBean.getResponseClazz() != null) {
						    result = t;
						} else {
							result = t;
						}
					} else {
						result = t;
					}
				} catch (JSONException e) {
					callBack.onFailureCallBack("网络异常，请重新连接网络",requestBean.getUrl()+requestBean.getTag());
					return;
				}
				    // When parsing yields null, the caller hears of it only if the bean shows a
				    // dialog.
				    if (result != null) {
				        try {
				            callBack.onSuccessCallBack(result, tag);
				        } catch (JSONException e1) {
				    	e1.printStackTrace();
				        }
				    } else {
				        if (requestBean.isShowDialog()) {
				            callBack.onFailureCallBack("网络异常，请重新连接网络",requestBean.getUrl()+requestBean.getTag());
				        }
				    }
			}
		}

		@Override
		public void onFailureCallBack(String tag, String errTag) {
			if (requestSet.contains(requestBean)) {
				requestSet.remove(requestBean);
			}
			if (requestSet.contains(requestBean)) {
				requestSet.remove(requestBean);
			}
			boolean isShow = false;
			synchronized (requestSet) {
				Iterator iterator = requestSet.iterator();
				HttpRequestBean requestBean;
				while (iterator.hasNext()) {
					requestBean = (HttpRequestBean) iterator.next();
					if (requestBean.isShowDialog()) {
						isShow = true;
						break;
					}
				}
			}
			if (!isShow && (context instanceof Activity)) {
				NetworkConstant.getDialog().dismissDialog((Activity) context);
			}
			if (callBack != null) {
				callBack.onFailureCallBack(tag, errTag);
			}
		}

		@Override
		public void onLoading(long loading, long loaded, boolean isUploading) {
			// Progress is forwarded only when the caller's callback also implements the
			// upload/download interface.
			if (callBack != null && callBack instanceof IHttpUploadAndDownloadCallBack) {
				((IHttpUploadAndDownloadCallBack) callBack).onLoading(loading, loaded, isUploading);
			}
		}

		@Override
		public void onError(NetworkError networkError, String tag,
				String errTag) {
			if (requestSet.contains(requestBean)) {
				requestSet.remove(requestBean);
			}
			if (requestSet.contains(requestBean)) {
				requestSet.remove(requestBean);
			}
			boolean isShow = false;
			synchronized (requestSet) {
				Iterator iterator = requestSet.iterator();
				HttpRequestBean requestBean;
				while (iterator.hasNext()) {
					requestBean = (HttpRequestBean) iterator.next();
					if (requestBean.isShowDialog()) {
						isShow = true;
						break;
					}
				}
			}
			if (!isShow  && (context instanceof Activity)) {
				NetworkConstant.getDialog().dismissDialog((Activity) context);
			}
			if (callBack != null) {
				callBack.onError(networkError, tag, errTag);
			}
		}
	}
	public static HashMap<String, String> responseHeader = new HashMap<String, String>();
	/**
	 * Synchronized on the class, so setting the proxy does not interleave with other static
	 * synchronized members.
	 */
	public static synchronized void setNetworkCommonHttpProxy(NetworkCommonHttpProxy proxy) {
		mNetWorkProxy = proxy;
	}
	/**
	 * Silently ignores a request that is already in flight. Replaces the request's callback with a
	 * wrapper, so getCallBack on a bean that is sent again returns the wrapper, which the next
	 * wrapper unwraps. Type 100 uses
	 * Volley, 101 uses xUtils and 102 uses OkHttp.
	 */
	public static <T> void perHttpRequest(HttpRequestBean<T> requestBean, Context context) {
		if (requestSet.contains(requestBean)) {
		    Log.i(TAG, requestBean.getTag()+"======");
			return;
		}
		// The dialog is shown before dispatch, and only when the context is an Activity.
		if (requestBean.isShowDialog() && (context instanceof Activity)) {
			NetworkConstant.getDialog().showDialog((Activity) context);
		}
		IHttpManagment iHttpManagment = null;
		IHttpCallBack callBack = requestBean.getCallBack();
		requestBean.callBack = new BaseRequestCallBack<T>(context, callBack, requestBean);
		
		int type = requestBean.getType();
		HashMap<String, String> headerMap = requestBean.getHeaderMap();
		// A Content-Type left on the same header map, for instance by perHttpJsonRequest, is
		// removed before a form request. The header map must therefore be non-null.
		headerMap.remove("Content-Type");
		
		switch (type) {
		case 100:
			iHttpManagment = new VolleyManagement<T>();
			// The Volley queue is static and is created lazily with the first caller's context.
			if (VolleyManagement.requestQueue == null) {
				VolleyManagement.initQueue(context);
			}
			break;
		case 101:
			iHttpManagment = new XutilsManagement<T>(requestBean.getDefaultConnTimeout(), mNetWorkProxy);
			break;
			
		case 102:
            iHttpManagment = new OKHttpManagement<T>();
            break;
		}
		
		if (requestBean.isShowLog()) {
            if (requestBean.getHeaderMap()!= null) {
                Log.e(TAG, "Head===="+requestBean.getHeaderMap());
            }
            if (requestBean.getBodyMap()!= null) {
                Log.e(TAG, "Body===="+requestBean.getBodyMap());
            }
		}
		if (iHttpManagment != null) {
			iHttpManagment.httpPerformRequest(requestBean);
		} else {
			// getCallBack now returns the wrapper, so an unknown type is reported through it. The
			// bean was never added to the set, but the wrapper can still dismiss the dialog.
			requestBean.getCallBack().onFailureCallBack("type 这个参数错误", requestBean.getUrl());
		}
	}
	
	/**
	 * Works like perHttpRequest, but forces a JSON Content-Type and skips logging. Its xUtils
	 * backend is built without the bean's connect timeout.
	 */
	public static <T> void perHttpJsonRequest(HttpRequestBean<T> requestBean, Context context) {
		if (requestSet.contains(requestBean)) {
			return;
		}
		if (requestBean.isShowDialog() && (context instanceof Activity)) {
			NetworkConstant.getDialog().showDialog((Activity) context);
		}
		IHttpManagment iHttpManagment = null;
		IHttpCallBack callBack = requestBean.getCallBack();
		requestBean.callBack = new BaseRequestCallBack<T>(context, callBack, requestBean);
		
		int type = requestBean.getType();
		HashMap<String, String> headerMap = requestBean.getHeaderMap();
		headerMap.put("Content-Type", "application/json");
		switch (type) {
		case 100:
			iHttpManagment = new VolleyManagement<T>();
			if (VolleyManagement.requestQueue == null) {
				VolleyManagement.initQueue(context);
			}
			break;
		case 101:
		    iHttpManagment = new XutilsManagement<T>(mNetWorkProxy);
			break;
		case 102:
	        iHttpManagment = new OKHttpManagement<T>();
	        break;
		}
		if (iHttpManagment != null) {
			iHttpManagment.httpPerformRequestJson(requestBean);
		} else {
			requestBean.getCallBack().onFailureCallBack("type 这个参数错误", requestBean.getUrl());
		}
	}
	
	/**
	 * Only types 100 and 101 are accepted. For xUtils, the bean gets a fresh ImageView built on
	 * the given context before dispatch.
	 */
	public static <T> void perBitmapRequest(ImageRequestBean requestBean, Context context) {
		if (requestSet.contains(requestBean)) {
			return;
		}
		if (requestBean.isShowDialog() && (context instanceof Activity)) {
			NetworkConstant.getDialog().showDialog((Activity) context);
		}
		IHttpManagment iHttpManagment = null;
		IHttpCallBack callBack = requestBean.getCallBack();
		requestBean.callBack = new BaseRequestCallBack<T>(context, callBack, requestBean);
		
		int type = requestBean.getType();
		switch (type) {
		case 100:
			iHttpManagment = new VolleyManagement<T>();
			if (VolleyManagement.requestQueue == null) {
				VolleyManagement.initQueue(context);
			}
			break;
		case 101:
			requestBean.setImageView(new ImageView(context));
			iHttpManagment = new XutilsManagement<T>(requestBean.getDefaultConnTimeout(), mNetWorkProxy);
			break;
		}
		if (iHttpManagment != null) {
			iHttpManagment.httpPerformRequestBitmap(requestBean);
		} else {
			requestBean.getCallBack().onFailureCallBack("type 这个参数错误", requestBean.getUrl());
		}
	}
	/**
	 * No callback wrapper is installed, so this request never enters requestSet and is never
	 * deduplicated. Any type other than 100 or 101 is reported as a failure.
	 */
	public static <T> void loadImage(ImageRequestBean requestBean, Context context) {
		if (requestSet.contains(requestBean)) {
			return;
		}
		if (requestBean.isShowDialog() && (context instanceof Activity)) {
			NetworkConstant.getDialog().showDialog((Activity) context);
		}
		IHttpManagment iHttpManagment = null;
		
		int type = requestBean.getType();
		switch (type) {
		case 100:
			iHttpManagment = new VolleyManagement<T>();
			if (VolleyManagement.requestQueue == null) {
				VolleyManagement.initQueue(context);
			}
			break;
		case 101:
			iHttpManagment = new XutilsManagement<T>(requestBean.getDefaultConnTimeout(), mNetWorkProxy);
			break;
		}
		
		if (iHttpManagment != null) {
			iHttpManagment.httpPerformRequestImageView(requestBean);
		} else if (requestBean.getCallBack() != null) {
			requestBean.getCallBack().onFailureCallBack("type 这个参数错误", requestBean.getUrl());
		}
	}
	
	public static <T> void uploadFile(UploadAndDownloadFile file, Context context) {
		if (requestSet.contains(file)) {
			return;
		}
		if (file.isShowDialog() && (context instanceof Activity)) {
			NetworkConstant.getDialog().showDialog((Activity) context);
		}
		IHttpManagment iHttpManagment = null;
		// Wraps the bean's upload/download callback rather than getCallBack, so progress events
		// can be forwarded.
		IHttpUploadAndDownloadCallBack callBack = file.getUploadAndDownloadCallBack();
		file.setCallBack(new BaseRequestCallBack<T>(context, callBack, file));
		
		int type = file.getType();
		switch (type) {
		case 100:
			iHttpManagment = new VolleyManagement<T>();
			if (VolleyManagement.requestQueue == null) {
				VolleyManagement.initQueue(context);
			}
			break;
		case 101:
			iHttpManagment = new XutilsManagement<T>(file.getDefaultConnTimeout(), mNetWorkProxy);
			break;
		}
		// The backend is stored on the file, even when it is null, so cancelUpLoadOrDownLoadFile
		// can reach it later.
		file.setManagmentFile(iHttpManagment);
		if (iHttpManagment != null) {
			iHttpManagment.httpUploadFile(file);
		} else {
			file.getCallBack().onFailureCallBack("type 这个参数错误", file.getUrl());
		}
	}
	
	/**
	 * Mirrors uploadFile step for step, but calls httpDownloadFile.
	 */
	public static <T> void downloadFile(UploadAndDownloadFile file, Context context) {
		if (requestSet.contains(file)) {
			return;
		}
		if (file.isShowDialog() && (context instanceof Activity)) {
			NetworkConstant.getDialog().showDialog((Activity) context);
		}
		IHttpManagment iHttpManagment = null;
		IHttpUploadAndDownloadCallBack callBack = file.getUploadAndDownloadCallBack();
		file.setCallBack(new BaseRequestCallBack<T>(context, callBack, file));
		
		int type = file.getType();
		switch (type) {
		case 100:
			iHttpManagment = new VolleyManagement<T>();
			if (VolleyManagement.requestQueue == null) {
				VolleyManagement.initQueue(context);
			}
			break;
		case 101:
			iHttpManagment = new XutilsManagement<T>(file.getDefaultConnTimeout(), mNetWorkProxy);
			break;
		}
		file.setManagmentFile(iHttpManagment);
		if (iHttpManagment != null) {
			iHttpManagment.httpDownloadFile(file);
		} else {
			file.getCallBack().onFailureCallBack("type 这个参数错误", file.getUrl());
		}
	}
	
	/**
	 * Returns silently for files not in requestSet. For a tracked file, the stored backend must be
	 * the xUtils one made for type 101, or the cast below fails.
	 */
	public static void cancelUpLoadOrDownLoadFile(UploadAndDownloadFile file) {
		if (!requestSet.contains(file)) {
			return;
		}
		XutilsManagement<UploadAndDownloadFile> managmentFile = (XutilsManagement<UploadAndDownloadFile>) file.getManagmentFile();
		managmentFile.cancelFile();
	}
	
	public static <T> void perSocketRequest(
			SocketRequestBean<T> requestBean, Context context) {
		if (requestSet.contains(requestBean)) {
			return;
		}
		// No Activity check is made here, so a context that shows a dialog must be an Activity.
		if (requestBean.isShowDialog()) {
			NetworkConstant.getDialog().showDialog((Activity) context);
		}
		IHttpCallBack callBack = requestBean.getCallBack();
		requestBean.setCallBack(new BaseRequestCallBack<T>(context, callBack, requestBean));
		// The bean goes to SocketManager with the wrapper already installed, so start and result
		// events pass through it.
		SocketManager.sendSocket(context, requestBean);
	}
	
	/**
	 * Only a tracked request with showDialog set is cancelled; anything else returns silently.
	 * Type 102 has no case here and is reported as a type error through the callback.
	 */
	public static <T> void cancelRequest(HttpRequestBean<T> requestBean) {
		if (!requestSet.contains(requestBean)) {
			return;
		}
		boolean isShowDialog = requestBean.isShowDialog();
		if (!isShowDialog) {
			return;
		}
		int type = requestBean.getType();
		IHttpManagment iHttpManagment = null;
		switch (type) {
		case 100:
			iHttpManagment = new VolleyManagement<T>();
			break;
        case 101:
            iHttpManagment = new XutilsManagement<T>(requestBean.getDefaultConnTimeout(), mNetWorkProxy);
            break;
		}
		if (iHttpManagment != null) {
			iHttpManagment.httpCancelRequest(requestBean);
		} else {
			requestBean.getCallBack().onFailureCallBack("type 这个参数错误", requestBean.getUrl());
		}
	}
	
	/**
	 * Only xUtils requests are cancelled here, and requestSet itself is not cleared.
	 */
	public static void cancelAllRequest() {
		if (requestSet == null) {
			return;
		}
		XutilsManagement.cancelAll();
	}
	
	/**
	 * Returns true when any tracked request has showDialog set, meaning a dialog-owning request is
	 * still in flight.
	 */
	public static boolean isCancel() {
		if (requestSet == null) {
			return false;
		}
		Iterator iterator = requestSet.iterator();
		HttpRequestBean<?> requestBean;
		while (iterator.hasNext()) {
			requestBean = (HttpRequestBean<?>) iterator.next();
			if (requestBean.isShowDialog()) {
				return true;
			}
		}
		return false;
	}
}
