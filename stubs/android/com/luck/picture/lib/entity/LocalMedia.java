// Stand-in for PictureSelector 2.x (com.luck.picture.lib): one picked picture as a local file. No
// cropping or compressing is done here, so the cut and compressed paths are the file itself.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return path;
    }

    public String getCutPath() {
        return path;
    }
}
