/*
 * Compares each EMSystemInformation getter with the same value derived independently from Build,
 * system properties, display metrics and the /sys and /proc files of the machine running the test.
 */
package com.daltaro.library;

import static org.junit.Assert.assertEquals;

import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.daltaro.basketball3.Basketball3Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class EMSystemInformationTest {

	private static String find(String file, String regex, String otherwise) throws Exception {
		// Returns group 1 of the first match in the whole file, or otherwise if nothing matches;
		// the file must exist.
		Matcher m = Pattern.compile(regex).matcher(new String(Files.readAllBytes(Paths.get(file))));
		return m.find() ? m.group(1) : otherwise;
	}

	private static String mhz(String bound) throws Exception {
		File file = new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_" + bound + "_freq");
		// The file holds kHz, so dividing by 1000 gives MHz, for example 2400000 becomes
		// "2400Mhz". It gives "" when the file can't be read.
		return file.canRead() ? Long.parseLong(new String(Files.readAllBytes(file.toPath())).trim()) / 1000 + "Mhz" : "";
	}

	@Test
	public void gettersAsTheEngineReadsThem() throws Exception {
		// Written before the activity is built, so getUniqueID reads "device-7".
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
		Basketball3Activity activity = Robolectric.buildActivity(Basketball3Activity.class).setup().get();

		assertEquals("device-7", EMSystemInformation.getUniqueID());
		assertEquals("Android unknown", EMSystemInformation.getSysInfoSDK());
		assertEquals(Build.ID + Build.MODEL + Build.PRODUCT + Build.BOARD + Build.BRAND + Build.CPU_ABI,
				EMSystemInformation.getSysInfoID() + EMSystemInformation.getSysInfoModel() + EMSystemInformation.getSysInfoProduct()
						+ EMSystemInformation.getSysInfoBoard() + EMSystemInformation.getSysInfoBrand() + EMSystemInformation.getSysInfoCpuName());
		assertEquals("Linux", EMSystemInformation.getSysInfoOsName());
		assertEquals(System.getProperty("os.version"), EMSystemInformation.getSysInfoOsVersion());

		// The cpu\d+ pattern counts only numbered CPU directories, leaving out entries such as
		// cpufreq.
		String[] cpus = new File("/sys/devices/system/cpu").list((dir, name) -> name.matches("cpu\\d+"));
		// Capped at 4: a machine with 8 CPU directories reports "4".
		assertEquals(String.valueOf(Math.min(4, cpus.length)), EMSystemInformation.getSysInfoNbCore());
		assertEquals(mhz("max") + mhz("min"), EMSystemInformation.getSysInfoMaxFreq() + EMSystemInformation.getSysInfoMinFreq());
		assertEquals(find("/proc/cpuinfo", "CPU architecture: (.*)", "unknown"), EMSystemInformation.getSysInfoArch());
		assertEquals(find("/proc/cpuinfo", "BogoMIPS.*:(.*)", "unknown"), EMSystemInformation.getSysInfoBogoMips());
		// MemTotal in kB divided by 1024, for example 2048000 kB becomes "2000 Mo". With a null
		// fallback, parseLong fails if MemTotal is missing.
		assertEquals(Long.parseLong(find("/proc/meminfo", "MemTotal:\\s*(\\d+) kB", null)) / 1024 + " Mo", EMSystemInformation.getSysInfoMem());

		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		assertEquals(metrics.widthPixels + "px", EMSystemInformation.getSysInfoWidth());
		assertEquals(metrics.heightPixels + "px", EMSystemInformation.getSysInfoHeight());
		// The density and the two dpi values of Robolectric's default display, with two decimals
		// each.
		assertEquals("1.00(160.00|160.00)", EMSystemInformation.getSysInfoDisplaySize());
	}
}
