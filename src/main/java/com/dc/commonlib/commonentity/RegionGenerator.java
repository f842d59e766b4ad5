/*
 * Keeps one process-wide map from string keys to Regin entries, each an int id and a name. Callers
 * fill it with setReginMaps and read entries by key through the lazily created singleton.
 */
package com.dc.commonlib.commonentity;

import java.util.HashMap;
import java.util.Map;

/**
 * description ：区域选择工具类。
 */

public class RegionGenerator {

    /**
     * 单例
     */
    private static RegionGenerator mRegionGenerator;
    /**
     * Static, so every caller sees the same map, and setReginMaps replaces its contents in bulk.
     */
    private static Map<String, Regin> mReginMaps = new HashMap<>();

    /**
     * Builds the instance on the first call and checks again inside the class lock, so concurrent
     * first calls create only one.
     */
    public static RegionGenerator getInstance() {
        if (mRegionGenerator == null) {
            synchronized (RegionGenerator.class) {
                if (mRegionGenerator == null) {
                    mRegionGenerator = new RegionGenerator();
                }
            }
        }
        return mRegionGenerator;
    }

    private RegionGenerator() {
    }

    public void setReginMaps(Map<String, Regin> reginMaps) {
        if (!mReginMaps.isEmpty()) {
            mReginMaps.clear();
        }
        // Adds key "-1" named 全部 to the caller's map itself before copying, so the passed map must
        // be non-null and modifiable.
        reginMaps.put("-1", new Regin(-1, "全部"));
        mReginMaps.putAll(reginMaps);
    }

    public Map<String, Regin> getReginMaps() {
        return mReginMaps;
    }

    public Regin getRegin(String key) {
        if (null != mReginMaps && !mReginMaps.isEmpty()) {
            return mReginMaps.get(key);
        } else {
            return null;
        }
    }

    public static class Regin {

        public Regin() {
        }

        public Regin(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int id;
        public String name;
    }
}
