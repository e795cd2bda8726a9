/*
 * Holds the app key, secret, channel, game name and an official-login flag, and moves them between
 * Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the
 * fields in the same order. If one changes, the other must change with it, or every later field is
 * read from the wrong slot.
 */
package com.priravan.djpay.sdk.item;

import android.os.Parcel;
import android.os.Parcelable;

public class CPDJInfo implements Parcelable {
	
	private String appKey = "";
	private String secret = "";
	/**
	 * Channel starts with a non-empty default. The other strings start empty, so getters return
	 * null only if a setter or a parcel supplied null.
	 */
	private String channel = "Anzhi";
	private String gameName = "";
	private boolean openOfficialLogin = false;
	
	public int describeContents() {
		return 0;
	}
	
	public String getAppKey() {
		return appKey;
	}
	
	public String getChannel() {
		return channel;
	}
	
	public String getGameName() {
		return gameName;
	}

	public String getSecret() {
		return secret;
	}
	public boolean isOpenOfficialLogin() {
		return openOfficialLogin;
	}
	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	
	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
	
	public void setOpenOfficialLogin(boolean openOfficialLogin) {
		this.openOfficialLogin = openOfficialLogin;
	}
	
	public void setSecret(String secret) {
		this.secret = secret;
	}
	
	@Override
	public String toString() {
		return "CPInfo [appKey=" + appKey + ", secret=" + secret + ", channel="
				+ channel + ", gameName=" + gameName + ", openOfficialLogin="
				+ openOfficialLogin + "]";
	}
	
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(appKey);
		dest.writeString(secret);
		dest.writeString(channel);
		dest.writeString(gameName);
		// The boolean travels as one byte, 1 for true and 0 for false. On reading, any byte other
		// than 1 becomes false.
		dest.writeByte((byte) (openOfficialLogin ? 1 : 0));
	}
	
	public static final Parcelable.Creator<CPDJInfo> CREATOR = new Parcelable.Creator<CPDJInfo>() {
		
		@Override
		public CPDJInfo[] newArray(int size) {
			return new CPDJInfo[size];
		}
		
		@Override
		public CPDJInfo createFromParcel(Parcel in) {
			// Fields are assigned directly, in the written order: appKey, secret, channel,
			// gameName, then the flag byte.
			CPDJInfo info = new CPDJInfo();
			info.appKey = in.readString();
			info.secret = in.readString();
			info.channel = in.readString();
			info.gameName = in.readString();
			info.openOfficialLogin = in.readByte() == 1;
			return info;
		}
	};

	
}
