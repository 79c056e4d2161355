package com.alsalin.news.logic;

import java.util.Locale;

/**
 * Country code forms.
 */
public final class CountryHelper {

    /**
     * The stored lower-case code in its ISO 3166 upper-case form, e.g. "se" gives "SE".
     */
    public static String convertCountryCode(String code) {
        return code.toUpperCase(Locale.US);
    }
}
