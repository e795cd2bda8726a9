/*
 * Builds the pay request's msg section from a PaymentItem and returns the decrypted msg text
 * unchanged as its data. The price is rounded to two decimals and sent as a string. Callback info,
 * description, product name, pay type and the item's sign go alongside it. The path also carries
 * the app key as a query parameter, in addition to the appkey header that HttpEngine adds.
 */
package com.priravan.djpay.sdk.protocol;

import android.content.Context;

import com.priravan.djpay.sdk.PayManage;
import com.priravan.djpay.sdk.item.PaymentItem;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class PayProtocol extends JsonProtocol<String> {
    private PaymentItem mItem;
    
    public final static String REQ_MSG = "msg";
    public final static String REQ_SIGN = "sign";
    private final static String PRICE = "price";
    private final static String CALLBACKINFO = "callbackinfo";
    private final static String DESC = "desc";
    private final static String PAYTYPE = "payType";
    
    private final static String PRDNAME = "prdName"; //商品名称
    public final static String REQ_ORDERID = "orderId";
    public final static String REQ_ORDERTYPE = "orderType";
    public final static String REQ_PAYTYPE = "payType";
    public final static String REQ_PRICE = "price";
    public final static String REQ_SGIN = "sgin";
    public final static String REQ_RECACCOUNT = "recAccount";
    
    public PayProtocol(Context context, PaymentItem item) {
        super(context);
        mItem = item;
    }

    @Override
    public JSONObject getExtJson() {
        return null;
    }

    @Override
    public JSONObject getMsgJson() {
        JSONObject msg = new JSONObject();
        // Going through String.valueOf keeps binary float noise out of BigDecimal. 9.995f prints
        // as "9.995" and rounds half-up to "10.00", where new BigDecimal of the float itself would
        // give 9.99; 0.1f gives "0.10".
        BigDecimal bigDecimalPrice = new BigDecimal(String.valueOf(mItem.getMoney()));
        //对商品出售价格四舍五入，保留小数点后两位
        
        String money = bigDecimalPrice.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        try {
        	
            msg.put(PRICE, money);
            msg.put(CALLBACKINFO, mItem.getCallBackInfo());
            msg.put(DESC, mItem.getDesc());
            msg.put(PRDNAME, mItem.getName());
            msg.put(PAYTYPE, mItem.getPayType());
            // The item's sign is sent under the key sgin.
            msg.put(REQ_SGIN, mItem.getSign());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    @Override
    public String getURL() {
        // Reads the app key from PayManage at call time, not from the mCPInfo captured in the
        // constructor.
        return "web/sdk/v2/pay?appkey="+PayManage.getInstance().getCpInfo().getAppKey();
    }

    @Override
    public String onResponse(int code, String data) {
        return data;
    }
}
