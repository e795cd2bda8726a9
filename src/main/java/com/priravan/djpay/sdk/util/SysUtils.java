/*
 * Static helpers that gather device, network, storage and package facts and format a few values
 * for display. Most methods take a Context, query an Android system service or read a file under
 * /proc or /sys, and on failure log and return a fallback such as null, "", 0 or -1 instead of
 * throwing. getDeviceInfo builds one JSON array from getSystemProperty, getNumCores, getCpuFreq
 * and getRAM and caches it in the default shared preferences. getInstalledPackageSignature passes
 * an APK path to getJarSignature, which relies on getPKBytes and hashCode. getAvailableSpace and
 * getExternalSpace share one cached StatFs.
 */
package com.priravan.djpay.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.PublicKey;
import java.security.cert.CertPath;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 系统信息相关
 * 
 */
public class SysUtils {
	public static final String TAG = "SysUtils";
	/**
	 * Preference key under which getDeviceInfo stores its JSON array text, so the hardware probe
	 * runs only until a value has been saved.
	 */
	private static final String KEY_DEVICEINFO = "key_deviceinfo";
	private static final String CPU_MAX_FREQ_PATH = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
	/**
	 * One StatFs reused by getAvailableSpace and getExternalSpace: the first call constructs it
	 * and later calls restat it to a new path, so each call overwrites the path the other method
	 * last used.
	 */
	private static StatFs sStatFs = null;
	/**
	 * readKernelInfo compares its argument with this path and, only for this file, keeps the third
	 * whitespace-separated token instead of the whole line.
	 */
	private static final String KERNEL_PATH = "/proc/version";
	public static boolean isHavaUrgencyNotice = false;

	public static String Cache(Context context) { // 内部储存缓存路径
		return context.getCacheDir().getPath();
	}

	public static boolean ExistSDCard() {// 获得外部储存卡
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}

	// 获取网络状态
	public static boolean IsActiveNetwork(Context context) {
		ConnectivityManager mConnectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return mConnectivity.getActiveNetworkInfo() != null;
	}
	 

	@SuppressLint("SimpleDateFormat")
	public static String createTime(String time) {// 显示的总时间格式化
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// The argument is whole seconds since the epoch; Long.valueOf throws NumberFormatException
		// for non-numeric text, and the product is formatted in the device's default time zone, so
		// "86400" gives 1970-01-02 in UTC.
		long seconds = Long.valueOf(time);
		String times = format.format(new Date(seconds * 1000L));
		return times;

	}

	public static int dip2px(Context context, float pxValue) {
		// Multiplies by display density, converting dp to pixels, and adds 0.5 before truncating
		// to round: 10 at density 2.0 gives 20, and 10 at 1.5 gives 15.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue * scale + 0.5f);
	}

	public static String formatFileSize(long fileSize) {
		return formatFileSize(fileSize, false);
	}

	public static String formatFileSize(long length, boolean isshow) {
		return formatFileSize(length, isshow, true);
	}

	public static String formatFileSize(long size, boolean isshow,
			boolean isBetter) {
		DecimalFormat twoDigitFormat = new DecimalFormat(isBetter ? "#.00" : "#");
		DecimalFormat oneDigitFormat = new DecimalFormat(isBetter ? "#.0" : "#");
		// Size bands, each with its own precision: zero is reported as "0M"; below 10 KB and 100
		// KB, multiplying by 100 or 10 before the integer division keeps two or one decimals, e.g.
		// 5000 gives 500000/1024 = 488, so "4.88K", and 50000 gives "48.8K".
		if (size == 0) {
			return size + "M";
		}
		if (size < 1024) {
			return size + "B";
		}
		if (size < 10240) {
			return (100 * size / 1024 / 100.0f) + "K";
		}
		if (size < 102400) {
			return (10 * size / 1024 / 10.0f) + "K";
		}
		if (size < 1048576) {
			return size / 1024 + "K";
		}
		// Megabyte bands use the same trick: 2,000,000 bytes becomes 200000000/1024/1024 = 190, so
		// "1.9M"; with isshow the "#.00" pattern pads it to "1.90M", and with isBetter false the
		// "#" pattern rounds it to "2M".
		if (size < 10485760) {
			if (isshow) {
				return twoDigitFormat.format(100 * size / 1024 / 1024 / 100.0f) + "M";
			}
			return (100 * size / 1024 / 1024 / 100.0f) + "M";
		}
		if (size < 104857600) {
			if (isshow) {
				return oneDigitFormat.format(10 * size / 1024 / 1024 / 10.0f) + "M";
			}
			return (10 * size / 1024 / 1024 / 10.0f) + "M";
		}
		if (size < 1073741824) {
			return size / 1024 / 1024 + "M";
		}
		// Sizes of 1 GiB and above keep two decimals in gigabytes: 1,610,612,736 bytes gives
		// 150/100.0 = "1.5G".
		return (100 * size / 1024 / 1024 / 1024 / 100.0f) + "G";
	}

