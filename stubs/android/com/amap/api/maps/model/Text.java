// Stand-in for the AMap SDK class Text (no engine here): a text label kept by the map with its options; nothing is drawn.
package com.amap.api.maps.model;

public final class Text {
    private final TextOptions options;

    /** Made by AMap.addText. */
    public Text(TextOptions options) {
        this.options = options;
    }
}
