package com.android.meadow.app.antiepidemic;

import com.android.meadow.app.bean.RfidBean;
import com.android.meadow.app.data.Photo;
import com.android.meadow.services.http.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * Request body of an anti-epidemic record (routine/saveAntiepidemic.json): the vaccines given with
 * their doses, a remark, the cattle and the ids of the uploaded photos. It is kept under
 * "ANTI_EPIDEMIC" until submitted. fileList, the local photo files, is kept with it but never sent.
 */
public class AntiEpidemicRecord extends HttpRequest.PostObject implements Serializable {
    private List<VaccineItem> vaccines;
    private String remark;
    private List<RfidBean> cattles;
    private List<Photo> photos;
    private transient List<File> fileList;

    public List<VaccineItem> getVaccines() {
        return vaccines;
    }

    public void setVaccines(List<VaccineItem> vaccines) {
        this.vaccines = vaccines;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<RfidBean> getCattles() {
        return cattles;
    }

    public void setCattles(List<RfidBean> cattles) {
        this.cattles = cattles;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public List<File> getFileList() {
        return fileList;
    }

    public void setFileList(List<File> fileList) {
        this.fileList = fileList;
    }

    // fileList is transient so the JSON body leaves it out; the stored copy keeps it.
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(fileList);
    }

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        fileList = (List<File>) in.readObject();
    }
}
