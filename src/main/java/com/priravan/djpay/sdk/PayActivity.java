/*
 * Shows a payment screen for one item passed in the launching intent, asks a server which payment
 * channels to offer, and hands the chosen channel's order data to the Alipay, UnionPay or WeChat
 * plugin. Network calls run on plain threads and return through sendMessage into onHandlerMessage,
 * whose cases are keyed by the constants below. The pay-type codes double as message codes. Alipay
 * results come back as a message and other channel results arrive in onActivityResult; each
 * outcome funnels into payResult, which reports it to a server, calls the PayManage callback and
 * may close the screen.
 */
package com.priravan.djpay.sdk;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.priravan.djpay.sdk.inter.AnzhiDjCallback;
import com.priravan.djpay.sdk.item.PayInfo;
import com.priravan.djpay.sdk.item.PaymentItem;
import com.priravan.djpay.sdk.protocol.JsonProtocol;
import com.priravan.djpay.sdk.protocol.PayProtocol;
import com.priravan.djpay.sdk.protocol.SearchPayTypeProtocol;
import com.priravan.djpay.sdk.protocol.SearchProtocol;
import com.priravan.djpay.sdk.util.AppManager;
import com.priravan.djpay.sdk.util.LogUtils;
import com.priravan.djpay.sdk.util.PayResult;
import com.priravan.djpay.sdk.util.SysUtils;
import com.ipaynow.wechatpay.plugin.view.IpaynowLoading;
import com.unionpay.UPPayAssistEx;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付界面
 */

public class PayActivity extends BaseActivity implements View.OnClickListener{
	private TextView payName;
	private TextView payPrice;
	private Button payBtn;
	private CheckBox cb_alipay;
	private CheckBox cb_union;
	private CheckBox cb_wechat;
	private TextView mVersion;
	private RelativeLayout rl_alipay;
	private RelativeLayout rl_union;
	private RelativeLayout rl_wechat;
	private LinearLayout btn_back;
	/**
	 * Message codes for onHandlerMessage. They share one space with the TYPE_ values, which are
	 * also sent as message codes, so a new code must not equal 0, 9, 17, 19, 100, 1000 or 1001.
	 */
	private final static int CODE_GET_PAYTYPE=0;
	private final static int SHOW_DIALOG=1000;
	private final static int DISS_DIALOG=1001;
	private static final int KEY_ALI_NEW_SDK_RESULT = 100;//支付宝返回消息
	public static final String TOAST_GETTYPE_FAIL="获取支付方式失败";
	/**
	 * Outcome codes passed to payResult; OUT comes only from the exit dialog, the others from the
	 * channel results.
	 */
	private static final int PAY_RESULT_SUCCESS=0;//成功
	private static final int PAY_RESULT_FAIL=1;//失败
	private static final int PAY_RESULT_UNKNOW=2;//结果未知
	private static final int PAY_RESULT_CANCLE=3;//取消
	private static final int PAY_RESULT_OUT=4;//退出返回
	
	/**
	 * Pay-type codes as found in the server's payCode field; the selected one is stored in mItem
	 * and is also the message code that carries that channel's order data.
	 */
	private static final int TYPE_UNIONPAY=9;//银联
	private static final int TYPE_ALI=17;//支付宝快捷
	private static final int TYPE_WEXIN=19;//微信交易
	/**
	 * No row selected yet; the pay button refuses to proceed while mItem holds this value.
	 */
	private static final int TYPE_NO=-1;//未选择
	private Dialog outDdialog;
	private View dialogView;
	private ProgressDialog progressDialog;
	
