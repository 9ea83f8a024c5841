// Stand-in for the AMap SDK class Circle (no engine here): a circle kept by the map with its options; nothing is drawn.
package com.amap.api.maps.model;

public final class Circle {
    private final CircleOptions options;

    /** Made by AMap.addCircle. */
    public Circle(CircleOptions options) {
        this.options = options;
    }
}
