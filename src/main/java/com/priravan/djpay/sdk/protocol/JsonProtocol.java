/*
 * Base for the SDK's JSON request/response exchanges. request() stamps mTime and builds a head
 * object plus a body holding msg, device and ext sections. It posts them through HttpEngine with
 * the stored CP app key and secret to REQUEST_URL plus the subclass path. The reply's code and st
 * fields set mCode and mCodeDesc. A non-empty msg field is decrypted and passed to the subclass's
 * onResponse, whose result becomes getData. Subclasses supply getMsgJson, getExtJson, getURL and
 * onResponse, and state from the last request stays on the instance.
 */
package com.priravan.djpay.sdk.protocol;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.priravan.djpay.sdk.AnzhidjPay;
import com.priravan.djpay.sdk.PayManage;
import com.priravan.djpay.sdk.item.CPDJInfo;
import com.priravan.djpay.sdk.net.HttpEngine;
import com.priravan.djpay.sdk.util.Des3Util;
import com.priravan.djpay.sdk.util.LogUtils;
import com.priravan.djpay.sdk.util.RequestAddressUtil;
import com.priravan.djpay.sdk.util.SysUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonProtocol<T> {
	
	protected static final String TAG = "JsonProtocol";
	
	/**
	 * Evaluated once at class initialization. Every request uses that value plus the subclass
	 * path.
	 */
	public final static String REQUEST_URL = RequestAddressUtil.getREQUEST_URL_PAY();
 
    protected AnzhidjPay mCenter;
    protected CPDJInfo mCPInfo;

    public Context mContext;
    public static final String HEADER = "head";
    public static final String BODY = "body";
    public static final String DEVICE = "device";
    public static final String EXT = "ext";
  
    protected JSONObject mResponse;
    public static final String ST = "st";
    public static final String SC = "code";
    public static final String MSG = "msg";

    /**
     * mCode starts as CODE_NONE (-1) and is overwritten by the server's code field; 1 is treated
     * as success.
     */
    public static final int CODE_OK = 1;
    public static final int CODE_NONE = -1;
    public int mCode = CODE_NONE;
    private String mCodeDesc = "";
    
    /** --------------------------Header--------------------------- */
    public static final String APPKEY = "appkey";
    public static final String APPVERSION = "appversion";
    public static final String VERSION = "version";
    public static final String SIGN = "sign";
    public static final String TIME = "time";
    private String mTime;
    private T mData;
    private static final String VERSIONCODE = "versioncode";
    
    /** --------------------------Device--------------------------- */
    public static final String DEVICEID = "deviceid";
    public static final String OS = "os";
    public static final String OSVERSION = "osversion";
    public static final String NETTYPE = "nettype";
    public static final String CHANNEL = "channel";
    private static final String IMSI = "imsi";
    private static final String MAC = "mac";
    private static final String DEVICE_TYPE = "device_type";
    private static final String NET_SERVER = "net_server";
    private static final String SERVERID = "serverid";
    private static final String SCREEN = "screen";
    private static final String SDK = "sdk";
    private static final String IP = "ip";
    
    /** --------------------------Ext--------------------------- */
    public static final String TEL = "tel";
    public static final String UID = "uid";
    
    /** --------------------------Msg--------------------------- */
    public static final String MSGTIME = "msgtime";
    
    /**
     * Captures the CP info from PayManage at construction. If it is null, executePost returns
     * CODE_NONE without sending anything.
     */
    public JsonProtocol(Context context) {
        mCPInfo = PayManage.getInstance().getCpInfo();
        mContext = context;
    }

    /**
     * Fourteen digits, year through second, in the default time zone.
     */
    protected String createTime() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System
                .currentTimeMillis()));
    }

    public JSONObject createBody() throws JSONException {
        JSONObject body = new JSONObject();
        JSONObject msg = getMsgJson();
        // A null section from a subclass is replaced by an empty object, so the body always has
        // all three keys. The three subclasses here return null for ext, which gives ext:{}.
        body.put(getMSGLable(), msg == null ? new JSONObject() : msg);

        JSONObject device = getDeviceJson();
        body.put(getDeviceLable(), device == null ? new JSONObject() : device);
        
        JSONObject ext = getExtJson();
        body.put(getEXTLable(), ext == null ? new JSONObject() : ext);

        return body;
    }
    
    protected int executePost(JSONObject jRequest) throws JSONException {
        if (mCPInfo == null) {
            return CODE_NONE;
        }
        
        // When offline, returns CODE_NONE before any HTTP call; request() then stores that in
        // mCode.
        if (SysUtils.isNetworkDisabled(mContext)) {
            mCodeDesc = "网络连接异常，请稍后重试";
            return CODE_NONE;
        }
        
        String response = HttpEngine.getInstance(mContext).executePost
        (jRequest.toString(), mCPInfo.getAppKey(), mCPInfo.getSecret(),REQUEST_URL + getURL());
		
        if (!TextUtils.isEmpty(response)) {
            mResponse = new JSONObject(response);
            // optInt yields 0 when code is absent or not numeric. A reply without code therefore
            // ends as 0, which is neither CODE_OK nor CODE_NONE.
            mCode = mResponse.optInt(SC);
            mCodeDesc = mResponse.optString(ST);
            String msg = mResponse.optString(MSG);
            if (!TextUtils.isEmpty(msg)) {
                try {
                    // msg is decrypted with the same secret that encrypted the request. An empty
                    // result, or any exception from decryption or onResponse, forces CODE_NONE,
                    // while mCodeDesc keeps the server's st text.
                    msg = Des3Util.decrypt(msg, mCPInfo.getSecret());
                    LogUtils.e(TAG, "用户中心 " + getURL() + "  返回数据  MSG: " + msg);
                    if (!TextUtils.isEmpty(msg)) {
                        mData = onResponse(mCode, msg); //解析数据
                    } else {
                        mCode = CODE_NONE; // msg that doesn't decrypt
                    }
                    LogUtils.e(TAG, "mData" + mData);
                } catch (Exception e) {
                    LogUtils.e("", e);
                    mCode = CODE_NONE;
                }
            }
        } else {
        	// An empty or null body means every HTTP attempt failed. mCode then keeps its value
        	// from before the call, and the network message is set.
        	mCodeDesc = "网络连接异常，请稍后重试";
        }
        return mCode;
         
    }
    
    /**
     * mTime must be set first because getHeadJson copies it into the time field. If building or
     * posting throws, the catch returns the current mCode, which is still the earlier value
     * because the assignment never ran. One example is a JSONException from a reply that is not
     * JSON.
     */
    public int request() {
        JSONObject jsonRequest = new JSONObject();
        int code = CODE_NONE;
        try {
            mTime = createTime();
            jsonRequest.put(HEADER, getHeadJson());
            jsonRequest.put(BODY, createBody());
            code = mCode = executePost(jsonRequest);
        } catch (Exception e) {
            LogUtils.e("", e);
            code = mCode;
        }
        return code;
    }
    
    public JSONObject getHeadJson() {
        JSONObject head = null;
        try {
        	head = new JSONObject();
            head.put(APPKEY, mCPInfo.getAppKey());
            head.put(VERSION, SysUtils.getVersion());
            head.put("c", SysUtils.getc(mContext));
            // The sign field is always sent as an empty string.
            head.put(SIGN, "");
            head.put(TIME, mTime);
            head.put(VERSIONCODE, SysUtils.getVersionCode());
            head.put("atype", RequestAddressUtil.ATYPE);
        } catch (JSONException e) {
            LogUtils.e("", e);
            // On a JSON error the whole head becomes null, and JSONObject.put with a null value
            // removes the head key from the request.
            head = null;
        }
        return head;
    }

    /**
     * Hook called at the end of getDeviceJson so subclasses can add fields to the device object;
     * it does nothing here.
     */
    protected void getStatisticsJSON(JSONObject deviceJson) {
    }


    protected JSONObject getDeviceJson() {
        JSONObject device = new JSONObject();
        try {
            device.put(DEVICEID,  SysUtils.getIMEI(mContext) );    
            device.put(OS, "android");
            device.put(OSVERSION, Build.VERSION.RELEASE);
            device.put(NETTYPE, SysUtils.getNetType(mContext));
            device.put(APPVERSION, SysUtils.getAppVersionCode(mContext));
            device.put(CHANNEL, "anzhi");
            device.put(DEVICE_TYPE, Build.MODEL);  //型号
            device.put(NET_SERVER, SysUtils.getNetOP(mContext));//运营商信息
            device.put(SCREEN, SysUtils.getScreenSize(mContext));//分辨率信息
            device.put(IMSI, SysUtils.getIMSI(mContext));
            device.put(MAC, SysUtils.getMAC(mContext));
            device.put(SDK, Build.VERSION.SDK);
            device.put(IP, SysUtils.getIP(mContext));
            // A JSONException part-way through keeps the keys already put and skips the rest,
            // including this hook.
            getStatisticsJSON(device);
        } catch (JSONException e) {
            LogUtils.e("", e);
        }
        
        return device;
    }
    
    public String getDeviceLable() {
        return DEVICE;
    }
    
    public abstract JSONObject getExtJson();
    
    public String getEXTLable() {
        return EXT;
    }
    
    /**
     * 获取MsgJson
     */
    public abstract JSONObject getMsgJson();

    /**
     * 获取MSG()key值
     */
    public String getMSGLable() {
        return MSG;
    }

    /**
     * 获取请求路径
     */
    public abstract String getURL();

    /*
     * 回调函数
     */
    public abstract T onResponse(int code, String data);

    /*
     * 返回code
     */
    public int getCode() {
        return mCode;
    }

    /*
     * 返回codeDesc
     */
    public String getCodeDesc() {
        return mCodeDesc;
    }

    public T getData() {
        return mData;
    }


	public String getTime() {
		return mTime;
	}

	
}
