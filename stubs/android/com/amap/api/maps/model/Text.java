// Stand-in for the AMap SDK class Text (no engine here): a text label on the map, shown by the MapView as its text view.
package com.amap.api.maps.model;

public final class Text {
    private final TextOptions options;

    /** Made by AMap.addText. */
    public Text(TextOptions options) {
        this.options = options;
    }

    public TextOptions getOptions() {
        return options;
    }
}
