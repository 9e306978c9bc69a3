/*
 * Stands in for com.tencent.map.geolocation.TencentLocationManager (Tencent location SDK): one
 * manager that locates nothing, so no listener is ever called.
 */
package com.tencent.map.geolocation;

import android.content.Context;

public class TencentLocationManager {

    private static final TencentLocationManager INSTANCE = new TencentLocationManager();

    private TencentLocationManager() {
    }

    public static TencentLocationManager getInstance(Context context) {
        return INSTANCE;
    }

    public void requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
    }

    public void removeUpdates(TencentLocationListener listener) {
    }
}
