/*
 * Holds the settings for one network request: the URL, the method (POST unless changed), headers,
 * a body map or an object to turn into JSON, charsets, the callback, interceptor and parse object,
 * and how the response is typed. It also holds the dialog and log switches and a slot for the
 * response headers. Callers fill it through setters. The public flag field is a bitmask:
 * setBodyObjectTojson turns on SET_OBJECT_TO_JSON, and checkSet tests a bit. Two beans are equal
 * when their tag and URL, joined as text, are the same.
 */
package com.jd.mrd.network_common.bean;

import com.alibaba.fastjson.TypeReference;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Interface.IHttpInterceptor;
import com.jd.mrd.network_common.Interface.IHttpParseObject;
import com.jd.mrd.network_common.constant.NetworkConstant;

import java.util.HashMap;

/**
 * 发起网络请求实体类
 */
public class HttpRequestBean<T> {

    //<editor-fold desc="标记位位运算--開始">
    public static final int SET_OBJECT_TO_JSON = 1;
    //</editor-fold>

    protected int type;
    protected String url;
    protected NetworkConstant.HttpMethod method = NetworkConstant.HttpMethod.POST;
    public IHttpCallBack callBack;
    /**
     * Both maps start empty rather than null, so callers can put entries into the map the getter
     * returns. A setter replaces the whole map and can leave it null.
     */
    protected HashMap<String, String> headerMap = new HashMap<>();
    protected HashMap<String, String> bodyMap = new HashMap<>();
    protected TypeReference typeReference;
    protected IHttpInterceptor httpInterceptor;
    protected Class responseClazz;
    protected Object tag;
    protected boolean isShowDialog = true;
    protected String charset = "utf-8";
    protected int requstType;
    protected IHttpParseObject parseObject;
    protected boolean isShowLog = true;
    /**
     * Holds bits that are ORed together. In this class only setBodyObjectTojson sets one
     * (SET_OBJECT_TO_JSON); read it with checkSet(flag, bit).
     */
    public int flag;
    protected Object bodyObjectTojson;
    //返回报文头
    private HashMap<String, String> responseHeader = new HashMap<>();
    //返回值是否为JSOM
    private boolean isJson = true;
    private String xmlStr;
    //请求时处理传递封装的报文格式
    private String requestProcessCharset = "utf-8";
    private int defaultConnTimeout = 15 * 1000;


    public HttpRequestBean() {

    }

    /**
     * This is the only place responseClazz is assigned, because there is no setter. With the
     * no-arg constructor it stays null.
     */
    public HttpRequestBean(Class responseClazz) {
        this.responseClazz = responseClazz;
    }



    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public NetworkConstant.HttpMethod getMethod() {
        return method;
    }

    public void setMethod(NetworkConstant.HttpMethod method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public IHttpCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(IHttpCallBack callBack) {
        this.callBack = callBack;
    }

    public HashMap<String, String> getHeaderMap() {
        return headerMap;
    }

    public void setHeaderMap(HashMap<String, String> headerMap) {
        // Replaces the map object rather than merging into it, so entries put into the earlier map
        // are no longer seen.
        this.headerMap = headerMap;
    }

    public int getRequstType() {
        return requstType;
    }

    public void setRequstType(int requstType) {
        this.requstType = requstType;
    }

    public HashMap<String, String> getBodyMap() {
        return bodyMap;
    }

    public void setBodyMap(HashMap<String, String> bodyMap) {
        this.bodyMap = bodyMap;
    }


    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public IHttpInterceptor getHttpInterceptor() {
        return httpInterceptor;
    }

    public void setHttpInterceptor(IHttpInterceptor httpInterceptor) {
        this.httpInterceptor = httpInterceptor;
    }

    public Class getResponseClazz() {
        return responseClazz;
    }

    public boolean isShowDialog() {
        return isShowDialog;
    }

    public void setShowDialog(boolean showDialog) {
        isShowDialog = showDialog;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public TypeReference getTypeReference() {
        // When no reference was set, a new TypeReference for String is built on every call. The
        // getter therefore never returns null.
        return typeReference == null ? new TypeReference<String>() {} : typeReference;
    }

    public void setTypeReference(TypeReference typeReference) {
        this.typeReference = typeReference;
    }

    public IHttpParseObject getParseObject() {
        return parseObject;
    }

    public void setParseObject(IHttpParseObject parseObject) {
        this.parseObject = parseObject;
    }

    public boolean isShowLog() {
        return isShowLog;
    }

    public void setShowLog(boolean showLog) {
        isShowLog = showLog;
    }

    @Override
    public int hashCode() {
        if (!(this instanceof HttpRequestBean)) {
            return super.hashCode();
        }
        // Joins tag and URL the same way equals does, so equal beans share a hash. A null tag or
        // URL turns into the text "null", so a request with neither set hashes as "nullnull".
        return (getTag() + getUrl()).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof HttpRequestBean)) {
            return false;
        }
        // Method, headers and body play no part here. A bean with tag "t" and URL "u" equals any
        // other bean whose joined text is "tu".
        String obj1 = getTag() + getUrl();
        String obj2 = ((HttpRequestBean) obj).getTag() + ((HttpRequestBean) obj).getUrl();
        return obj1.equals(obj2);
    }

    public Object getBodyObjectTojson() {
        return bodyObjectTojson;
    }

    public void setBodyObjectTojson(Object bodyObjectTojson) {
        // A null argument is ignored, so an earlier body object and its flag bit stay in place.
        // With flag 0, setting an object makes flag 1.
        if (bodyObjectTojson != null) {
            this.flag = this.flag | SET_OBJECT_TO_JSON;
            this.bodyObjectTojson = bodyObjectTojson;
        }
    }

    public static boolean checkSet(int allTypes, int eachValue) {
        // A bit counts as set when the AND of the two values is positive. For example, checkSet(3,
        // 1) gives 3 & 1 = 1, so true, and checkSet(2, 1) gives 0, so false.
        return (allTypes & eachValue) > 0;
    }

    public HashMap<String, String> getResponseHeader() {
        return responseHeader;
    }

    public void setResponseHeader(HashMap<String, String> responseHeader) {
        this.responseHeader = responseHeader;
    }

    public boolean isJson() {
        return isJson;
    }

    public void setJson(boolean json) {
        this.isJson = json;
    }

    public String getXmlStr() {
        return xmlStr;
    }

    public void setXmlStr(String xmlStr) {
        this.xmlStr = xmlStr;
    }

    public String getRequestProcessCharset() {
        return requestProcessCharset;
    }

    public void setRequestProcessCharset(String requestProcessCharset) {
        this.requestProcessCharset = requestProcessCharset;
    }

    public boolean isHttps(){
        // A null URL gives false. Otherwise the result is true only if the URL text begins with
        // "https".
        return url!=null&&url.startsWith("https");
    }

    public int getDefaultConnTimeout() {
        return defaultConnTimeout;
    }

    /**
     * 给定默认当超时
     * @param defaultConnTimeout
     */
    public void setDefaultConnTimeout(int defaultConnTimeout) {
        this.defaultConnTimeout = defaultConnTimeout;
    }
}
