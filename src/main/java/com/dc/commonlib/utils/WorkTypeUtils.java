/*
 * Builds an ordered code-to-name map from the common_work_types string array, keeping the resource
 * order.
 */
package com.dc.commonlib.utils;

import android.content.Context;

import com.dc.commonlib.R;

import java.util.LinkedHashMap;

/**
 * 工种: code to name, from the string-array common_work_types ("code:name" items).
 */
public class WorkTypeUtils {

    private WorkTypeUtils() {
    }

    public static LinkedHashMap<String, String> getWorkTypeData(Context context) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (String item : context.getResources().getStringArray(R.array.common_work_types)) {
            // Splits at the first colon, so a name may itself contain colons; a repeated code
            // keeps its first position but takes the later name.
            int split = item.indexOf(':');
            map.put(item.substring(0, split), item.substring(split + 1));
        }
        return map;
    }
}
