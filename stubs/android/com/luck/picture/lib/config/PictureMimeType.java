// Stand-in for PictureSelector 2.x (com.luck.picture.lib): the media kind to pick and the PNG suffix.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static final String PNG = ".png";

    public static int ofImage() {
        return 1;
    }
}
