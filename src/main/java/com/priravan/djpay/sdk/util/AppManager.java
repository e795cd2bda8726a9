/*
 * Looks up other installed packages through the PackageManager of one shared instance, so callers
 * can read a package's version code or name and check whether it is present at an exact or minimum
 * version. Every presence check goes through getInstalledVersionCode, which turns a missing
 * package into -1.
 */
package com.priravan.djpay.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppManager {

	public static final int INSTALL_RECOMMEND_DESC = 0;

	public static final int UNINSTALL_RECOMMEND_DESC = 1;

	public static final int DEFAULT_FAVORITES_LIST_SIZE = 10;

	public static final int DEFAULT_SYSTEM_APP_LIST_SIZE = 30;

	public static final int DEFAULT_3RD_PARTY_APP_LIST_SIZE = 30;

	public static final int DEFAULT_UPDATE_LIST_SIZE = 10;

	public static final int DEFAULT_SKIN_LIST_SIZE = 4;

	public static final int TOP_fIVE_INSTALLED = 5;

	/**
	 * Created on the first getInstance call; the Context passed then is the one kept, and contexts
	 * passed in later calls are ignored.
	 */
	private static AppManager sInstance;
	private Context mContext;
	private PackageManager mPackMgr;

	private AppManager(Context context) {
		this.mContext = context;
		this.mPackMgr = mContext.getPackageManager();

	}

	public synchronized static AppManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AppManager(context);
		}
		return sInstance;
	}

	/**
	 * 获取已安装app的版本号
	 * 
	 * @param packageName
	 * @return -1 为未安装
	 */
	public int getInstalledVersionCode(String packageName) {
		int versionCode = -1;
		try {
			// Flags of 0 ask for the basic PackageInfo, which is enough for versionCode and
			// versionName; an unknown package throws NameNotFoundException and leaves the -1
			// default.
			PackageInfo info = mPackMgr.getPackageInfo(packageName, 0);
			if (info == null) {
				return versionCode;
			}
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// ignore
		}
		return versionCode;
	}

	/**
	 * 获取已安装app的版本名称
	 * 
	 * @param packageName
	 * @return null 为未安装
	 */
	public String getInstalledVersionName(String packageName) {
		String versionName = null;
		try {
			PackageInfo info = mPackMgr.getPackageInfo(packageName, 0);
			if (info == null) {
				return versionName;
			}
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// ignore
		}
		return versionName;
	}

	/**
	 * 判断该app是否已经安装
	 * 
	 * @param packageName
	 * @return
	 */
	public boolean isInstalled(String packageName) {
		// Requires a version code above zero, so a package installed with versionCode 0 is
		// reported as not installed.
		return getInstalledVersionCode(packageName) > 0;
	}

	/**
	 * 判断该app的指定版本号是否已经安装
	 * 
	 * @param packageName
	 * @return
	 */
	public boolean isInstalled(String packageName, int versionCode) {
		return isInstalled(packageName, versionCode, false);
	}

	/**
	 * 判断该app的指定版本号是否已经安装
	 * 
	 * @param packageName
	 * @param allowNewer
	 *            已经安装的版本允许新于指定版本
	 * @return
	 */
	public boolean isInstalled(String packageName, int versionCode,
			boolean allowNewer) {
		boolean res = true;
		int installedVersionCode = getInstalledVersionCode(packageName);
		// Example: with 12 installed and 10 requested, this returns true with allowNewer and false
		// without it; a missing package (-1) is always false.
		if (installedVersionCode > 0) {
			if (allowNewer) {
				if (installedVersionCode < versionCode) {
					res = false;
				}

			} else {
				if (installedVersionCode != versionCode) {
					res = false;
				}
			}

		} else {
			res = false;
		}
		return res;
	}
}
