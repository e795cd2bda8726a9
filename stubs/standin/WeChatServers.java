/*
 * Stand-ins for two servers that can't be had here:
 * - the app config server, http://wx.service.example:8998/getWxApp?value=<Base64 of
 *   pid=…&lsn=…&imsi=…&chlid=…&appid=…&imei=…&package=…>: it answers the WeChat config of an app
 *   it knows by its package (resultCode=0&appid=…&mchid=…&apikey=…&appsecret=…&notifyurl=…), and
 *   another resultCode otherwise;
 * - WeChat's API, https://api.weixin.qq.com: sns/oauth2/access_token trades a code that the
 *   WeChat stand-in issued for tokens, sns/oauth2/refresh_token renews them, sns/userinfo answers
 *   the user's info; a bad appid, secret, code or token gets WeChat's errcode/errmsg.
 * Apps, codes and tokens are kept in memory.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WeChatServers {

	public static final String APP_PACKAGE = "wb.gc.xmxx.zxb.anzhi";
	public static final String NICKNAME = "测试玩家";

	/** The apps the config server knows, by package: appid, mchid, apikey, appsecret, notifyurl. */
	public static final Map<String, String[]> APPS = new ConcurrentHashMap<>();

	private static final Map<String, String> codes = new ConcurrentHashMap<>();
	private static final Map<String, String> accessTokens = new ConcurrentHashMap<>();
	private static final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
	private static boolean started = false;

	private WeChatServers() {
	}

	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		APPS.put(APP_PACKAGE, new String[] {"wx3c1f7e9a5b2d4068", "1488230011",
				"7d2f9a41c3e85b60d1a7f4e2c9b83a15", "e6b2d9f04a7c13858f2e6d1b0c9a7f34",
				"http://pay.market.example/wx/notify"});
		HttpServer config = Servers.http(8998);
		config.createContext("/getWxApp", exchange ->
				Servers.send(exchange, "text/plain", config(exchange.getRequestURI().getRawQuery())));
		config.start();
		HttpServer api = Servers.https(443);
		api.createContext("/sns/", exchange -> Servers.send(exchange, "application/json",
				api(exchange.getRequestURI().getPath(), Servers.query(exchange.getRequestURI().getRawQuery()))));
		api.start();
		started = true;
	}

	/** A new one-time login code for appId, as WeChat's server gives the WeChat app. */
	public static String issueCode(String appId) {
		String code = UUID.randomUUID().toString().replace("-", "");
		// Codes stay in the map until an access_token request uses them, with no time limit,
		// unlike WeChat, whose login codes expire a few minutes after they are issued.
		codes.put(code, appId);
		return code;
	}

	static String config(String rawQuery) {
		Map<String, String> fields;
		try {
			String value = rawQuery != null && rawQuery.startsWith("value=") ? rawQuery.substring(6) : "";
			fields = Servers.query(new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8));
		} catch (IllegalArgumentException e) {
			return "resultCode=2&msg=bad value";
		}
		String[] app = fields.get("package") == null ? null : APPS.get(fields.get("package"));
		if (app == null) {
			return "resultCode=1&msg=unknown app";
		}
		return "resultCode=0&appid=" + app[0] + "&mchid=" + app[1] + "&apikey=" + app[2]
				+ "&appsecret=" + app[3] + "&notifyurl=" + app[4];
	}

	private static String[] appOf(String appId) {
		for (String[] app : APPS.values()) {
			if (app[0].equals(appId)) {
				return app;
			}
		}
		return null;
	}

	static String api(String path, Map<String, String> q) {
		try {
			String appId = q.get("appid");
			String[] app = appOf(appId);
			switch (path) {
				case "/sns/oauth2/access_token":
					if (app == null) {
						return error(40013, "invalid appid");
					}
					if (!app[3].equals(q.get("secret"))) {
						return error(40125, "invalid appsecret");
					}
					if (q.get("code") == null || !appId.equals(codes.remove(q.get("code")))) {
						return error(40029, "invalid code");
					}
					return token(appId, UUID.randomUUID().toString().replace("-", ""));
				case "/sns/oauth2/refresh_token":
					if (app == null) {
						return error(40013, "invalid appid");
					}
					String refresh = q.get("refresh_token");
					if (refresh == null || !appId.equals(refreshTokens.get(refresh))) {
						return error(40030, "invalid refresh_token");
					}
					return token(appId, refresh);
				case "/sns/userinfo":
					String owner = q.get("access_token") == null ? null : accessTokens.get(q.get("access_token"));
					if (owner == null) {
						return error(40001, "invalid credential, access_token is invalid or not latest");
					}
					if (!openId(owner).equals(q.get("openid"))) {
						return error(40003, "invalid openid");
					}
					return new JSONObject().put("openid", openId(owner)).put("nickname", NICKNAME)
							.put("sex", 1).put("province", "Guangdong").put("city", "Shenzhen")
							.put("country", "CN").put("headimgurl", "").put("privilege", new JSONArray())
							.put("unionid", "u" + openId(owner)).toString();
				default:
					return error(-1, "system error");
			}
		} catch (JSONException e) {
			return error(-1, "system error");
		}
	}

	/** The one user's openid within the app appId. */
	public static String openId(String appId) {
		// Every user of an app gets this same openid, unlike WeChat, which gives each user their
		// own openid within an app.
		return "o" + Integer.toHexString(appId.hashCode()) + "user1";
	}

	private static String token(String appId, String refreshToken) throws JSONException {
		String access = UUID.randomUUID().toString().replace("-", "");
		// The access token stays valid for as long as the process runs, though the answer says
		// expires_in 7200; WeChat's access tokens stop working once those seconds have passed.
		accessTokens.put(access, appId);
		refreshTokens.put(refreshToken, appId);
		return new JSONObject().put("access_token", access).put("expires_in", 7200)
				.put("refresh_token", refreshToken).put("openid", openId(appId))
				.put("scope", "snsapi_userinfo").toString();
	}

	private static String error(int errcode, String errmsg) {
		return "{\"errcode\":" + errcode + ",\"errmsg\":\"" + errmsg + "\"}";
	}
}
