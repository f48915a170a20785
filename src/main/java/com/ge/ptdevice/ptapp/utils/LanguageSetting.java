/*
 * Holds the app's chosen display language as a key such as "GERMAN", stored under the preference
 * key "language", and turns it into a Locale applied to the Resources configuration. init must run
 * before getInstance, getAgreementUrl or any instance method; until then getInstance throws
 * IllegalStateException. LANGUAGE_KEYS gives each key a fixed index for list-style selection.
 * LOCALES maps keys to Locales, and AGREEMENT_URLS maps keys to bundled agreement pages.
 * setLanguage only stores the key, so applyLanguage or applyStoredLocale must be called afterwards
 * for resources to pick it up.
 */
package com.ge.ptdevice.ptapp.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;

public class LanguageSetting {

	private Locale locale;
	private Context context;
	private String languageKey;

	private static LanguageSetting instance;

	/**
	 * Order matters: indexOfLanguage and getLanguageName translate between a key and its position
	 * here, so index 0 (ENGLISH) is the default, and reordering changes which key an index
	 * returns.
	 */
	public static final String[] LANGUAGE_KEYS = {
			"ENGLISH",
			"CHINESE",
			"GERMAN",
			"JAPANESE",
			"ITALIAN",
			"FRENCH",
			"DUTCH",
			"KOREAN",
			"SWEDISH",
			"RUSSIAN",
			"PORTUGUESE",
			"SPANISH_CA",
			"SPANISH_SA",
			"TURKEY",
			"ARIBIC",
	};

	/**
	 * A key absent from this map falls back to Locale.ENGLISH in both apply methods.
	 */
	public final static HashMap LOCALES = new HashMap() {
		{
			put("ENGLISH", Locale.ENGLISH);
			put("CHINESE", Locale.SIMPLIFIED_CHINESE);
			put("GERMAN", Locale.GERMANY);
			put("JAPANESE", Locale.JAPANESE);
			put("ITALIAN", Locale.ITALIAN);
			put("FRENCH", Locale.FRENCH);
			put("DUTCH", new Locale("nl"));
			put("KOREAN", Locale.KOREAN);
			put("SWEDISH", new Locale("sv"));
			put("RUSSIAN", new Locale("ru"));
			put("PORTUGUESE", new Locale("pt"));
			put("SPANISH_CA", new Locale("es", "US"));
			put("SPANISH_SA", new Locale("es", "ES"));
			put("TURKEY", new Locale("tr", "TR"));
			put("ARIBIC", new Locale("ar"));
		}
	};

	/**
	 * There is no ARIBIC entry, so getAgreementUrl returns the English page for that key.
	 */
	public final static HashMap AGREEMENT_URLS = new HashMap() {
		{
			put("ENGLISH", "file:///android_asset/agreement_en.html");
			put("CHINESE", "file:///android_asset/agreement_zh.html");
			put("GERMAN", "file:///android_asset/agreement_de.html");
			put("JAPANESE", "file:///android_asset/agreement_ja.html");
			put("ITALIAN", "file:///android_asset/agreement_it.html");
			put("FRENCH", "file:///android_asset/agreement_fr.html");
			put("DUTCH", "file:///android_asset/agreement_nl.html");
			put("KOREAN", "file:///android_asset/agreement_ko.html");
			put("SWEDISH", "file:///android_asset/agreement_sv.html");
			put("RUSSIAN", "file:///android_asset/agreement_ru.html");
			put("PORTUGUESE", "file:///android_asset/agreement_pt.html");
			put("SPANISH_CA", "file:///android_asset/agreement_es_us.html");
			put("SPANISH_SA", "file:///android_asset/agreement_es_es.html");
			put("TURKEY", "file:///android_asset/agreement_tr.html");
		}
	};

	/**
	 * Reads the stored key once into languageKey, while getLanguage re-reads preferences on every
	 * call.
	 */
	private LanguageSetting(Context context) {
		this.context = context;
		locale = Locale.getDefault();
		languageKey = getLanguage();
	}

	public static LanguageSetting getInstance() {
		if (instance == null) {
			throw new IllegalStateException("language setting not initialized yet");
		}
		return instance;
	}

	public static String getAgreementUrl() {
		String result = (String)AGREEMENT_URLS.get(LanguageSetting.getInstance().getLanguage());
		if (result == null) {
			return (String)AGREEMENT_URLS.get("ENGLISH");
		}
		return result;
	}

	/**
	 * Keeps the first instance, so later calls with another Context do nothing and the first
	 * Context serves all preference reads.
	 */
	public static void init(Context context) {
		if (instance == null) {
			instance = new LanguageSetting(context);
		}
	}

	/**
	 * Static twin of applyLanguage that needs no instance: it reads the key through the given
	 * Context and sets the locale on that Context's Resources.
	 */
	public static void applyStoredLocale(Context context) {
		String languageName = PreferenceUtil.getString2(context, "language", "ENGLISH");
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        if (LOCALES.containsKey(languageName)) {
			Locale locale = (Locale)LOCALES.get(languageName);
			config.locale = locale;
        } else {
        	config.locale = Locale.ENGLISH;
		}
        // updateConfiguration changes the Resources in place, so resources loaded after this come
        // from the new locale.
        resources.updateConfiguration(config, dm);
    }

	/**
	 * Linear search in which an unknown or null key returns 0, the ENGLISH index; "GERMAN" gives
	 * 2.
	 */
	public int indexOfLanguage(String language) {
		for (int i = 0;i < LANGUAGE_KEYS.length;i++) {
			if (LANGUAGE_KEYS[i].equals(language)) {
				return i;
			}
		}
		return 0;
	}

	public String getLanguage() {
		return PreferenceUtil.getString2(context, "language", LANGUAGE_KEYS[0]);
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException outside 0 to 14.
	 */
	public String getLanguageName(int index) {
		return LANGUAGE_KEYS[index];
	}

	public void applyLanguage() {
		String languageName = getLanguage();
		// With false as the last argument, LogUtil writes nothing here.
		LogUtil.error("LanguageSettingUtil", "current Lan = " + languageName, false);

		Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        if (LOCALES.containsKey(languageName)) {
			Locale locale = (Locale)LOCALES.get(languageName);
			config.locale = locale;
        } else {
        	config.locale = Locale.ENGLISH;
		}
        resources.updateConfiguration(config, dm);
	}

	/**
	 * Commits synchronously, and applyLanguage must follow for the change to show.
	 */
	public void setLanguage(String language) {
		PreferenceUtil.putString(context, "language", language);
	}

}
