/*
 * Groups the images for a case: a list of photos, the front and back identity-card images, and a
 * list of company images, each with a plain getter and setter. Unlike ComplaintListBean it is not
 * Serializable.
 */
package com.dc.module_main.protectpower.bean;

import java.util.List;

public class ProtePowerImageBean {
    /**
     * Lists are stored by reference and stay null until set.
     */
    private List<String> photos;
    private String idcard_face;
    private String idcard_back;
    private List<String> corpimage_photos;

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public String getIdcard_face() {
        return idcard_face;
    }

    public void setIdcard_face(String idcard_face) {
        this.idcard_face = idcard_face;
    }

    public String getIdcard_back() {
        return idcard_back;
    }

    public void setIdcard_back(String idcard_back) {
        this.idcard_back = idcard_back;
    }

    public List<String> getCorpimage_photos() {
        return corpimage_photos;
    }

    public void setCorpimage_photos(List<String> corpimage_photos) {
        this.corpimage_photos = corpimage_photos;
    }
}
