/*
 * Tells whether a whole string is an http, https or ftp address; null gives false.
 */
package me.zenrator.sdk.v1.util;

import java.util.regex.Pattern;

/**
 * Tells web addresses from paths.
 */
public final class UrlUtils {
    private static final Pattern URL = Pattern.compile("^(https?|ftp)://\\S+$", Pattern.CASE_INSENSITIVE);

    private UrlUtils() {
    }

    public static boolean isUrl(String text) {
        return text != null && URL.matcher(text).matches();
    }
}
