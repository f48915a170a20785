/*
 * Single access point for the app's key-value settings, all kept in one preference file named by
 * PREF_FILE_NAME. The first getPrefs call builds the SharedPreferences and caches it in the static
 * prefs. Every later read and write goes through that one object, whatever Context is passed.
 * Writes use commit and return whether it succeeded.
 */
package com.ge.ptdevice.ptapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import java.io.IOException;
import java.security.GeneralSecurityException;

public abstract class PreferenceUtil {

	public static String PREF_FILE_NAME = "ptDevice_pref";

	public static String KEY_LANGUAGE = "PRE_SET_LANGUAGE";
	public static String KEY_LICENSE = "PRE_SET_LICENSE";

	/**
	 * Public and static, so assigning it replaces the store for every caller.
	 */
	public static SharedPreferences prefs = null;

	private static SharedPreferences getPrefs(Context context) {
		if (prefs != null) {
			return prefs;
		}
		try {
			// Gets or creates an AES-256-GCM master key in the Android keystore; preference keys
			// are then encrypted with AES256_SIV and values with AES256_GCM.
			String masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
			prefs = EncryptedSharedPreferences.create(
					PREF_FILE_NAME,
					masterKeyAlias,
					context,
					EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
					EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
		} catch (GeneralSecurityException e) {
			// If encrypted storage cannot be set up, either exception leads to the plain private
			// file with the same name.
			e.printStackTrace();
			prefs = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		} catch (IOException e) {
			e.printStackTrace();
			prefs = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		}
		return prefs;
	}

	public static String getString2(Context context, String key, String defValue) {
		SharedPreferences pref = getPrefs(context);

		return pref.getString(key, defValue);
	}

	public static boolean getBoolean2(Context context, String key) {
		return getBooleanOrDefault(context, key, false);
	}

	/**
	 * Retrieves boolean value associated with the given key from the
	 * SharedPreferences.
	 * @param context Context instance to use
	 * @param key Preference key to look for
	 * @param defaultValue Default value if not found
	 * @return The value for destination key or default value.
	 */
	@SuppressWarnings("SameParameterValue")
	public static boolean getBooleanOrDefault(Context context, String key, boolean defaultValue) {
		SharedPreferences pref = getPrefs(context);

		return pref.getBoolean(key, defaultValue);
	}

	public static boolean putString(Context ctx, String key, String value) {
		SharedPreferences.Editor editor = getPrefs(ctx).edit();
		editor.putString(key, value);
		// commit writes synchronously on the calling thread and returns false if the write failed.
		return editor.commit();
	}

	public static boolean putBoolean(Context ctx, String key, boolean value) {
		SharedPreferences.Editor editor = getPrefs(ctx).edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}

	/**
	 * False until setLicenseAccepted stores true.
	 */
	public static boolean isLicenseAccepted(Context context) {
		return getBoolean2(context, KEY_LICENSE) ? true : false;
	}

	public static void setLicenseAccepted(Context context, boolean accepted) {
		putBoolean(context, KEY_LICENSE, accepted);
	}
}
