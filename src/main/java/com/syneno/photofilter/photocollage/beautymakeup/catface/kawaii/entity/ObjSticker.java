package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.entity;

/**
 * One item of a picker: its asset path (or font file name) and whether it is locked.
 */
public class ObjSticker {
    private String pathImage;
    private boolean lock;

    public ObjSticker(String pathImage, boolean lock) {
        this.pathImage = pathImage;
        this.lock = lock;
    }

    public String getPathImage() {
        return pathImage;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }
}
