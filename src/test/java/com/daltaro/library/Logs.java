package com.daltaro.library;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * What the tests read back: the lines logged under a tag, the native stand-in's among them.
 */
public class Logs {
	public static final String ENGINE = "basketball3-engine";

	public static List<String> of(String tag) {
		return of(tag, "");
	}

	public static List<String> of(String tag, String prefix) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.startsWith(prefix)) {
				lines.add(item.msg);
			}
		}
		return lines;
	}
}
