/*
 * Stand-in for the market's pay server (not reachable here), http://pay.market.example/ on this
 * machine. Each request is POST web/sdk/v2/<path> with header appkey and, as body, the Base64 of
 * the request JSON 3DES-encrypted under the app's secret; each answer is
 * {"code":1 on success,"st":text shown on failure,"msg":Base64 of the encrypted payload}.
 * - topay, msg {price}: the pay types the app offers, and a sign that stays good for the app's
 *   further orders;
 * - pay, msg {price,callbackinfo,desc,prdName,payType,sgin}: a new order and its pay type's pay
 *   data (Alipay order text, UnionPay transaction number, WeChat plugin pay string);
 * - queryOrderRecord, msg {orderId,orderResult,payType}: the order's record with its own
 *   callbackinfo, its code 1 paid / 3 cancelled / 2 pending / 0 failed.
 * Apps, signs and orders are kept in memory.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PayServer {

	/** The app of feedata_anzhi.xml. */
	public static final String APP_KEY = "azk-xmxx-zxb-0001";
	private static final String APP_SECRET = "Qm3xT8pLw2Ry7VbN4cJk9HsD";

	/** Each app's secret, by appkey. */
	private static final Map<String, String> secrets = new ConcurrentHashMap<>();
	/** The pay types each app offers, by appkey. */
	private static final Map<String, int[]> payTypes = new ConcurrentHashMap<>();
	/** The signs given out, with the appkey each was given to. */
	private static final Map<String, String> signs = new ConcurrentHashMap<>();
	private static final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
	private static final AtomicLong orderCount = new AtomicLong();
	private static boolean started = false;

	private PayServer() {
	}

	public static synchronized void start() throws IOException {
		if (started) {
			return;
		}
		secrets.put(APP_KEY, APP_SECRET);
		offer(APP_KEY, 9, 17, 19);
		HttpServer server = Servers.http(80);
		server.createContext("/web/sdk/v2/", PayServer::handle);
		server.start();
		started = true;
	}

	/** Sets the pay types (9 UnionPay, 17 Alipay, 19 WeChat) the app offers. */
	public static void offer(String appKey, int... types) {
		payTypes.put(appKey, types);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String appKey = exchange.getRequestHeaders().getFirst("appkey");
		String secret = appKey == null ? null : secrets.get(appKey);
		String answer;
		try {
			if (secret == null) {
				throw new Refusal("应用不存在");
			}
			JSONObject payload = answer(exchange, appKey, secret);
			answer = new JSONObject().put("code", 1).put("st", "")
					.put("msg", crypt(Cipher.ENCRYPT_MODE, secret, payload.toString())).toString();
		} catch (Refusal e) {
			answer = "{\"code\":0,\"st\":" + JSONObject.quote(e.getMessage()) + "}";
		} catch (JSONException e) {
			throw new IOException(e);
		}
		Servers.send(exchange, "application/json", answer);
	}

	private static final class Refusal extends Exception {
		Refusal(String st) {
			super(st);
		}
	}

	private static JSONObject answer(HttpExchange exchange, String appKey, String secret)
			throws IOException, JSONException, Refusal {
		JSONObject request;
		try {
			request = new JSONObject(crypt(Cipher.DECRYPT_MODE, secret, Servers.body(exchange)));
		} catch (Exception e) {
			throw new Refusal("请求数据无法解密");
		}
		JSONObject head = request.optJSONObject("head");
		JSONObject body = request.optJSONObject("body");
		JSONObject msg = body == null ? null : body.optJSONObject("msg");
		if (head == null || msg == null || !appKey.equals(head.optString("appkey"))) {
			throw new Refusal("请求数据不完整");
		}
		String path = exchange.getRequestURI().getPath().substring("/web/sdk/v2/".length());
		switch (path) {
			case "topay":
				return topay(appKey, msg);
			case "pay":
				if (!appKey.equals(Servers.query(exchange.getRequestURI().getRawQuery()).get("appkey"))) {
					throw new Refusal("请求数据不完整");
				}
				return pay(appKey, secret, msg);
			case "queryOrderRecord":
				return query(appKey, msg);
			default:
				throw new Refusal("接口不存在");
		}
	}

	private static String need(JSONObject msg, String name) throws Refusal {
		String value = msg.optString(name);
		if (value.isEmpty()) {
			throw new Refusal("缺少参数" + name);
		}
		return value;
	}

	private static float price(JSONObject msg) throws Refusal {
		try {
			float price = Float.parseFloat(need(msg, "price"));
			if (price > 0) {
				return price;
			}
		} catch (NumberFormatException e) {
			// refused below
		}
		throw new Refusal("价格错误");
	}

	private static JSONObject topay(String appKey, JSONObject msg) throws JSONException, Refusal {
		price(msg);
		JSONArray list = new JSONArray();
		for (int type : payTypes.get(appKey)) {
			list.put(new JSONObject().put("payCode", type));
		}
		String sign = UUID.randomUUID().toString().replace("-", "");
		signs.put(sign, appKey);
		return new JSONObject().put("listPayment", list).put("sign", sign);
	}

	private static JSONObject pay(String appKey, String secret, JSONObject msg) throws JSONException, Refusal {
		float price = price(msg);
		String callbackInfo = need(msg, "callbackinfo");
		String name = need(msg, "prdName");
		int payType = msg.optInt("payType", -1);
		if (!appKey.equals(signs.get(msg.optString("sgin")))) {
			throw new Refusal("订单签名错误");
		}
		boolean offered = false;
		for (int type : payTypes.get(appKey)) {
			offered |= type == payType;
		}
		if (!offered) {
			throw new Refusal("不支持该支付方式");
		}
		String orderId = "AZ" + System.currentTimeMillis() + orderCount.incrementAndGet();
		orders.put(orderId, new JSONObject().put("appkey", appKey).put("callbackinfo", callbackInfo)
				.put("payType", payType).put("price", price).put("code", 2));
		String data;
		if (payType == 17) {
			String content = "out_trade_no=\"" + orderId + "\"&subject=\"" + name + "\"&total_fee=\"" + price + "\"";
			data = new JSONObject().put("content", URLEncoder.encode(content, StandardCharsets.UTF_8).replace("+", "%20"))
					.put("sign", digest(content + secret)).toString();
		} else if (payType == 9) {
			data = String.valueOf(Math.abs(orderId.hashCode())) + orderCount.get();
		} else {
			data = "mhtOrderNo=" + orderId + "&mhtOrderAmt=" + Math.round(price * 100) + "&mhtOrderName=" + name
					+ "&mhtSignature=" + digest(orderId + secret);
		}
		return new JSONObject().put("orderId", orderId).put("msg", data);
	}

	private static JSONObject query(String appKey, JSONObject msg) throws JSONException, Refusal {
		String orderId = msg.optString("orderId");
		JSONObject order = orders.get(orderId);
		if (order == null || !appKey.equals(order.getString("appkey"))) {
			throw new Refusal("订单不存在");
		}
		// the pay screen's result: 0 paid, 1 failed, 2 unknown, 3 cancelled, 4 left
		int code;
		switch (msg.optInt("orderResult", -1)) {
			case 0: code = 1; break;
			case 2: code = 2; break;
			case 3: case 4: code = 3; break;
			default: code = 0; break;
		}
		order.put("code", code);
		return new JSONObject().put("code", code).put("callbackinfo", order.getString("callbackinfo"))
				.put("orderId", orderId);
	}

	/** Base64 of text 3DES-encrypted under secret, or the text of Base64 decrypted under it. */
	private static String crypt(int mode, String secret, String text) {
		try {
			Cipher cipher = Cipher.getInstance("DESede");
			cipher.init(mode, new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "DESede"));
			if (mode == Cipher.ENCRYPT_MODE) {
				return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
			}
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text.trim())), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static String digest(String text) {
		try {
			return Base64.getEncoder().encodeToString(
					MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
