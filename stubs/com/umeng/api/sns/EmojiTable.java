/*
 * Stand-in for the social sharing service's emoji table (image name -> text). The service's
 * table is not available, so it is empty.
 */
package com.umeng.api.sns;

import java.util.HashMap;
import java.util.Map;

public class EmojiTable {
    public static final Map emojis = new HashMap();
}
