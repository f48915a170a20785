/*
 * Translates a language key stored in default shared preferences under "language" into a Locale
 * and into the asset URL of a localized agreement page, and applies the chosen locale to a
 * Context's resources. One instance is created by init and fetched by get, which throws
 * IllegalStateException before init. saveLanguage writes the key, and getLanguage reads it back
 * with ENGLISH as the default; getLocale, getAgreementUrl and refreshLanguage all work from that
 * stored key. ARRAY_LANGUAGE fixes the order of keys for a selection list.
 */
package com.ge.ptdevice.ptapp.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;

public class LanguageSettingUtil {

    public static final String TAG = "LanguageSettingUtil";
    public final static String ENGLISH = "ENGLISH";
    public final static String CHINESE = "CHINESE";
    public final static String GERMAN = "GERMAN";
    public final static String JAPANESE = "JAPANESE";
    public final static String ITALIAN = "ITALIAN";
    public final static String FRENCH = "FRENCH";
    public final static String DUTCH = "DUTCH";
    public final static String KOREAN = "KOREAN";
    public final static String SWEDISH = "SWEDISH";
    public final static String RUSSIAN = "RUSSIAN";
    public final static String PORTUGUESE = "PORTUGUESE";
    public final static String SPANISH_CA = "SPANISH_CA";
    public final static String SPANISH_SA = "SPANISH_SA";
    public final static String TURKEY = "TURKEY";
    public final static String ARIBIC = "ARIBIC";
    private Context context;
    /**
     * This order defines the positions used by getSelectLanguage and getCurLanguagePosition, so
     * reordering entries changes what every position means; index 0 is ENGLISH, the fallback
     * position.
     */
    public static final String[] ARRAY_LANGUAGE = {ENGLISH, CHINESE, GERMAN, JAPANESE, ITALIAN, FRENCH,
            DUTCH, KOREAN, SWEDISH, RUSSIAN, PORTUGUESE, SPANISH_CA, SPANISH_SA, TURKEY, ARIBIC};

    /**
     * Keys missing here are handled differently per method: getLocale builds new Locale(key),
     * while both refreshLanguage methods fall back to Locale.ENGLISH.
     */
    public static final HashMap<String, Locale> MAP_LANGUAGE = new HashMap<String, Locale>() {
        {
            put(ENGLISH, Locale.ENGLISH);
            put(CHINESE, Locale.SIMPLIFIED_CHINESE);
            put(GERMAN, Locale.GERMANY);
            put(JAPANESE, Locale.JAPANESE);
            put(ITALIAN, Locale.ITALIAN);
            put(FRENCH, Locale.FRENCH);
            put(DUTCH, new Locale("nl"));
            put(KOREAN, Locale.KOREAN);
            put(SWEDISH, new Locale("sv"));
            put(RUSSIAN, new Locale("ru"));
            put(PORTUGUESE, new Locale("pt"));
            put(SPANISH_CA, new Locale("es", "US"));
            put(SPANISH_SA, new Locale("es", "ES"));
            put(TURKEY, new Locale("tr", "TR"));
            put(ARIBIC, new Locale("ar"));
        }
    };


    /**
     * There is no ARIBIC entry, so getAgreementUrl returns the English page for that key.
     */
    public static final HashMap<String, String> MAP_LI_FILE = new HashMap<String, String>() {
        {
            put(ENGLISH, "file:///android_asset/agreement_en.html");
            put(CHINESE, "file:///android_asset/agreement_zh.html");
            put(GERMAN, "file:///android_asset/agreement_de.html");
            put(JAPANESE, "file:///android_asset/agreement_ja.html");
            put(ITALIAN, "file:///android_asset/agreement_it.html");
            put(FRENCH, "file:///android_asset/agreement_fr.html");
            put(DUTCH, "file:///android_asset/agreement_nl.html");
            put(KOREAN, "file:///android_asset/agreement_ko.html");
            put(SWEDISH, "file:///android_asset/agreement_sv.html");
            put(RUSSIAN, "file:///android_asset/agreement_ru.html");
            put(PORTUGUESE, "file:///android_asset/agreement_pt.html");
            put(SPANISH_CA, "file:///android_asset/agreement_es_us.html");
            put(SPANISH_SA, "file:///android_asset/agreement_es_es.html");
            put(TURKEY, "file:///android_asset/agreement_tr.html");
        }
    };