	/**
	 * Holds the order id of the latest order, set when a channel's order data is parsed and read
	 * by payResult and getCallData.
	 */
	private PayInfo mpPayInfo;
	private PaymentItem mItem;
	public static Context context;
	public Context getContext() {
		context=this;
		return context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		mpPayInfo=new PayInfo();
		// The item must be in the intent under payInfo; its pay type is reset so a payment needs a
		// fresh choice of row.
		mItem=getIntent().getParcelableExtra("payInfo");
		mItem.setPayType(TYPE_NO);
		initContentView();
		// The progress dialog stays up until the lookup thread sends DISS_DIALOG, which it does
		// after success and failure alike.
		sendMessage(SHOW_DIALOG);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				SearchPayTypeProtocol protocol=new SearchPayTypeProtocol(PayActivity.this, mItem);
				final int result=protocol.request();
				if (result==JsonProtocol.CODE_OK) {
					// The raw response goes to the handler because the rows it reveals are views.
					sendMessage(CODE_GET_PAYTYPE, protocol.getData());
				}else {
					showToast(TOAST_GETTYPE_FAIL, Toast.LENGTH_SHORT);
				}
				sendMessage(DISS_DIALOG);
			}
		}).start();
		
	}
	/**
	 * 处理支付方式、下单及支付结果消息
	 */
	@Override
	public void onHandlerMessage(Message msg) {
		switch (msg.what) {
		case KEY_ALI_NEW_SDK_RESULT:
			//===============支付宝结果=============
			PayResult result = new PayResult((String) msg.obj);
			String resultStatus = result.getResultStatus();
			// Status 9000 counts as success, 8000 as pending, 6001 as cancel and any other value
			// as failure; each goes through payResult.
			if (TextUtils.equals(resultStatus, "9000")) {
				showToast("支付成功", Toast.LENGTH_SHORT);
				payResult(PAY_RESULT_SUCCESS);
            } else {
                if (TextUtils.equals(resultStatus, "8000")) {
                	showToast("支付结果确认中", Toast.LENGTH_SHORT);
                	payResult(PAY_RESULT_UNKNOW);
                } else if(TextUtils.equals(resultStatus, "6001")){
                	payResult(PAY_RESULT_CANCLE);
                	showToast("支付失败", Toast.LENGTH_SHORT);
                }else {
                    // 其它值就可以判断为支付失败
                	payResult(PAY_RESULT_FAIL);
                	showToast("支付失败", Toast.LENGTH_SHORT);
                }
            }
			break;
		case SHOW_DIALOG:
			showProgressDialogFullScreen();
			break;
		case DISS_DIALOG:
			dismissProgress();
			break;
		case CODE_GET_PAYTYPE:
			String paData=(String) msg.obj;
			if (!TextUtils.isEmpty(paData)) {
				try {
					JSONObject object=new JSONObject(paData);
					// Expects an object with a listPayment array and a sign; the sign is stored in
					// mItem, which is later passed to PayProtocol.
					String type=object.optString("listPayment");
					String sign=object.optString("sign");
					mItem.setSign(sign);
					// listPayment is read as a string and reparsed, so the array must serialise to
					// valid JSON.
					JSONArray array=new JSONArray(type);
					// An empty list leaves every row hidden, so no channel can be picked.
					if (array.length()==0) {
						showToast(TOAST_GETTYPE_FAIL, Toast.LENGTH_SHORT);
					}else {
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject=new JSONObject(array.getString(i));
							// Each element needs an integer payCode; 9, 17 and 19 reveal their row
							// and any other code is ignored.
							int paytype=jsonObject.getInt("payCode");
							if (paytype==TYPE_UNIONPAY) {
								rl_union.setVisibility(View.VISIBLE);
							}else if (paytype==TYPE_ALI) {
								rl_alipay.setVisibility(View.VISIBLE);
							}else if (paytype==TYPE_WEXIN) {
								rl_wechat.setVisibility(View.VISIBLE);
							}
						}
					}
				} catch (JSONException e) {
					// A malformed element or a missing payCode shows the failure toast, but rows
					// already revealed stay visible.
					showToast(TOAST_GETTYPE_FAIL, Toast.LENGTH_SHORT);
					e.printStackTrace();
				}
			}else {
				showToast(TOAST_GETTYPE_FAIL, Toast.LENGTH_SHORT);
			}
			break;
		case TYPE_ALI:
			//=================支付宝支付==================
			String data_ali=(String) msg.obj;
			try {
				// Order data is an object with orderId and msg, where msg is itself a JSON string
				// holding URL-encoded order content and its sign.
				JSONObject object=new JSONObject(data_ali);
				JSONObject object_msg=new JSONObject(object.optString("msg"));
				String content=Uri.decode(object_msg.optString("content"));
				String sign=object_msg.optString("sign");
				String orderid=object.optString("orderId");
				mpPayInfo.setOrderId(orderid);
				alipay(content, sign);
			} catch (JSONException e) {
				// On a parse failure the controls disabled in onClick are re-enabled so the user
				// can retry.
				openBtn();
				e.printStackTrace();
			}
			
			break;
		case TYPE_UNIONPAY:
			//=====================银联返回===========================
			String data_union=(String) msg.obj;
			try {
				JSONObject object=new JSONObject(data_union);
				String msg_obj=object.optString("msg");
				// The msg string goes to the UnionPay plugin unchanged; onActivityResult treats
				// request code 0 with result code 1 as this plugin's answer.
				UPPayAssistEx.startPay(this, null, null,msg_obj, "00");
				String orderid=object.optString("orderId");
				mpPayInfo.setOrderId(orderid);
			} catch (JSONException e) {
				openBtn();
				e.printStackTrace();
			}
			break;
		case TYPE_WEXIN:
			//======================微信返回==========================
			String wexData=(String) msg.obj;
			try {
				JSONObject object=new JSONObject(wexData);
				// The WeChat plugin shows a WeChatLoading dialog while it works and is told to
				// report back to this activity.
				PayManage.wechatPayPlugin.setCustomDialog(new WeChatLoading(PayActivity.this))
				.setCallResultActivity(PayActivity.this).setShowConfirmDialog(true)
				.pay(object.optString("msg"));
				String orderid=object.optString("orderId");
				mpPayInfo.setOrderId(orderid);
			} catch (JSONException e) {
				openBtn();
				e.printStackTrace();
			}
			
			//======================微信返回==========================
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Null result data is ignored, so nothing is reported for that return.
		if (data != null) {
			// 银联结果
			if (requestCode == 0 && resultCode == 1) {
				String issuccess = data.getExtras().getString("respCode");
				if (issuccess.equals("00")) {
					showToast("支付成功", Toast.LENGTH_SHORT);
					payResult(PAY_RESULT_SUCCESS);
					return;
				} else if (issuccess.equals("02")) {
					showToast("支付取消", Toast.LENGTH_SHORT);
					payResult(PAY_RESULT_CANCLE);
					return;
				}else if(issuccess.equals("01")){
					payResult(PAY_RESULT_FAIL);
					return;
				}else if (issuccess.equals("03")) {
					payResult(PAY_RESULT_UNKNOW);
					return;
				}
				

			}
			// 结果码
			String str = data.getExtras().getString("pay_result");
			// 我们的接入方式
			if (str != null && str.equalsIgnoreCase("success")) {
				// success is reported only when result_data is present; without it nothing is
				// reported.
				if (data.hasExtra("result_data")) {
					data.getExtras().getString("result_data");
					showToast("支付成功", Toast.LENGTH_SHORT);
					payResult(PAY_RESULT_SUCCESS);
				}
			} else if (str != null && str.equalsIgnoreCase("fail")) {
				showToast("支付失败", Toast.LENGTH_SHORT);
				payResult(PAY_RESULT_FAIL);
			} else if (str != null && str.equalsIgnoreCase("cancel")) {
				showToast("支付取消", Toast.LENGTH_SHORT);
				payResult(PAY_RESULT_CANCLE);
			}else {
				// A missing or unrecognised pay_result is reported as unknown.
				showToast("支付失败", Toast.LENGTH_SHORT);
				payResult(PAY_RESULT_UNKNOW);
			}
		}
	}
	
	
	@Override
	public void onClick(View view) {
		if (view==payBtn) {
			// Until a row has been picked the pay button only shows a toast.
			if (mItem.getPayType()==TYPE_NO) {
				showToast("请选择支付方式", Toast.LENGTH_SHORT);
			}else {
				if (mItem.getPayType()==TYPE_WEXIN) {
					// checkIsInstalledWX returns true when WeChat is missing or too old, and that
					// stops the payment here.
					if (checkIsInstalledWX()) {
						return;
					}
				}
				// Controls are disabled before the order request so a second tap cannot start a
				// second order; the failure paths below and in onHandlerMessage re-enable them.
				closeBtn();
				if (isFinishing()) {
					return;
				}
				final PayProtocol protocol=new PayProtocol(this, mItem);
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						final int result=protocol.request();
						// If the screen closed during the request, the response is dropped.
						if (isFinishing()) {
							return;
						}
						if (result==JsonProtocol.CODE_OK) {
							String data=(String) protocol.getData();
							// Because the pay type is the message code, onHandlerMessage routes
							// the order data to that channel's case.
							sendMessage(mItem.getPayType(), data);
						}else {
							String msg=protocol.getCodeDesc();
							if (TextUtils.isEmpty(msg)) {
								msg="支付失败请重试";
							}
							showToast(msg, Toast.LENGTH_SHORT);
							// openBtn touches views, so it is posted rather than called on this
							// worker thread.
							post(new Runnable() {
								
								@Override
								public void run() {
									openBtn();
								}
							});
						}
					}
				}).start();
			}
		}else if (view==rl_alipay || view==rl_union || view==rl_wechat) {
			// Clearing every box first keeps a single channel checked; the tapped row then sets
			// its own box and mItem's pay type.
			reSetCheckBox();
			 if (view.getId()==rl_alipay.getId()) {
					cb_alipay.setChecked(true);
					mItem.setPayType(TYPE_ALI);
				}
			 if (view.getId()==rl_union.getId()) {
					cb_union.setChecked(true);
					mItem.setPayType(TYPE_UNIONPAY);
				}
			 if (view.getId()==rl_wechat.getId()) {
					cb_wechat.setChecked(true);
					mItem.setPayType(TYPE_WEXIN);
				}
		}else if (view==btn_back) {
			onNaviBack();
		}
	}
	/**
	 * 支付宝快捷接口 插件支付
	 */
	private void alipay(final String info,String sign){
		final PayTask payTask=new PayTask(this);
		// Builds the signed order string from the content, the sign in double quotes and the sign
		// type; content a=1 and sign XYZ give a=1&sign="XYZ"&sign_type="RSA".
		final String data=info+"&sign="+"\""+sign+"\""+"&"+getSignType();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				// PayTask.pay blocks until the Alipay flow ends, so it runs off the UI thread and
				// sends its result string back as KEY_ALI_NEW_SDK_RESULT.
				String result = payTask.pay(data);
				sendMessage(KEY_ALI_NEW_SDK_RESULT, result);
			}
		}).start();
	}
	/**
	 * 获取签名类型
	 * @return
	 */
	private String getSignType(){
		return "sign_type=\"RSA\"";
	}
	/**
	 * 支付中的对话框
	 */
	class WeChatLoading implements IpaynowLoading {
		ProgressDialog mProgressDialog;

		public WeChatLoading(Context context) {
			mProgressDialog = new ProgressDialog(context,
					ProgressDialog.THEME_HOLO_LIGHT);
			mProgressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			mProgressDialog.setMessage("支付安全环境扫描");
			mProgressDialog.setCancelable(false);
			// 影响显示 背景图
			mProgressDialog.getWindow().setBackgroundDrawable(
					getDrawable("azdj_nothing"));
			// 影响显示 生成圆圈
			mProgressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.show();
		}

		@Override
		public void dismiss() {
			mProgressDialog.dismiss();
		}

		@Override
		public boolean isShowing() {
			return mProgressDialog.isShowing();
		}


		@Override
		public Object show() {
			mProgressDialog.show();
			return null;
		}

		@Override
		public void setLoadingMsg(String message) {
			LogUtils.i("TAG", "msg = " + message);
			mProgressDialog.setMessage(message);
		}
		
	}
	/**
	 * 支付结果
	 * @param res
	 */
	private void payResult(final int res){
		// Cancel and fail re-enable the controls for another try; success, unknown and exit show
		// the progress dialog until the report below finishes.
		if (res==PAY_RESULT_CANCLE || res==PAY_RESULT_FAIL){
			openBtn();
		}else{
			sendMessage(SHOW_DIALOG);
		}
		// Every outcome, exit included, is reported with the order id, outcome code and pay type.
		// The callback fires only when the report succeeds and the outcome is success or unknown;
		// those two outcomes close the screen either way, while fail and cancel leave it open.
		final SearchProtocol protocol=new SearchProtocol(PayActivity.this,mpPayInfo.getOrderId(),res,mItem.getPayType());
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				int code=protocol.request();
				sendMessage(DISS_DIALOG);
				if (code==JsonProtocol.CODE_OK && (res== PAY_RESULT_SUCCESS || res==PAY_RESULT_UNKNOW)) {
					PayManage.getInstance().getCallback().onCallback(AnzhiDjCallback.KEY_CODE_PAY,(String) protocol.getData());
					finish();
				}else {
					if (res== PAY_RESULT_SUCCESS || res==PAY_RESULT_UNKNOW) {
						finish();
					}
				}
			}
		}).start();
		// Exit does not wait for the report: it calls back at once with getCallData, where the
		// code is 3, and closes the screen.
		if (res==PAY_RESULT_OUT) {
			PayManage.getInstance().getCallback().onCallback(AnzhiDjCallback.KEY_CODE_PAY,getCallData(PAY_RESULT_OUT));
			finish();
		}
		
	}
	
	/**
	 * 创建initview
	 */
	private void initContentView(){
		View view=View.inflate(PayActivity.this, getLayoutId("azdj_pay_layout"),null);
		setContentView(view);
		payName=(TextView) findViewByName(view, "good_name");
		payPrice=(TextView) findViewByName(view, "good_price");
		mVersion=(TextView) findViewByName(view, "version");
		cb_alipay=(CheckBox) findViewByName(view, "cb_alipay");
		cb_union=(CheckBox) findViewByName(view, "cb_union");
		cb_wechat=(CheckBox) findViewByName(view, "cb_wechat");
		rl_alipay=(RelativeLayout) findViewByName(view, "ll_alipay");
		rl_union=(RelativeLayout) findViewByName(view, "ll_union");
		rl_wechat=(RelativeLayout) findViewByName(view, "ll_wechat");
		btn_back=(LinearLayout) findViewByName(view,"btn_back");
		btn_back.setOnClickListener(this);
		payBtn=(Button) findViewByName(view, "btn_pay");
		payBtn.setOnClickListener(this);
		rl_alipay.setOnClickListener(this);
		rl_union.setOnClickListener(this);
		rl_wechat.setOnClickListener(this);
		// Rows start hidden and are shown only by the pay-type response handled in
		// onHandlerMessage.
		rl_alipay.setVisibility(View.GONE);
		rl_union.setVisibility(View.GONE);
		rl_wechat.setVisibility(View.GONE);
		payName.setText(mItem.getName());
		mVersion.setText("当前版本：V"+SysUtils.getVersion());
		payPrice.setText("￥"+mItem.getMoney()+"元");
		
	}
	
	@Override
	public void onNaviBack() {
		showOutDialog();
	}
	/**
	 * 退出确认对话框
	 */
	private void showOutDialog(){
		// The exit dialog is built once and reused on later back presses.
		if (outDdialog==null) {
			dialogView=LayoutInflater.from(this).inflate(getLayoutId("azdj_out_dialog"), null);
			outDdialog=new Dialog(this, getStyle("Theme_dialog"));
			outDdialog.getWindow().setContentView(dialogView);
			// The width is 90% of getPortScreenWidth, truncated, so 1080 gives 972.
			int width=(int) (getPortScreenWidth()*0.9);
			outDdialog.getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);
			// btn_cancel is the button that leaves by reporting PAY_RESULT_OUT; btn_confirm only
			// closes the dialog and keeps the payment screen open.
			findViewByName(dialogView, "btn_cancel").setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					outDdialog.dismiss();
					payResult(PAY_RESULT_OUT);
				}
			});
			((Button)findViewByName(dialogView, "btn_confirm")).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					outDdialog.dismiss();
				}
			});
		}
		outDdialog.show();
	}
	
	private String getCallData(int result){
		// The code is -1 for every outcome except exit, which maps to 3, and time is always an
		// empty string.
		int ret=-1;
		if (result==PAY_RESULT_OUT) {
			ret=3;
		}
		JSONObject object=new JSONObject();
		try {
			object.put("callbackinfo", mItem.getCallBackInfo());
			object.put("code", ret);
			object.put("payType", mItem.getPayType());
			object.put("time", "");
			// The price is rounded half-up to two places. So 12.345 becomes "12.35", and 3.1 becomes
			// "3.10".
			object.put("price", new BigDecimal(String.valueOf(mItem.getMoney())).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
			object.put("desc", mItem.getDesc());
			object.put("orderId", mpPayInfo.getOrderId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}
	
	private void closeBtn(){
		rl_alipay.setClickable(false);
		rl_union.setClickable(false);
		rl_wechat.setClickable(false);
		payBtn.setClickable(false);
	}
	private void openBtn(){
		rl_alipay.setClickable(true);
		rl_union.setClickable(true);
		rl_wechat.setClickable(true);
		payBtn.setClickable(true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables the controls whenever the screen resumes, including when another activity on
		// top of it closes.
		openBtn();
	}
	/**
	 * 判断是否安装微信
	 * @return
	 */
	private boolean checkIsInstalledWX(){
		// Returns true when payment must be blocked, not when WeChat is installed.
		boolean flag = false;
		// 判断是否已安装微信
		if (!AppManager.getInstance(PayActivity.this).isInstalled(
				"com.tencent.mm")) {
			showToast("您尚未安装微信，请安装后重试", Toast.LENGTH_SHORT);
			flag = true;
		} else {
			// 判断是否需要安装新版微信
			if (!AppManager.getInstance(PayActivity.this).isInstalled(
					"com.tencent.mm",
					520, true)) {
				showToast("您安装的微信版本过低", Toast.LENGTH_SHORT);
				flag = true;
			}
		}
		return flag;
	}
	/**
	 * 改变单选框状态
	 */
	private void reSetCheckBox(){
		cb_alipay.setChecked(false);
		cb_union.setChecked(false);
		cb_wechat.setChecked(false);
	}
}
