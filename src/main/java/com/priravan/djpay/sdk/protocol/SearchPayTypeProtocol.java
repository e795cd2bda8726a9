/*
 * Posts only the price, rounded to a two-decimal string the same way PayProtocol rounds it, to the
 * topay path. It returns the decrypted msg text unchanged as its data.
 */
package com.priravan.djpay.sdk.protocol;

import android.content.Context;

import com.priravan.djpay.sdk.item.PaymentItem;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchPayTypeProtocol extends JsonProtocol<String> {
	
    private PaymentItem mItem;
    
    public SearchPayTypeProtocol(Context context,PaymentItem item) {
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
        // Same conversion as PayProtocol: 12.5f becomes "12.5" through String.valueOf, then
        // "12.50" after setScale; 2.005f becomes "2.01".
        BigDecimal bigDecimalPrice = new BigDecimal(String.valueOf(mItem.getMoney()));
        //对商品出售价格四舍五入，保留小数点后两位
        
        String money = bigDecimalPrice.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        try {
        	
            msg.put("price", money);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    @Override
    public String getURL() {
        return "web/sdk/v2/topay";
    }

    @Override
    public String onResponse(int code, String data) {
        return data;
    }
}
