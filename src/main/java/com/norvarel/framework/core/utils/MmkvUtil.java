package com.norvarel.framework.core.utils;

import android.content.Context;

import com.selvirel.util.ContextUtil;

/**
 * Key-value reads by store id. MMKV is not in the build; each store id is a SharedPreferences file.
 */
public class MmkvUtil {

    private static final MmkvUtil INSTANCE = new MmkvUtil();

    public static MmkvUtil getInstance() {
        return INSTANCE;
    }

    public boolean getBoolean(String mmapId, String key, boolean def) {
        return ContextUtil.getContext().getSharedPreferences(mmapId, Context.MODE_PRIVATE).getBoolean(key, def);
    }
}
