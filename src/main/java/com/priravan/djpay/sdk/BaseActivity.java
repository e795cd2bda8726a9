/*
 * Shared base for the SDK's screens. It keeps a static list of live instances so that
 * logoutfinishAll can finish them all at once. It routes UI work through one Handler, whose
 * messages all go to the subclass's onHandlerMessage. It also looks up resources by name at
 * runtime. The progress and toast helpers compare the caller's thread id with mThreadId, which
 * onNewIntent records, and either act directly or post the work to the handler.
 */
package com.priravan.djpay.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.priravan.djpay.sdk.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends Activity {
	/**
	 * activity堆栈
	 */
	private static List<BaseActivity> sListActivitys = new ArrayList<BaseActivity>();

	/**
	 * 日志标记
	 */
	private static final String TAG = "BaseActivity";

	/**
	 * ActionBar
	 */
	private RelativeLayout mActionBar;

	/**
	 * 消息
	 */
	Handler mHandler = new Handler() {
		// The Handler is built with no Looper argument, so it binds to the looper of the thread
		// that constructs the activity, the main thread for activities; every message is then
		// passed to onHandlerMessage.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			onHandlerMessage(msg);
		}
	};

	/**
	 * 是否显示的是service
	 */
	protected boolean isService() {
		return false;
	}

	/**
	 * 是否竖屏显示
	 */
	protected boolean isOrientation() {
		return true;
	}

	public void closeInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), 0);
		}
	}

	public int getBackGroundColor() {
		return Color.WHITE;
	}

	public int getDrawableId(String name) {
		return getResourceId("drawable", name);
	}

	/**
	 * 通过名称查找资源ID
	 * 
	 * @param type
	 *            资源类型
	 * @param name
	 *            资源名称
	 * @return
	 */
	protected int getResourceId(String type, String name) {
		// getIdentifier returns 0 when no resource matches the name and type, and callers pass
		// that 0 on; for example, getString then raises Resources.NotFoundException.
		return getResources()
				.getIdentifier(name, type, getPackageName());
	}

	/**
	 * 显示进度对话框
	 */
	private void showProgressDialog(final int style) {
		// A finishing activity can no longer host a new dialog window, so nothing is shown.
		if (isFinishing()) {
			return;
		}
		// The dialog is created once and then reused, so style only takes effect on the first
		// call. If showProgressDialogFullScreen runs first, a later showProgressDialogNoFullScreen
		// shows the same full-screen dialog again.
		if (Process.myTid() == mThreadId) {
			try {
				if (mProgress == null) {
					mProgress = new Dialog(BaseActivity.this, style);
					mProgress
							.addContentView(View.inflate(this, getLayoutId("azdj_progress_loading"), null),
									new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
											ViewGroup.LayoutParams.FILL_PARENT));
				}
				mProgress.show();
			} catch (Exception e) {
				LogUtils.e(TAG, e);
			}
		} else {
			post(new Runnable() {

				@Override
				public void run() {
					try {
						if (mProgress == null) {
							mProgress = new Dialog(BaseActivity.this, style);
							mProgress
									.addContentView(View.inflate(BaseActivity.this, getLayoutId("azdj_progress_loading"), null),
											new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
													ViewGroup.LayoutParams.FILL_PARENT));
						}
						mProgress.show();
					} catch (Exception e) {
						LogUtils.e(TAG, e);
					}
				}
			});
		}
	}

	/**
	 * 进度对话框
	 */
	protected Dialog mProgress;

	/**
	 * Holds 0 until onNewIntent sets it; Linux thread ids are positive, so until then the helpers
	 * always post through the handler.
	 */
	private int mThreadId;

	protected void changeButtonStatus(Button button, CharSequence s,
			int textSize) {
		// Enables the button once the text reaches textSize characters. With textSize 6, "12345"
		// leaves it disabled and "123456" enables it; s must not be null.
		if (s.length() >= textSize) {
			button.setEnabled(true);
		} else {
			button.setEnabled(false);
		}
	}

	/**
	 * Empty hook called by mWatcher with the focused view's id; subclasses override it to enable
	 * their own buttons.
	 */
	protected void changeButtonStatusByInput(int id, CharSequence s) {

	}

	public static void logoutfinishAll() {
		// Iterates a copy so that any removal from the shared list while activities finish cannot
		// change the list being walked.
		List<BaseActivity> listsCopy = new ArrayList<BaseActivity>(sListActivitys);
		for (int i = 0; i < listsCopy.size(); i++) {
			Activity ac = listsCopy.get(i);
			if (null != ac) {
				ac.finish();
			}
		}
		// Empties the list at once rather than waiting for each onDestroy; the contains check in
		// onDestroy then finds nothing to remove.
		sListActivitys.clear();
	}

	/**
	 * 查找View
	 ***
	 */
	public View findViewByName(View pV,String name){
		return pV.findViewById(getResourceId("id", name));
	}

	/***
	 * 获取屏幕宽度
	 */
	@SuppressWarnings("deprecation")
	public int getPortScreenWidth() {
		Display display = getWindowManager().getDefaultDisplay();
		// Taking the smaller side gives the portrait width in either orientation: a 1920x1080
		// landscape display yields 1080.
		return Math.min(display.getWidth(), display.getHeight());
	}

	/**
	 * 将主视图铺满添加到布局中
	 */
	public void setMainView(RelativeLayout global, View mainView) {
		RelativeLayout.LayoutParams mainViewLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		global.addView(mainView, mainViewLp);
	}
	/**
	 * 发送一个空消息
	 * 
	 * @param what
	 */
	public void sendMessage(int what) {
		mHandler.sendEmptyMessage(what);
	}

	/**
	 * 发送一个消息
	 * 
	 * @param what
	 * @param obj
	 */
	public void sendMessage(int what, Object obj) {
		// obtainMessage draws from the global Message pool and sets this handler as the target, so
		// sendToTarget needs no handler argument.
		mHandler.obtainMessage(what, obj).sendToTarget();
	}

	/**
	 * 发送一个消息
	 * 
	 * @param what
	 * @param arg1
	 * @param arg2
	 */
	public void sendMessage(int what, int arg1, int arg2) {
		mHandler.obtainMessage(what, arg1, arg2).sendToTarget();
	}

	/**
	 * 投递Runnable
	 * 
	 * @param r
	 */
	public void post(final Runnable r) {
		mHandler.post(r);
	}

	/**
	 * 投递一个延迟的Runnable
	 * 
	 * @param r
	 *            要做的Runnable
	 * @param delayMillis
	 *            延迟毫秒数
	 */
	public void postDelayed(Runnable r, long delayMillis) {
		mHandler.postDelayed(r, delayMillis);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		// Back is consumed (true is returned) and sent to onNaviBack, which finishes by default;
		// every other key goes to the framework.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onNaviBack();
			res = true;
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

	/**
	 * 消息处理
	 * 
	 * @param msg
	 *            消息
	 */
	public abstract void onHandlerMessage(Message msg);

	/**
	 * 显示全屏进度对话框
	 * 
	 */
	public void showProgressDialogFullScreen() {
		showProgressDialog(getThemeId("azdj_Transparent"));
	}
	/**
	 * 显示非全屏进度对话框
	 * 
	 */
	public void showProgressDialogNoFullScreen() {
		showProgressDialog(getThemeId("azdj_Transparent_no_fullscreen"));
	}

	/**
	 * 显示Toast
	 * 
	 * @param content
	 *            显示的内容
	 * @param duration
	 *            显示的时间
	 */
	public void showToast(final int content, final int duration) {
		// Toasts need a thread with a Looper, so calls from other threads are posted to the
		// handler.
		if (Process.myTid() == mThreadId) {
			Toast.makeText(BaseActivity.this, content, duration).show();
		} else {
			post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(BaseActivity.this, content, duration).show();
				}
			});
		}
	}

	/**
	 * 显示Toast
	 * 
	 * @param content
	 *            显示的内容
	 * @param duration
	 *            显示的时间
	 */
	public void showToast(final String content, final int duration) {
		if (Process.myTid() == mThreadId) {
			Toast.makeText(BaseActivity.this, content, duration).show();
		} else {
			post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(BaseActivity.this, content, duration).show();
				}
			});
		}
	}

	/**
	 * 获取字符串
	 * 
	 * @param id
	 */
	public String getString(String id) {
		// This overloads Activity.getString(int) by resource name; an unknown name resolves to id
		// 0 and the lookup throws.
		return getResources().getString(getStringId(id));
	}

	protected String getString(String id, Object... params) {
		return getResources().getString(getStringId(id), params);
	}

	/**
	 * 获取Layout的id
	 * 
	 * @param key
	 * @return
	 */
	public int getLayoutId(String key) {
		return getResourceId("layout", key);
	}

	/**
	 * 获取String的id
	 * 
	 * @param name
	 * @return
	 */
	protected int getStringId(String name) {
		return getResourceId("string", name);
	}

	/**
	 * 查找主题
	 * 
	 * @param id
	 */
	public int getStyle(String id) {
		return getResourceId("style", id);
	}

	/**
	 * 获取Drawable
	 * 
	 * @param id
	 */
	protected Drawable getDrawable(String id) {
		return getResources().getDrawable(getDrawableId(id));
	}

	/**
	 * 查找主题
	 * 
	 * @param id
	 */
	protected int getThemeId(String id) {
		return getResourceId("style", id);
	}

	/**
	 * 获取Color的id
	 * 
	 * @param id
	 */
	protected int getColorId(String id) {
		return getResourceId("color", id);
	}

	/**
	 * 获取Dimen的id
	 * 
	 * @param id
	 */
	protected int getDimenId(String id) {
		return getResourceId("dimen", id);
	}

	/** 登录错误码 */
	public boolean getresLogin(int responseCode) {
		// True for codes 51000 to 51100 inclusive: 51050 gives true and 51101 gives false.
		if (responseCode >= 51000 && responseCode <= 51100) {
			return true;
		}
		return false;
	}

	/** 请登录市场 */
	public boolean getresMarketLogin(int responseCode) {
		if (responseCode == 403) {
			return true;
		}
		return false;
	}

	/**
	 * 输入监听，按当前焦点控件更新按钮状态
	 * */

	protected TextWatcher mWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The one watcher can be attached to several fields, so the focused view's id tells
			// which one changed; if nothing has focus, the change is ignored.
			View v = getCurrentFocus();
			if (v != null) {
				int id = v.getId();
				changeButtonStatusByInput(id, s);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * 启动一个Activity
	 * 
	 * @param launchPackage
	 *            要启动的包名
	 * @return <b>true:</b>启动成功 <b>false:</b>启动失败
	 */
	public boolean startActivityForBackupLauncher(String launchPackage) {
		boolean result = false;
		try {
			PackageManager packageManager = getPackageManager();
			// getLaunchIntentForPackage returns null when the package has no launchable activity;
			// in that case the inner catch skips the fallback and false is returned.
			Intent intent = packageManager
					.getLaunchIntentForPackage(launchPackage);
			try {
				startActivity(intent);
				result = true;
			} catch (Exception e) {
				if (null != intent) {
					// 备份方案
					intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.setPackage(launchPackage);
					List<ResolveInfo> list = packageManager
							.queryIntentActivities(intent, 0);
					if (list.size() > 0) {
						ResolveInfo info = list.get(0);
						if (null != info) {
							launchPackage = info.activityInfo.packageName;
							String className = info.activityInfo.name;
							intent.setComponent(new ComponentName(
									launchPackage, className));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
							result = true;
						} else {
							result = false;
						}
					} else {
						result = false;
					}
				}
			}
		} catch (Exception e) {
			// Also covers failures inside the fallback, such as the second startActivity throwing.
			result = false;
		}
		return result;
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	/**
	 * 导航回退
	 */
	public void onNaviBack() {
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The thread id is recorded here, so the thread checks above compare against the thread
		// that delivered the new intent.
		mThreadId = Process.myTid();
	}

	public void dismissProgress() {
		if (Process.myTid() == mThreadId) {
			try {
				// Only a dialog that is showing is dismissed; both paths act on the calling thread
				// and log errors.
				if (mProgress != null && mProgress.isShowing()) {
					mProgress.dismiss();
				}
			} catch (Exception e) {
				LogUtils.e(TAG, e);
			}
		} else {
			try {
				if (mProgress != null && mProgress.isShowing()) {
					mProgress.dismiss();
				}
			} catch (Exception e) {
				LogUtils.e(TAG, e);
			}
		}
	}

	public void setActionVisibility(boolean isVisibile) {
		// No SDK screen has an action bar; with none there is nothing to show or hide.
		if (mActionBar != null) {
			mActionBar.setVisibility(isVisibile ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers each instance for logoutfinishAll; onDestroy removes it.
		sListActivitys.add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The contains check covers instances that logoutfinishAll has already cleared from the
		// list.
		if (sListActivitys.contains(this)) {
			sListActivitys.remove(this);
		}
	}
}