    private String defaultLanguage;
    private Locale defaultLocale;
    private static LanguageSettingUtil instance;

    /**
     * context is assigned first because getLanguage reads preferences through it; defaultLocale
     * captures the JVM default before any getLocale call replaces it.
     */
    private LanguageSettingUtil(Context context) {
        this.context = context;

        Locale defaultLocale = Locale.getDefault();
        this.defaultLocale = defaultLocale;
        this.defaultLanguage = getLanguage();
    }

    public static LanguageSettingUtil get() {
        if (instance == null)
            throw new IllegalStateException("language setting not initialized yet");
        return instance;
    }

    /**
     * Only the first call creates the instance, so a Context passed on later calls is ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new LanguageSettingUtil(context);
        }
    }

    /**
     * Sets the locale on the Configuration taken from the resources and returns it without calling
     * updateConfiguration.
     */
    private Configuration getUpdatedLocaleConfig(String lanCode) {
        Configuration config = context.getResources().getConfiguration();

        Locale locale = getLocale(lanCode);
        config.locale = locale;

        return config;
    }


    public String getLanguage() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("language", ENGLISH);
    }

    public Locale getLocale() {
        String language = getLanguage();
        return getLocale(language);
    }

    /**
     * Requires init to have run, since get throws otherwise; a stored key with no page, such as
     * ARIBIC, yields the English agreement URL.
     */
    public static String getAgreementUrl() {
        String url = MAP_LI_FILE.get(LanguageSettingUtil.get().getLanguage());
        return url == null ? MAP_LI_FILE.get(ENGLISH) : url;
    }

    public Locale getLocale(String language) {
        // A key not in MAP_LANGUAGE is used as a language code, so "fr" becomes new Locale("fr").
        Locale locale = MAP_LANGUAGE.containsKey(language) ? MAP_LANGUAGE.get(language) : new Locale(language);
        // Every call, including those through getLocale() and getUpdatedLocaleConfig, replaces the
        // process-wide default Locale.
        Locale.setDefault(locale);
        return locale;
    }

    public void refreshLanguage() {
        String language = getLanguage();
        LogUtils.e(TAG, "current Lan = " + language, false);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Unlike getLocale, an unknown key falls back to English here instead of being used as a
        // language code.
        if (MAP_LANGUAGE.containsKey(language)) {
            configuration.locale = MAP_LANGUAGE.get(language);
        } else {
            configuration.locale = Locale.ENGLISH;
        }
        resources.updateConfiguration(configuration, displayMetrics);
    }

    /**
     * Static copy of refreshLanguage that reads the same preference through the given context, so
     * it works before init.
     */
    public static void refreshLanguage(Context context) {
        String language = PreferenceManager.getDefaultSharedPreferences(context).getString("language", ENGLISH);

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (MAP_LANGUAGE.containsKey(language)) {
            configuration.locale = MAP_LANGUAGE.get(language);
        } else {
            configuration.locale = Locale.ENGLISH;
        }
        resources.updateConfiguration(configuration, displayMetrics);
    }

    public void saveLanguage(String language) {
        // commit writes synchronously, so a getLanguage call right after sees the new key; any
        // string is stored unchecked.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("language", language).commit();
    }

    public String getSelectLanguage(int languageSelectPosition) {
        // Positions outside 0 to 14 throw ArrayIndexOutOfBoundsException.
        String language = ARRAY_LANGUAGE[languageSelectPosition];
        return language;
    }

    public int getCurLanguagePosition(String curLan) {
        for (int i = 0; i < ARRAY_LANGUAGE.length; i++) {
            String lan = ARRAY_LANGUAGE[i];
            if (lan.equals(curLan)) {
                return i;
            }
        }
        // A null or unknown key maps to position 0, the ENGLISH entry.
        return 0;
    }


}