	/**
	 * 获取CPU架构列表
	 */
	public static int getABI() {
		// The bits from the two ABI properties are ORed, so "armeabi-v7a" plus "armeabi" yields
		// 0x02 | 0x01 = 3; an unset or unrecognised value adds 0.
		return matchABI(getSystemProperty(KEY_PROP_ABI))
				| matchABI(getSystemProperty(KEY_PROP_ABI2));
	}

	/**
	 * 通过反射加载指定apk文件的资源
	 */
	public static Resources getAPKResources(Context context, String apkPath)
			throws ClassNotFoundException, IllegalAccessException,
			InstantiationException, NoSuchMethodException,
			InvocationTargetException {
		// AssetManager is built through its public no-argument constructor and filled with the
		// hidden addAssetPath method, so lookups resolve against the given APK; every reflection
		// failure propagates to the caller.
		Class<?> assetManagerClass = Class
				.forName("android.content.res.AssetManager");
		Object assetManager = assetManagerClass.getConstructor().newInstance();
		assetManagerClass.getDeclaredMethod("addAssetPath", String.class)
				.invoke(assetManager, apkPath);
		// Reusing the caller's display metrics and configuration makes the new Resources pick the
		// same density and locale qualifiers as the host app.
		Resources superRes = context.getResources();
		return Resources.class.getConstructor(assetManager.getClass(),
				superRes.getDisplayMetrics().getClass(),
				superRes.getConfiguration().getClass()).newInstance(
				assetManager, superRes.getDisplayMetrics(),
				superRes.getConfiguration());
	}

