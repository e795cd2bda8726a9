/*
 * Describes one payment: amount, description, callback info, pay type, product name, sign and an
 * int which. It is Parcelable, and the protocol classes read its getters to build request JSON.
 * Parcel order is money, desc, which, callBackInfo, payType, name, sign, and createFromParcel must
 * follow it exactly.
 */
package com.priravan.djpay.sdk.item;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentItem implements Parcelable {
	private int which = 0;
	/**
	 * Kept as a float. The protocols pass it through String.valueOf into BigDecimal before
	 * rounding, so 6.0f becomes "6.0" and then "6.00".
	 */
	private float money = 0f;        
	private String desc = "";
	private String callBackInfo = "";
	private int payType;         //支付方式
    /**
     * name and sign have no default and stay null until set. Parcel.writeString and readString
     * carry a null across unchanged.
     */
    private String name;
    private String sign;
    
    
    public int getPayType() {
		return payType;
	}
	public void setPayType(int payType) {
		this.payType = payType;
	}
	public int describeContents() {
		return 0;
	}


	public String getCallBackInfo() {
		return callBackInfo;
	}

	public String getDesc() {
		return desc;
	}

	public float getMoney() {
		return money;
	}

	public int getWhich() {
		return which;
	}
	
	public void setCallBackInfo(String callBackInfo) {
		this.callBackInfo = callBackInfo;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public void setWhich(int which) {
		this.which = which;
	}
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(money);
		dest.writeString(desc);
		dest.writeInt(which);
		dest.writeString(callBackInfo);
		dest.writeInt(payType);

		dest.writeString(name);
		dest.writeString(sign);
		
	}
	public static final Parcelable.Creator<PaymentItem> CREATOR = new Parcelable.Creator<PaymentItem>() {
		
		public PaymentItem[] newArray(int size) {
			return new PaymentItem[size];
		}
		
		public PaymentItem createFromParcel(Parcel in) {
			PaymentItem payment = new PaymentItem();
			payment.money = in.readFloat();
			payment.desc = in.readString();
			payment.which = in.readInt();
			payment.callBackInfo = in.readString();
			payment.payType = in.readInt();
			payment.name = in.readString();
			payment.sign = in.readString();
			return payment;
		}
	};
	public String getName() {
		return name;
	}
	public String getSign() {
		return sign;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}

}
