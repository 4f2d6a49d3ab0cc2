/*
 * Stand-in for the Baidu location SDK's LocationClient: the app's location device. It reads the
 * fix from Android's LocationManager (the last known GPS fix, else the network one) and hands it
 * to the registered listeners on the main thread when the client is started and when a location
 * is requested. Without a fix no callback is made.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位客户端。
 */
public class LocationClient {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    /** A delivery is posted and not yet run, so start() followed by requestLocation() gives one fix. */
    private boolean pending;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            pending = false;
            if (!started) {
                return;
            }
            Location fix = lastKnownFix();
            if (fix == null) {
                return;
            }
            BDLocation location = new BDLocation(fix);
            // A listener may unregister itself or others while the fix is handed out.
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                if (listeners.contains(listener)) {
                    listener.onReceiveLocation(location);
                }
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Stored but never read, unlike the SDK's client, which locates by these settings.
     */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** Registers a listener; registering the same one again has no effect. */
    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        post();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for a fix now; only a started client answers. */
    public void requestLocation() {
        if (started) {
            post();
        }
    }

    private void post() {
        if (!pending) {
            pending = true;
            mainHandler.post(deliver);
        }
    }

    private Location lastKnownFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
            try {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null) {
                    return fix;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission for, or no such, provider: it gives no fix.
            }
        }
        return null;
    }
}
