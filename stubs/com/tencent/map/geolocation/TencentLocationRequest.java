/*
 * Stands in for com.tencent.map.geolocation.TencentLocationRequest (Tencent location SDK): the
 * settings of a location request.
 */
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    private int requestLevel;

    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }
}