	public static int getAppVersionCode(Context context) {
		int versionCode = 0;
		PackageManager pm = context.getPackageManager();
		try {
			// Returns 0 when the app's own package cannot be found.
			versionCode = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static long getAvailableSpace(String path) {
		// Returns -1 for a null path or when StatFs cannot read the path.
		if (path == null) {
			return -1;
		}
		long freeSpace = -1;
		try {
			if (sStatFs == null) {
				sStatFs = new StatFs(path);
			} else {
				sStatFs.restat(path);
			}
			// The int block count is widened to long before the multiplication, so volumes larger
			// than 2 GB do not overflow.
			long blocks = sStatFs.getAvailableBlocks();
			freeSpace = blocks * sStatFs.getBlockSize();
		} catch (Exception e) {
			LogUtils.e(TAG, e);
		}
		return freeSpace;
	}

	public static String getAppVersionName(Context context) {
		String versionName = "";
		// 包管理器对象
		android.content.pm.PackageManager pm = context.getPackageManager();
		// 从包管理器对象中获取相应包的信息
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static String getCpuFreq() {
		return readKernelInfo(CPU_MAX_FREQ_PATH);
	}

	/**
	 * 获取保存的手机硬件信息 包括platform, numofcore, maxspeed, ram, density
	 * 
	 * @param context
	 * @return
	 */
	@SuppressLint("NewApi")
	public static JSONArray getDeviceInfo(Context context) {
		boolean bIsTablet = false;
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// A missing or blank stored value means the hardware has not been probed yet; otherwise
		// the stored text is parsed and returned without probing again.
		String strTmp = prefs.getString(KEY_DEVICEINFO, null);
		JSONArray jArray = null;
		if (null == strTmp || strTmp.trim().length() == 0) {
			String platform = SysUtils.getSystemProperty("ro.board.platform");
			int numofcore = SysUtils.getNumCores();
			String maxspeed = SysUtils.getCpuFreq();
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			long ram = SysUtils.getRAM();
			float density = metrics.density;

			// Only the size bits of screenLayout are compared, and either the LARGE or the XLARGE
			// bucket marks the device as a tablet.
			int screenSize = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
			// Both xlarge and large count as a tablet.
			boolean xlarge = screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;
			boolean large = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
			if (xlarge || large) {
				bIsTablet = true;
			}

			// Element order is fixed for readers of the array: platform, core count, max CPU
			// frequency text, RAM in MB, density as a string, tablet flag; null strings become "".
			jArray = new JSONArray();
			jArray.put(null == platform ? "" : platform);
			jArray.put(numofcore);
			jArray.put(null == maxspeed ? "" : maxspeed);
			jArray.put(ram);
			jArray.put(String.valueOf(density));
			jArray.put(bIsTablet);

			SharedPreferences.Editor edit = prefs.edit();
			edit.putString(KEY_DEVICEINFO, jArray.toString());
			// commit writes synchronously, so the value is on disk before the array is returned.
			edit.commit();
		} else {
			try {
				// If the stored text is not valid JSON the error is logged and null is returned;
				// the bad value stays in preferences and is parsed again on the next call.
				jArray = new JSONArray(strTmp);
			} catch (JSONException e) {
				LogUtils.e(TAG, e);
			}
		}
		return jArray;
	}

	// 获取内部储存SD卡的路径
	public static String getDir(Context context) {
		String adDir = "";

		// Prefers the mounted external storage root and falls back to the app cache directory;
		// mkdir creates only the last directory level.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			adDir = Environment.getExternalStorageDirectory() + "/usercenter";
		} else {
			adDir = context.getCacheDir() + "/usercenter";
		}

		File fDir = new File(adDir);
		if (!fDir.exists()) {
			fDir.mkdir();
		}

		LogUtils.e("market", "adDir:" + adDir);
		return adDir;
	}

	public static String getEthMacAddress() {
		// Returns null when the file is absent or reading it fails; otherwise the first line of
		// the file as read.
		String mac = null;
		File macfile = new File("/sys/class/net/eth0/address");
		if (macfile.exists()) {
			try {
				BufferedReader macReader = new BufferedReader(new FileReader(
						macfile));
				mac = macReader.readLine();
				mac.trim();
				macReader.close();
			} catch (Exception e) {
				LogUtils.e(TAG, e);
			}
		}
		return mac;
	}

	// 获取外部的内存卡的可用内存
	public static long getExternalSpace() {
		long freeSpace = -1;
		try {
			// Same computation as getAvailableSpace, on the external storage root, and it moves
			// the shared StatFs to that path.
			String exPath = Environment.getExternalStorageDirectory().getPath();
			if (sStatFs == null) {
				sStatFs = new StatFs(exPath);
			} else {
				sStatFs.restat(exPath);
			}
			long blocks = sStatFs.getAvailableBlocks();
			freeSpace = blocks * sStatFs.getBlockSize();
		} catch (Exception e) {
			LogUtils.e(TAG, e);
		}
		return freeSpace;
	}

	public static String getIMEI(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String str = null;
		try {
			// Fallback chain: the telephony device id, then a "deviceId" value saved in the
			// "login_info" preferences, then a new value of the fixed prefix plus the Wi-Fi MAC
			// with colons removed, which is saved so later calls return it.
			str = telephonyManager.getDeviceId();
			if (TextUtils.isEmpty(str)) {
				SharedPreferences sharedPreferences = context
						.getSharedPreferences("login_info", 0);
				str = sharedPreferences.getString("deviceId", "");
				if (TextUtils.isEmpty(str)) {
					// 生成一个id,保存，后续有用
					str = "anz" + getMAC(context).replace(":", "");
					sharedPreferences.edit().putString("deviceId", str)
							.commit();
				}
			}
			LogUtils.e(TAG, "deviceId----" + str + "----------" + str.length());
		} catch (Exception e) {
			LogUtils.e(TAG, e);
		}
		return str;

	}

	/**
	 * 获取设备识别码（国际移动用户识别码）
	 * 
	 * @return
	 */
	public static String getIMSI(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = null;
		try {
			// Null when the subscriber id is unavailable or the call throws, for example without
			// phone-state permission.
			imsi = telephonyManager.getSubscriberId();
		} catch (Exception e) {
			LogUtils.e("", e);
		}
		return imsi;
	}

	public static String getIP(Context context) {
		String ips = "";
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// Only an enabled Wi-Fi radio with connection info gives an address; otherwise the result
		// is "".
		int wifiState = wifiManager.getWifiState();
		if (wifiState != WifiManager.WIFI_STATE_ENABLED) {
		} else {
			WifiInfo info = wifiManager.getConnectionInfo();
			if (info == null) {
			} else {
				ips = intToIp(info.getIpAddress());
			}
		}
		return ips;
	}

	public static String getInside(Context context) {
		return context.getFilesDir().getAbsolutePath() + "/anzhi_usercenter";
	}

	/**
	 * Read the signature hash of an installed package.
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static String getInstalledPackageSignature(Context context,
			String packageName) {
		// Null for a null context, an unknown package or any failure while reading the APK;
		// otherwise the "publicKeyHash,signatureHash" text from getJarSignature.
		String md5Codes = null;
		try {
			if (null != context) {
				ApplicationInfo appInfo = context.getPackageManager()
						.getApplicationInfo(packageName,
								PackageManager.GET_SIGNATURES);
				md5Codes = getJarSignature(appInfo.sourceDir);
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.e(TAG, e);
		} catch (Exception e) {
			LogUtils.e(TAG, e);
		}
		return md5Codes;
	}

	public static String getJarSignature(String JarFile) throws IOException {
		if (JarFile != null) {
			String Signature = "";
			String PublicKey = "";

			// Certificate blocks are the META-INF entries ending in .RSA or .DSA; the name check
			// is case-sensitive, so lower-case suffixes are skipped.
			ArrayList<ZipEntry> mRSAEntries = new ArrayList<ZipEntry>();

			ZipFile mJar = new ZipFile(JarFile);
			try {
				Enumeration<? extends ZipEntry> mEntries = mJar.entries();
				while (mEntries.hasMoreElements()) {
					ZipEntry aEntry = mEntries.nextElement();

					String sName = aEntry.getName();
					if (sName.startsWith("META-INF/")
							&& (sName.endsWith(".RSA") || sName.endsWith(".DSA"))) {
						mRSAEntries.add(aEntry);
					}
				}

				// Sorting by upper-cased name makes the concatenation order, and so both hashes,
				// independent of the order entries appear in the zip.
				Collections.sort(mRSAEntries, new Comparator<ZipEntry>() {
					public int compare(ZipEntry obj1, ZipEntry obj2) {
						if (obj1 == null || obj2 == null) {
							return 0;
						}

						String name1 = obj1.getName().toUpperCase();
						String name2 = obj2.getName().toUpperCase();

						return name1.compareTo(name2);
					}
				});

				for (ZipEntry aEntry : mRSAEntries) {
					InputStream mStream = mJar.getInputStream(aEntry);
					try {
						CertificateFactory mCertFactory = CertificateFactory
								.getInstance("X.509");
						// Each block is parsed as a PKCS7 certificate path; a block that fails to
						// parse is logged and skipped, and the loop goes on with the next entry.
						CertPath mCertPath = mCertFactory.generateCertPath(mStream,
								"PKCS7");
						List mCertList = mCertPath.getCertificates();
						for (Object aCert : mCertList) {
							if (aCert instanceof X509Certificate) {
								X509Certificate mX509Cert = (X509Certificate) aCert;

								StringBuffer mBuffer = new StringBuffer();
								mBuffer.setLength(0);

								// 公钥
								byte[] mPKBytes = getPKBytes(mX509Cert
										.getPublicKey());
								for (int i = 0; i < mPKBytes.length; i++) {
									// "%02X" on a Byte adds 256 to negative values, so every byte
									// becomes exactly two upper-case hex digits, e.g. -1 gives
									// "FF".
									mBuffer.append(String.format("%02X",
											mPKBytes[i]));
								}
								PublicKey += mBuffer.toString();

								// 签名
								mBuffer.setLength(0);
								byte[] mSigBytes = mX509Cert.getSignature();
								for (int i = 0; i < mSigBytes.length; i++) {
									mBuffer.append(String.format("%02X",
											mSigBytes[i]));
								}
								Signature += mBuffer.toString();
							}
						}
					} catch (CertificateException e) {
						LogUtils.e(TAG, e);
					} finally {
						mStream.close();
					}
				}
				// With no parsable certificate either string stays empty and the result is null
				// instead of two hashes of empty text.
				if (TextUtils.isEmpty(PublicKey) || TextUtils.isEmpty(Signature)) {
					return null;
				}

				// Both long hex strings are reduced with hashCode and joined with a comma, e.g.
				// "12345,-678".
				return hashCode(PublicKey) + "," + hashCode(Signature);
			} finally {
				mJar.close();
			}

		}
		return null;
	}

	// 获取mac地址
	public static String getMAC(Context context) {
		String mac;
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		try {
			// Null when the Wi-Fi service, its connection info or the address cannot be read.
			mac = wifiManager.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			LogUtils.e("", e);
			mac = null;
		}
		return mac;
	}

	@Deprecated
	public static String getMacAddress(Context context) {
		String macAddress = null;
		try {
			if (null != context) {
				WifiManager wifiManager = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();

				macAddress = wifiInfo.getMacAddress();
			}
		} catch (Exception e) {
			LogUtils.e(TAG, e);
		}
		return macAddress;
	}

	/**
	 * 获取运营商
	 * 
	 * @param context
	 * @return
	 */
	public static int getNetOP(Context context) {
		String imsi = getIMSI(context);
		int netOP = 0;
		// Only the first five digits of the subscriber id are checked: the two listed prefixes map
		// to 1, the next to 2, the next to 3; an empty id or any other prefix gives 0.
		if (!TextUtils.isEmpty(imsi)) {
			if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
				netOP = 1;
			} else if (imsi.startsWith("46001")) {
				netOP = 2;
			} else if (imsi.startsWith("46003")) {
				netOP = 3;
			}
		}
		return netOP;
	}

	public static int getNetType(Context context) {
		int netType = 0;

		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// 1 for a mobile connection and 2 for Wi-Fi; no usable network, or any other type such as
		// Ethernet, gives 0.
		if (networkInfo != null && networkInfo.isAvailable()) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				netType = 1; // 2G/3G网络
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				netType = 2; // WIFI网络
			}
		}

