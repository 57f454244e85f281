/*
 * Static helpers that report device and OS details as display strings, taken from
 * android.os.Build, sysfs and /proc files, and the attached activity's display metrics. Each
 * getter reads its source again on every call. The file readers return a fallback such as "",
 * "unknown" or "Unavailable" when the file can't be read or no line matches. The display getters
 * need attach to have been called first, because they use the static activity.
 */
package com.daltaro.library;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EMSystemInformation {
	private static final String TAG = "daltaro-lib";
	private static Activity sActivity;

	public static void attach(Activity activity) {
		sActivity = activity;
  }

	public static String getSysInfoSDK() {
		final int sdk = android.os.Build.VERSION.SDK_INT;

		// Only API levels 3 to 9 are mapped; any other level, including every newer one, gives
		// "Android unknown".
		String ret = "Android unknown";
        switch(sdk)
		{
		case 3:  ret= "Android 1.5"; break;
		case 4:  ret ="Android 1.6"; break;
		case 5:  ret = "Android 2.0"; break;
		case 6:  ret = "Android 2.0.1"; break;
		case 7:  ret = "Android 2.1"; break;
		case 8:  ret = "Android 2.2"; break;
		case 9:  ret = "Android 2.3"; break;
        }
		return ret;
	}

	public static String getUniqueID() {
		return DeviceUID.sgetDeviceUID();
	}

    public static String getSysInfoID() {
		return android.os.Build.ID;
	}

	/**
	 * Constant; the system is not queried.
	 */
	public static String getSysInfoOsName() {
	   return "Linux";
	}

	/**
	 * Gives only the kernel release token from /proc/version, or "Unavailable".
	 */
	public static String getSysInfoOsVersion() {
	   return getFormattedKernelVersion();
	}

	public static String getSysInfoModel() {
		return android.os.Build.MODEL;
	}

	public static String getSysInfoProduct() {
		return android.os.Build.PRODUCT;
	}

	public static String getSysInfoBoard() {
		return android.os.Build.BOARD;
	}

	public static String getSysInfoBrand() {
		return android.os.Build.BRAND;
	}

	public static String getSysInfoCpuName() {
		return android.os.Build.CPU_ABI;
	}

	/**
	 * The sysfs value is in kHz and is divided by 1000; e.g. "1512000" gives "1512Mhz". An
	 * unreadable file gives "".
	 */
	public static String getSysInfoMaxFreq() {
		String result = "";
		try {
			BufferedReader br = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"), 256);
			try {
				result = br.readLine();
			} finally {
				br.close();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			return result;
		}
		long l = Long.parseLong(result);
		l = l / 1000;
		result = l + "Mhz";

		return result;
	}

	/**
	 * Same steps as getSysInfoMaxFreq on the minimum-frequency file; e.g. "300500" kHz is
	 * truncated by integer division to "300Mhz", and an unreadable file gives "".
	 */
	public static String getSysInfoMinFreq() {
		String result = "";
		try {
			BufferedReader br = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"), 256);
			try {
				result = br.readLine();
			} finally {
				br.close();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			return result;
		}
		long l = Long.parseLong(result);
		l = l / 1000;
		result = l + "Mhz";

		return result;
	}

	// Guesses the number of CPU cores from the cpu directories present in sysfs
	public static String getSysInfoNbCore() {
		File f;
		String result = "1";
		// Checks the highest index first and stops at the first directory found: cpuN means N+1
		// cores. With none found the result stays "1".
		f = new File("/sys/devices/system/cpu/cpu3");
		if (f.exists() && f.isDirectory()) {
			result = "4";
		} else {
			f = new File("/sys/devices/system/cpu/cpu2");
			if (f.exists() && f.isDirectory()) {
				result = "3";
			} else {
				f = new File("/sys/devices/system/cpu/cpu1");
				if (f.exists() && f.isDirectory()) {
					result = "2";
				} else {
					result = "1";
				}
			}
		}
		return result;
	}

	/**
	 * Returns the rest of the first /proc/cpuinfo line that contains the prefix, with the prefix
	 * removed; e.g. "CPU architecture: 7" gives "7". Returning inside the inner try still runs the
	 * finally, so the reader is closed. A file with no such line gives "unknown".
	 */
	public static String getSysInfoArch() {
		try {
			BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"), 512);
			try {
				String strLine;
				final String ARCH_PREFIX = "CPU architecture: ";
				while ((strLine = br.readLine()) != null) {
					if (strLine.contains(ARCH_PREFIX)) {
						return strLine.replace(ARCH_PREFIX, "");
					}
				}
			} finally {
				br.close();
			}
		} catch (final IOException ex) {
			ex.printStackTrace();
		}
		return "unknown";
	}

	public static String getSysInfoBogoMips() {
		try {
			BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"), 512);
			try {
				String strLine;
				final String BOGOMIPS_REGEX = "BogoMIPS(.*):(.*)";
				while ((strLine = br.readLine()) != null) {
					Pattern p = Pattern.compile(BOGOMIPS_REGEX);
					Matcher m = p.matcher(strLine);
					// find matches anywhere in the line. Because the first group is greedy, group
					// 2 is the text after the last colon, leading whitespace included; e.g.
					// "BogoMIPS\t: 38.40" returns " 38.40".
					if (m.find()) {
						return m.group(2);
					}

				}
			} finally {
				br.close();
			}
		} catch (final IOException ex) {
			ex.printStackTrace();
		}
		return "unknown";
	}

	/**
	 * Takes the value after the MemTotal colon, removes spaces and "kB", and divides by 1024; e.g.
	 * "MemTotal:  1894532 kB" becomes 1894532 / 1024 = 1850, so the result is "1850 Mo".
	 */
	public static String getSysInfoMem() {
		long l;
		String memInfo;
		try {
			BufferedReader br = new BufferedReader(new FileReader("/proc/meminfo"), 1024);
			try {
				String strLine;
				final String MEMTOTAL_REGEX = "MemTotal(.*):(.*)";
				while ((strLine = br.readLine()) != null) {
					Pattern p = Pattern.compile(MEMTOTAL_REGEX);
					Matcher m = p.matcher(strLine);
					if (m.find()) {
						memInfo = m.group(2);
						memInfo = memInfo.replace(" ", "");
						memInfo = memInfo.replace("kB", "");
						l = Long.parseLong(memInfo);
						l = l / 1024;
						memInfo = l + " Mo";
						return memInfo;
					}
				}
			} finally {
				br.close();
			}
		} catch (final IOException ex) {
			ex.printStackTrace();
		}
		return "unknown";
	}

	/**
	 * Same parsing as getSysInfoMem, applied to the MemFree line; e.g. "MemFree: 204800 kB" gives
	 * "200 Mo".
	 */
	public static String getSysInfoFreeMem() {
		long l;
		String memInfo;
		try {
			BufferedReader br = new BufferedReader(new FileReader("/proc/meminfo"), 1024);
			try {
				String strLine;
				final String MEMFREE_REGEX = "MemFree(.*):(.*)";
				while ((strLine = br.readLine()) != null) {
					Pattern p = Pattern.compile(MEMFREE_REGEX);
					Matcher m = p.matcher(strLine);
					if (m.find()) {
						memInfo = m.group(2);
						memInfo = memInfo.replace(" ", "");
						memInfo = memInfo.replace("kB", "");
						l = Long.parseLong(memInfo);
						l = l / 1024;
						memInfo = l + " Mo";
						return memInfo;
					}
				}
			} finally {
				br.close();
			}
		} catch (final IOException ex) {
			ex.printStackTrace();
		}
		return "unknown";
	}

	public static String getSysInfoWidth() {
		DisplayMetrics dM = new DisplayMetrics();
		sActivity.getWindowManager().getDefaultDisplay().getMetrics(dM);
		return dM.widthPixels + "px";
	}

	public static String getSysInfoHeight() {
		DisplayMetrics dM = new DisplayMetrics();
		sActivity.getWindowManager().getDefaultDisplay().getMetrics(dM);
		return dM.heightPixels + "px";
	}

	/**
	 * Formats density and both dpi values with two decimals, using the default locale's
	 * separators; e.g. density 2, xdpi 320.12 and ydpi 318.75 give "2.00(320.12|318.75)" in an
	 * English locale.
	 */
	public static String getSysInfoDisplaySize() {
		DisplayMetrics dM = new DisplayMetrics();
		sActivity.getWindowManager().getDefaultDisplay().getMetrics(dM);
		DecimalFormat dF = (DecimalFormat) DecimalFormat.getInstance();
		dF.applyPattern("#,##0.00");
		return dF.format(dM.density) + "(" + dF.format(dM.xdpi) + "|" + dF.format(dM.ydpi) + ")";
	}

	/**
	 * Matches the first line of /proc/version and returns group 1, the token after the first two
	 * words. For example, "Linux version 3.4.0-g1 (user@host) (gcc version 4.6 (GCC) ) #1 SMP
	 * PREEMPT ..." gives "3.4.0-g1". A mismatch or read error falls through to "Unavailable".
	 */
	private static String getFormattedKernelVersion() {
		String procVersionStr = "Unavailable";
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/version"), 256);
			try {
				procVersionStr = reader.readLine();
			} finally {
				reader.close();
			}

			final String PROC_VERSION_REGEX = "\\w+\\s+" + /* ignore: Linux */
					"\\w+\\s+" + /* ignore: version */
					"([^\\s]+)\\s+" + /* group 1: 2.6.22-omap1 */
					"\\(([^\\s@]+(?:@[^\\s.]+)?)[^)]*\\)\\s+" + /*
																 * group 2:
																 * (xxxxxx@xxxxx
																 * .constant)
																 */
					"\\((?:[^(]*\\([^)]*\\))?[^)]*\\)\\s+" + /*
															 * ignore: (gcc
															 * ..) ..
															 */
					"([^\\s]+)\\s+" + /* group 3: #26 */
					"(?:PREEMPT\\s+)?" + /* ignore: PREEMPT (optional) */
					"(.+)"; /* group 4: date */

			Pattern p = Pattern.compile(PROC_VERSION_REGEX);
			Matcher m = p.matcher(procVersionStr);

			if (!m.matches()) {
				Log.e(TAG, "Regex did not match on /proc/version: " + procVersionStr);
			} else if (m.groupCount() < 4) {
				Log.e(TAG, "Regex match on /proc/version only returned " + m.groupCount() + " groups");
			} else {
				return m.group(1);
			}
		} catch (IOException e) {
			Log.e(TAG, "IO Exception when getting kernel version for Device Info screen", e);
		}

		return "Unavailable";
	}
}
