package org.cocos2dx.javascript.util;

import java.util.ArrayList;
import java.util.List;

public class Constants {
    /** Native ad tag ids, in the order the game gives them; NativeAdViews fills and reads it. */
    public static List<String> NativeIdList = new ArrayList<>();
}
