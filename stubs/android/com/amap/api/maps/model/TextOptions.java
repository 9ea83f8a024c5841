// Stand-in for the AMap SDK class TextOptions (no engine here): keeps a text label's position, text and look.
package com.amap.api.maps.model;

import android.graphics.Typeface;

public final class TextOptions {
    private LatLng position;
    private String text;
    private int fontColor;
    private int backgroundColor;
    private int fontSize;
    private int alignX;
    private int alignY;
    private float zIndex;
    private Typeface typeface;

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions fontColor(int color) {
        fontColor = color;
        return this;
    }

    public TextOptions backgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public TextOptions fontSize(int size) {
        fontSize = size;
        return this;
    }

    /**
     * Unlike AMap's TextOptions, which has getters for the alignment and the zIndex, this stub has
     * none, so the values set here and by zIndex are never read back.
     */
    public TextOptions align(int alignX, int alignY) {
        this.alignX = alignX;
        this.alignY = alignY;
        return this;
    }

    public TextOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public TextOptions typeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getText() {
        return text;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
