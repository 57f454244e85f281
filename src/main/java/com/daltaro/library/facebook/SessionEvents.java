package com.daltaro.library.facebook;

import java.util.LinkedList;

/**
 * Hands login and logout results to the registered listeners. A listener replaces the one of its
 * class registered before, so running init again leaves one of each and drops the old activity.
 */
public class SessionEvents {

	private static LinkedList<AuthListener> sAuthListeners = new LinkedList<AuthListener>();
	private static LinkedList<LogoutListener> sLogoutListeners = new LinkedList<LogoutListener>();

	public static void addAuthListener(AuthListener listener) {
		sAuthListeners.removeIf(old -> old.getClass() == listener.getClass());
		sAuthListeners.add(listener);
	}

	public static void addLogoutListener(LogoutListener listener) {
		sLogoutListeners.removeIf(old -> old.getClass() == listener.getClass());
		sLogoutListeners.add(listener);
	}

	public static void onLoginSuccess() {
		for (AuthListener listener : sAuthListeners) {
			listener.onAuthSucceed();
		}
	}

	public static void onLoginError(String error) {
		for (AuthListener listener : sAuthListeners) {
			listener.onAuthFail(error);
		}
	}

	public static void onLogoutFinish() {
		for (LogoutListener listener : sLogoutListeners) {
			listener.onLogoutFinish();
		}
	}

	public interface AuthListener {
		void onAuthSucceed();

		void onAuthFail(String error);
	}

	public interface LogoutListener {
		void onLogoutBegin();

		void onLogoutFinish();
	}
}
