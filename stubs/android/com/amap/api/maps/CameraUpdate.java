// Stand-in for the AMap SDK class CameraUpdate (no engine here): a camera move, to a camera position or to fit bounds, applied by AMap.moveCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final CameraPosition position;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(CameraPosition position, LatLngBounds bounds, int padding) {
        this.position = position;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after the move; bounds are centred and given the largest zoom (3..20) that fits them in the view less the padding. */
    CameraPosition apply(CameraPosition current, int width, int height, float density) {
        if (bounds == null) {
            return position;
        }
        double left = AMap.x(bounds.southwest.longitude);
        double right = AMap.x(bounds.northeast.longitude);
        double top = AMap.y(bounds.northeast.latitude);
        double bottom = AMap.y(bounds.southwest.latitude);
        double scale = Math.min(Math.max(1, width - 2 * padding) / (right - left),
                Math.max(1, height - 2 * padding) / (bottom - top));
        double zoom = Math.log(scale / AMap.worldSize(0, density)) / Math.log(2);
        LatLng centre = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        return new CameraPosition(centre, (float) Math.max(3, Math.min(20, zoom)), current.tilt, current.bearing);
    }
}
