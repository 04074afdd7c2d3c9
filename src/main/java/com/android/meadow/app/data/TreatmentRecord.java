/*
 * Collects one treatment case through setters before it is posted: the disease id, a remark, the
 * creation time as text, the drugs given and the cattle treated, plus photo entries.
 */
package com.android.meadow.app.data;

import com.android.meadow.app.cure.CureCattle;
import com.android.meadow.services.http.HttpRequest;

import java.io.File;
import java.util.List;

/**
 * Request body of a treatment case (disease/saveDisease.json). photos carries the ids the upload
 * returned; fileList holds the local photo files and is never sent.
 */
public class TreatmentRecord extends HttpRequest.PostObject {
    private String diseaseId;
    private String remark;
    private String createdTime;
    private List<Drug> drug;
    private List<CureCattle> cattle;
    private List<Photo> photos;
    /**
     * transient keeps the local files out of Java serialization of this object.
     */
    private transient List<File> fileList;

    public String getDiseaseId() {
        return diseaseId;
    }

    public void setDiseaseId(String diseaseId) {
        this.diseaseId = diseaseId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public List<Drug> getDrug() {
        return drug;
    }

    public void setDrug(List<Drug> drug) {
        this.drug = drug;
    }

    public List<CureCattle> getCattle() {
        return cattle;
    }

    public void setCattle(List<CureCattle> cattle) {
        this.cattle = cattle;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    /**
     * Set-only: no getter exposes the files, so code reading this record through its getters never
     * sees them.
     */
    public void setFileList(List<File> fileList) {
        this.fileList = fileList;
    }
}