		return netType;
	}

	/**
	 * 获取CPU核数
	 * 
	 * @return The number of cores, or 1 if failed to get result
	 */
	public static int getNumCores() {
		// Private Class to display only CPU devices in the directory listing
		class CpuFilter implements FileFilter {
			@Override
			public boolean accept(File pathname) {
				// Check if filename is "cpu", followed by one or more digits
				if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
					return true;
				}
				return false;
			}
		}

		// Counts entries named "cpu" followed by digits, so "cpu0" to "cpu7" gives 8 while
		// "cpufreq" is excluded; if the listing fails, e.g. listFiles returns null, the exception
		// path returns 1.
		try {
			// Get directory containing CPU info
			File dir = new File("/sys/devices/system/cpu/");
			// Filter to only list the devices we care about
			File[] files = dir.listFiles(new CpuFilter());
			// Return the number of cores (virtual CPU devices)
			return files.length;
		} catch (Exception e) {
			// Default to return 1 core
			return 1;
		}
	}

	/**
	 * The RSA modulus or DSA public value Y as big-endian bytes feeds the key hash; other key
	 * algorithms give null.
	 */
	private static byte[] getPKBytes(PublicKey pk) {
		byte[] pkBytes = null;
		if (pk instanceof RSAPublicKey) {
			pkBytes = ((RSAPublicKey) pk).getModulus().toByteArray();
		} else if (pk instanceof DSAPublicKey) {
			pkBytes = ((DSAPublicKey) pk).getY().toByteArray();
		}
		return pkBytes;
	}

	/**
	 * Get the PackageInfo of the passed package name.
	 * 
	 * @param packageName
	 * @return the PackageInfo of the package if exists, or null if not exist.
	 */
	public static PackageInfo getPackageInfo(Context context, String packageName) {
		PackageInfo packageInfo = null;
		if (null != context) {
			PackageManager packageManager = context.getPackageManager();
			try {
				// GET_UNINSTALLED_PACKAGES also finds packages that were uninstalled but kept
				// their data; the result is null for an unknown package or a null context.
				packageInfo = packageManager.getPackageInfo(packageName,
						PackageManager.GET_UNINSTALLED_PACKAGES);
			} catch (PackageManager.NameNotFoundException e) {
				LogUtils.e(TAG, e);
			}
		}
		return packageInfo;
	}

	public static String getPackageName(Context context) {
		// When the DEV flag in RequestAddressUtil is set the package name is reported as "".
		if (RequestAddressUtil.DEV) {
			return "";
		}
		return context.getPackageName();
	}

	public static long getRAM() {
		String path = "/proc/meminfo";
		FileReader fr = null;
		BufferedReader br = null;
		long totalMem = 0;

		try {
			fr = new FileReader(path);
			br = new BufferedReader(fr, 1024);
			// Only the first line is parsed, e.g. "MemTotal:  2048000 kB" splits into
			// ["MemTotal:", "2048000", "kB"], and 2048000 / 1024 rounds to 2000 MB; any failure
			// leaves 0.
			String line = br.readLine();
			String[] mem = line.split("\\s+");
			int nMem = Integer.valueOf(mem[1]).intValue();
			float f = nMem / 1024.0f;
			totalMem = Math.round(f);
		} catch (Throwable localThrowable) {
			LogUtils.e(TAG, localThrowable);
		} finally {
			try {
				if (br != null) {
					br.close();
				}
				if (fr != null) {
					fr.close();
				}
			} catch (IOException e) {
				LogUtils.e(TAG, e);
			}
		}
		return totalMem;
	}

	public static int[] getResolution(Context context) {
		int[] wh;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Width and height follow the current orientation, so a rotated device swaps them.
		int width = windowManager.getDefaultDisplay().getWidth();
		int height = windowManager.getDefaultDisplay().getHeight();
		wh = new int[] { width, height };
		return wh;
	}

	public static String getRomversion() {
		String romversion = "";
		try {
			String modversion = getSystemProperty("ro.modversion");
			String androidversion = getSystemProperty("ro.build.display.id");

			if (modversion != null && !modversion.equals("")) {
				romversion = modversion;
			}

			// When both properties are non-empty the build display id wins, because it is checked
			// second and overwrites the mod version.
			if (androidversion != null && !androidversion.equals("")) {
				romversion = androidversion;
			}

		} catch (Exception e) {
			LogUtils.e(TAG, e);
		}

		return romversion;
	}

	/**
	 * 获取屏幕大小
	 * 
	 * @param context
	 * @return
	 */
	public static String getScreenSize(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		// Putting the smaller side first makes the text orientation-independent, e.g. "1080X1920"
		// in portrait and landscape alike.
		String h = String.valueOf(Math.min(wm.getDefaultDisplay().getWidth(),
				wm.getDefaultDisplay().getHeight()))
				+ "X"
				+ String.valueOf(Math.max(wm.getDefaultDisplay().getWidth(),
						wm.getDefaultDisplay().getHeight()));
		return h;
	}

	public static String getSimSN(Context context) {
		String simsn = null;
		if (null != context) {
			try {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				// Null for a null context or when the serial cannot be read.
				simsn = tm.getSimSerialNumber();
			} catch (Exception e) {
				LogUtils.e(TAG, e);
			}
		}
		return simsn;
	}

	@SuppressLint("NewApi")
	public static List<String> getSystemLibs(Context context) {
		if (null == context) {
			return null;
		}

		PackageManager pm = context.getPackageManager();
		String[] sysLibs = pm.getSystemSharedLibraryNames();
		// The list is a fixed-size view over the returned array, so callers cannot add or remove
		// items.
		List<String> list = Arrays.asList(sysLibs);
		LogUtils.d(TAG,"SystemLibs: " + list);
		return list;
	}

	public static final String getSystemProperty(String propName) {

		String value = null;
		try {
			// The hidden SystemProperties class is reached through reflection; the result is null
			// only when that lookup or invocation fails.
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", new Class[] { String.class });
			value = get.invoke(null, new Object[] { propName }).toString();

		} catch (ClassNotFoundException e) {
			LogUtils.e(TAG, e);
		} catch (SecurityException e) {
			LogUtils.e(TAG, e);
		} catch (Exception e) {
			LogUtils.e(TAG, e);
		}

		return value;
	}

	public static String getTelNumber(Context context) {
		return "";
	}

	public static String getVersion() {
		return RequestAddressUtil.VERSIONCODE_NAME;
	}

	public static int getVersionCode() {
		return RequestAddressUtil.VERSION_CODE;
	}

	public static String getWifiMacAddress(Context context) {
		String macAddress = null;
		try {
			if (null != context) {
				WifiManager wifiManager = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();

				macAddress = wifiInfo.getMacAddress();
			}
		} catch (Exception e) {
			LogUtils.e(TAG, e);
		}
		return macAddress;
	}

	public static int hashCode(String s) {
		// Produces the same value as String.hashCode: walking from the last char, each weight is
		// the previous one times 31, with int overflow wrapping; "ab" gives 98*1 + 97*31 = 3105,
		// and null gives 0.
		int hash = 0;

		if (s != null) {
			int len = s.length();
			char[] value = new char[len];
			s.getChars(0, len, value, 0);

			for (int i = len - 1, j = 1; i >= 0; i--, j = (j << 5) - j) {
				hash += value[i] * j;
			}
		}

		return hash;
	}

	private static String intToIp(int i) {

		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	/**
	 * 网络是否不可用, true表示网络不可用
	 */
	public static boolean isNetworkDisabled(Context context) {
		// Reports disabled unless an active network exists and is connected; a missing service or
		// any exception also counts as disabled.
		boolean disable = true;
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = null;
			if (cm != null) {
				ni = cm.getActiveNetworkInfo();
			}
			if (ni == null || !ni.isConnected()) {
				disable = true;
			} else {
				disable = false;
			}
		} catch (Exception e) {
			disable = true;
		}
		return disable;
	}

	public static boolean isSDCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * Check if the application is a third party or system application
	 * 
	 * @param packageName
	 *            can not be null
	 * @return
	 */
	public static boolean isThirdPartyApp(Context context, String packageName) {
		boolean thirdPartyApp = false;
		if (null != context) {
			PackageManager packageManager = context.getPackageManager();
			try {
				// False for a null context or a package that cannot be found.
				PackageInfo pi = packageManager.getPackageInfo(packageName, 0);
				thirdPartyApp = isThirdPartyApp(pi);
			} catch (PackageManager.NameNotFoundException e) {
				LogUtils.e(TAG, e);
			}
		}
		return thirdPartyApp;
	}

	/**
	 * Check if the application is a third party or system application
	 * 
	 * @param packageInfo
	 * @return
	 */
	public static boolean isThirdPartyApp(PackageInfo packageInfo) {
		boolean thirdPartyApp = false;
		if ((packageInfo != null) && (packageInfo.applicationInfo != null)) {
			// Any app without the system flag, or a system app that has been updated, counts as
			// third party.
			if (((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
					|| ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)) {
				thirdPartyApp = true;
			}
		}
		return thirdPartyApp;
	}

	private static final String KEY_PROP_ABI = "ro.product.cpu.abi";
	private static final String KEY_PROP_ABI2 = "ro.product.cpu.abi2";
	private static final String STR_ABI_ARMEABI = "armeabi";
	private static final String STR_ABI_ARMEABI_V7A = "armeabi-v7a";
	private static final String STR_ABI_X86 = "x86";
	private static final String STR_ABI_MIPS = "mips";
	/**
	 * Each ABI constant is a distinct bit, so getABI can combine two matches into one mask.
	 */
	public static final int ABI_ARMEABI = 0x01;
	public static final int ABI_ARMEABI_V7A = 0x02;
	public static final int ABI_X86 = 0x04;
	public static final int ABI_MIPS = 0x08;

	private static int matchABI(String abiStr) {
		int abi = 0;
		// Only exact matches are recognised, so a value like "arm64-v8a" maps to 0.
		if (!TextUtils.isEmpty(abiStr)) {
			if (STR_ABI_ARMEABI.equals(abiStr)) {
				abi = ABI_ARMEABI;
			} else if (STR_ABI_ARMEABI_V7A.equals(abiStr)) {
				abi = ABI_ARMEABI_V7A;
			} else if (STR_ABI_X86.equals(abiStr)) {
				abi = ABI_X86;
			} else if (STR_ABI_MIPS.equals(abiStr)) {
				abi = ABI_MIPS;
			}
		}
		return abi;
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Inverse of dip2px: divides by density and rounds, so 30 pixels at density 3.0 gives 10.
		return (int) (pxValue / scale + 0.5f);
	}

	private static String readKernelInfo(String path) {
		String result = null;
		FileReader fr = null;
		BufferedReader br = null;
		try {
			fr = new FileReader(path);
			br = new BufferedReader(fr, 1024);
			result = br.readLine();
			// For the kernel version file only the third token is kept, e.g. "Linux version 4.4.0
			// ..." yields "4.4.0"; other paths return their whole first line, and a failed read
			// returns null.
			if (KERNEL_PATH.equals(path)) {
				String[] tmpArray = result.split("\\s+");
				if (tmpArray.length >= 3) {
					result = tmpArray[2];
				}
			}
		} catch (FileNotFoundException e) {
			LogUtils.e(TAG, e);
		} catch (IOException e) {
			LogUtils.e(TAG, e);
		} finally {
			try {
				if (br != null) {
					br.close();
				}
				if (fr != null) {
					fr.close();
				}
			} catch (IOException e) {
				LogUtils.e(TAG, e);
			}
		}
		return result;
	}

	/**
	 * 获取SIM卡状态
	 */
	public static int readSimCard(Context context) {
		// Returns one of the TelephonyManager SIM_STATE_* values.
		return ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
	}

	public static void showTestLog(String tag, String Log) {
		// Logs at error level under one fixed tag so the messages are easy to filter.
		android.util.Log.e("azinitSDK", tag + "=========>  " + Log);
	}

	/**
	 * Forwards to the two-argument overload only when isdebug is true.
	 */
	public static void showTestLog(boolean isdebug, String tag, String Log) {
		if (isdebug) {
			showTestLog(tag, Log);
		}
	}

	public static void startmarket(Context context) {
		try {
			// Starts a service of another package by explicit package and class name; any failure,
			// including a missing package or a refused start, is only logged.
			context.startService(new Intent().setClassName("cn.goapk.market",
					"com.priravan.market.app.HandleService"));
		} catch (Throwable e) {
			LogUtils.e(TAG, "-------failed--------");
		}
	
	}

	// 读取assets中anzhikey文件的内容
	public static String getc(Context contxt) {
		// Lines of the asset are joined without separators, and any failure, such as a missing
		// asset, returns "".
		String old = "";
		try {
			AssetManager am = contxt.getAssets();
			InputStreamReader insr = new InputStreamReader(
					am.open("anzhikey"));
			BufferedReader bfr = new BufferedReader(insr);
			String line = "";
			while ((line = bfr.readLine()) != null) {
				old += line;
			}
			bfr.close();
			return old;
		} catch (Exception e) {
			return "";
		}
	}
	
	/**
	 * 获取当前时间的（天数）
	 */
	public static int getdays() {
		long currentTime = System.currentTimeMillis();
		// Whole UTC days since the epoch. Example: 86,400,000 ms gives 1.
		return (int) (currentTime / 1000 / 60 / 60 / 24);
	}
	
	/**
	 * 根据key查询value（从manifest.xml的application节点的配置）
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getMetaString(Context context, String key) {
		String msg = null;
		try {
			// Reads meta-data from this app's own manifest; an unknown package is only printed and
			// leaves the result null.
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// getString returns null when the key is absent or its value is not a string; with no
			// meta-data at all metaData is null, and so is the answer.
			if (appInfo.metaData != null) {
				msg = appInfo.metaData.getString(key);
			}
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();

		}
		return msg;
	}

}
