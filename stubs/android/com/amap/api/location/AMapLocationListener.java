// Stand-in for the AMap SDK interface AMapLocationListener (no engine here): receives the location client's results.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
