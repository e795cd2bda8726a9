/*
 * parseJson sets state and message itself. State is reset to 0 first, so only a full parse ends at
 * 1, and empty input gives the network-error message without any parsing. openid and nickname are
 * required, and a missing one gives the data-error message.
 */
package com.ralbeFen.WeChat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The logged-in WeChat user's info; state 1 when WeChat answered it. */
public class WeChatUserInfo extends WeChatResult 
{
	
	public String openId;
	public String nickName;
	/** 1 male, 2 female, 0 unknown. */
	public int sex;
	public String province;
	public String city;
	public String country;
	public String headImgUrl;
	public String unionId;
	public String[] privilege = new String[0];
	
	/** Takes WeChat's userinfo answer; false, with WeChat's errmsg, when it isn't one. */
	public boolean parseJson(String json) 
	{
		setState(0);
		if(json == null || json.length() == 0)
		{
			setMessage("获取微信用户信息失败，网络错误");
			return false;
		}
		try 
		{
			JSONObject jo = new JSONObject(json);
			if(jo.has("errcode") && jo.getInt("errcode") != 0)
			{
				setMessage("获取微信用户信息失败，" + jo.optString("errmsg"));
				return false;
			}
			openId = jo.getString("openid");
			nickName = jo.getString("nickname");
			// Absent optional fields fall back to defaults: sex to 0, the unknown code, and text
			// fields to empty strings.
			sex = jo.optInt("sex");
			province = jo.optString("province");
			city = jo.optString("city");
			country = jo.optString("country");
			headImgUrl = jo.optString("headimgurl");
			unionId = jo.optString("unionid");
			JSONArray array = jo.optJSONArray("privilege");
			// A missing privilege array gives an empty array, never null.
			privilege = new String[array == null ? 0 : array.length()];
			for(int i = 0; i < privilege.length; i++)
			{
				privilege[i] = array.getString(i);
			}
		} 
		catch (JSONException e) 
		{
			setMessage("获取微信用户信息失败，数据错误");
			return false;
		}
		setState(1);
		setMessage("获取微信用户信息成功");
		return true;
	}
}
