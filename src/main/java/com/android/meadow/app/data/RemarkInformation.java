/*
 * Adds a genre and the remark text to the date and author from DatedInformation. Remarks therefore
 * sort by day with newer ones first, and remarks from the same day compare as equal.
 */
package com.android.meadow.app.data;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A remark on a cattle (CattleInformation.remark): its kind (genre) and text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RemarkInformation extends DatedInformation {
    private String genre;
    private String remark;

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
