package org.cocos2dx.javascript.service;

import android.content.Context;

/**
 * Base of the SDK bridges that AppActivity starts: init when the activity is created, onDestroy
 * when it goes away. Both do nothing here; each bridge overrides what it needs.
 */
public class SDKClass {
    public void init(Context context) {
    }

    public void onDestroy() {
    }
}
