/*
 * Stands in for com.tencent.map.geolocation.TencentLocation (Tencent location SDK): a location
 * fix. The stand-in never produces one.
 */
package com.tencent.map.geolocation;

public interface TencentLocation {

    String getCity();
}
