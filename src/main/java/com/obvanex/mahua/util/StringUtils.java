package com.obvanex.mahua.util;

public class StringUtils {

    /**
     * The MD5 hex of the text, as AppConfig.md5Hex gives it.
     */
    public static String hash(String source) {
        return AppConfig.md5Hex(source);
    }

    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }
}
