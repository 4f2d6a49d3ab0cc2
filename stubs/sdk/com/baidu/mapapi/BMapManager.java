/*
 * Stand-in for the Baidu map SDK's BMapManager: the engine the app sets up once on its
 * application object before any map is shown. The stand-in maps need no engine, so init succeeds
 * and destroy has nothing to free.
 */
package com.baidu.mapapi;

import android.content.Context;

/**
 * 地图引擎管理。
 */
public class BMapManager {

    public BMapManager(Context context) {
    }

    /**
     * Starts the engine. The app passes no listener (null), so none is called.
     *
     * @return true: the stand-in engine always starts
     */
    public boolean init(Object listener) {
        return true;
    }

    public void destroy() {
    }
}
