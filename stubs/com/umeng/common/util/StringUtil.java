/*
 * Stand-in for the analytics/feedback services' string helper.
 */
package com.umeng.common.util;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
