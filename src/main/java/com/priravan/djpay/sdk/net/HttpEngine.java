/*
 * Sends a string body by HTTP POST and returns the response body as text, or null if no attempt
 * succeeds. A lazily created singleton holds the Context used for proxy detection. Each attempt
 * builds a fresh DefaultHttpClient with 10-second connect and read timeouts. On a mobile network
 * with a system proxy host, the client routes through that proxy. The four-argument executePost
 * also adds an appkey header and runs the body through Des3Util.encrypt with the secret;
 * JsonProtocol uses that variant.
 */
package com.priravan.djpay.sdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.priravan.djpay.sdk.util.Des3Util;
import com.priravan.djpay.sdk.util.LogUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpEngine {

	public static final String MAIN_URL = "";
	public static final String ALIPAY_URL = "";
	
	private static final String TAG = "HttpEngine";
	/**
	 * In seconds. It is multiplied by 1000 where applied because the timeout parameters take
	 * milliseconds, giving 10000 ms.
	 */
	private static final int TIMEOUT = 10;  //默认超时时间10s
	private static HttpEngine sInstance;
	private Context mContext;
	/**
	 * Attempts per call. Each call copies it into a local counter, so calls never share a count.
	 * With 1, the first failure ends the loop.
	 */
	private int mRetryCount = 1;  //重新请求次数
	
	private HttpEngine(Context context) {
		mContext = context;
	}
	
	/**
	 * Sets DEFAULT_PROXY only when three things hold: the active network is available, it is
	 * TYPE_MOBILE, and Proxy.getDefaultHost returns non-null. Otherwise params are left as they
	 * were and the client connects directly.
	 */
	private void detectProxy(HttpParams params) {
		ConnectivityManager conn = (ConnectivityManager)mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = conn.getActiveNetworkInfo();
		if (ni != null && ni.isAvailable() && ni.getType() == ConnectivityManager.TYPE_MOBILE) {
			String host = Proxy.getDefaultHost();
			int port = Proxy.getDefaultPort();
			if (host != null) {
				LogUtils.e(TAG, "Use proxy host= " + host + " port= " + port);
				HttpHost proxy = new HttpHost(host, port);
				params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
		}
	}
	
	/**
	 * synchronized so two threads cannot both see null and create two instances. The first Context
	 * passed is kept; Contexts passed on later calls are ignored.
	 */
	public static synchronized HttpEngine getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new HttpEngine(context);
		}
		return sInstance;
	}

	/**
	 * 发送Post请求
	 * @param param json格式的字符串
	 * @param url 请求地址
	 */
	public String executePost(String param, String url){
		String result = null;
		// 每次请求单独计算重试次数
		int retryCount = mRetryCount;
		// Every failure path decrements retryCount and continues: an exception from execute, a
		// null response or status line, a non-200 status, or an entity read error. Only a
		// successful read reaches break. With mRetryCount at 1, one failure leaves the loop and
		// result stays null.
		while (retryCount > 0) {
			HttpPost post = new HttpPost(url);
			LogUtils.v(TAG, "request =================>> " + url);
			LogUtils.v(TAG, param);
			LogUtils.v(TAG, "URL=" + url);
			LogUtils.v(TAG, "request <<================= " + url);
			
			StringEntity entity = null;
			try {
				// An encoding failure returns null at once instead of retrying, because building
				// the same entity again would fail the same way.
				entity = new StringEntity(param, HTTP.UTF_8);
			} catch (UnsupportedEncodingException e) {
				LogUtils.e(TAG, e);
				return null;
			}
			post.setEntity(entity);
			
			HttpParams params = new BasicHttpParams();
			// Stale checking matters only for reused connections, and each attempt builds a new
			// client with its own connection.
			HttpConnectionParams.setStaleCheckingEnabled(params, false);
			HttpConnectionParams.setConnectionTimeout(params, 1000 * TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, 1000 * TIMEOUT);
			detectProxy(params);
			HttpClient httpClient = new DefaultHttpClient(params);
			HttpResponse response = null;
			try {
				response = httpClient.execute(post);
			} catch (Exception e) {
				LogUtils.e(TAG, e);
				retryCount --;
				LogUtils.e(TAG, "connect fail retry to request");
				continue;
			}
			if (response == null || response.getStatusLine() == null) {
				retryCount --;
				LogUtils.e(TAG, "response/getStatusLine() is null retry to request");
				continue;
			}
			
			int httpCode = response.getStatusLine().getStatusCode();
			LogUtils.e(TAG, "httpCode = " + httpCode + ", url = " + url);
			LogUtils.e(TAG, "httpCode = " + httpCode);
			// Any status other than 200 counts as a failure, including other 2xx codes.
			if (httpCode != HttpStatus.SC_OK) {
				retryCount -- ;
				LogUtils.e(TAG, "Retry to request!");
				continue;
			}
			
			try {
				// result is assigned only here, so the method returns null unless one attempt
				// reads a body.
				result = EntityUtils.toString(response.getEntity());
				LogUtils.v(TAG, "response =================>> " + url);
				LogUtils.v(TAG, result + "");
				LogUtils.v(TAG, "response <<================= " + url);
			} catch (ParseException e) {
				LogUtils.e(TAG, e);
				retryCount --;
				continue;
			} catch (IOException e) {
				LogUtils.e(TAG, e);
				retryCount --;
				continue;
			}
			break;
		}
		return result;
	}

	/**
	 * Same retry flow as the two-argument form, plus an appkey header and an encrypted body.
	 * JsonProtocol calls this with the CP app key, secret, and REQUEST_URL plus the protocol path.
	 * The reply is returned as received; its msg field is decrypted later in JsonProtocol.
	 */
	public String executePost(String param,String appKey, String secret, String mainUrl) {
		LogUtils.v(TAG, "appkey =================>> " + appKey);
		LogUtils.v(TAG, "url =================>> " + mainUrl);
		String result = null;
		// 每次请求单独计算重试次数
		int retryCount = mRetryCount;
		
		while (retryCount > 0) {
			HttpPost post = new HttpPost(mainUrl);
			post.addHeader("appkey", appKey);

			LogUtils.v(TAG, "request URL==================>> " + mainUrl);
			LogUtils.v(TAG, "request ===================>> " + param);
			

			StringEntity entity = null;
			try {
				// The JSON text is replaced by Des3Util.encrypt's output for the given secret
				// before being wrapped as a UTF-8 entity.
				String encryptedParam = Des3Util.encrypt(param, secret);
				LogUtils.e(TAG, "request================>"+encryptedParam);
				entity = new StringEntity(encryptedParam, HTTP.UTF_8);
			} catch (UnsupportedEncodingException e) {
				LogUtils.e(TAG, e);
				return null;
			}
			post.setEntity(entity);
			
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setStaleCheckingEnabled(params, false);
			HttpConnectionParams.setConnectionTimeout(params, 1000 * TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, 1000 * TIMEOUT);
			detectProxy(params);
			HttpClient httpClient = new DefaultHttpClient(params);
			HttpResponse response = null;
			try {
				response = httpClient.execute(post);
			} catch (Exception e) {
				LogUtils.e(TAG, e);
				retryCount --;
				LogUtils.e(TAG, "connect fail retry to request");
				continue;
			}
			if (response == null || response.getStatusLine() == null) {
				retryCount --;
				LogUtils.e(TAG, "response/getStatusLine() is null retry to request");
				continue;
			}
			
			int httpCode = response.getStatusLine().getStatusCode();
			LogUtils.e(TAG, "httpCode = " + httpCode + ", url = " + mainUrl);
			LogUtils.e(TAG, "httpCode = " + httpCode);
			if (httpCode != HttpStatus.SC_OK) {
				retryCount -- ;
				LogUtils.e(TAG, "Retry to request!");
				continue;
			}
			
			try {
				result = EntityUtils.toString(response.getEntity());
				LogUtils.v(TAG, "response =================>> " + mainUrl);
				LogUtils.v(TAG, "response.Entity:" + result);
				LogUtils.v(TAG, "response <<================= " + mainUrl);
			} catch (ParseException e) {
				LogUtils.e(TAG, e);
				retryCount --;
				continue;
			} catch (IOException e) {
				LogUtils.e(TAG, e);
				retryCount --;
				continue;
			}
			break;
		}
		return result;
	}

}
