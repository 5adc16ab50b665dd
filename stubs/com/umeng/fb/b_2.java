/*
 * Stand-in for the feedback service's contact holder: the feedback form's submit hook hands it
 * the contact fields (e.g. "qq"); the form saves them with the feedback and gives them back to
 * the restore hook the next time it opens.
 */
package com.umeng.fb;

import java.util.Map;

public class b_2 {
    static Map contact;

    /** Sets the contact fields of the feedback being sent. */
    public static void a(Map map) {
        contact = map;
    }
}
