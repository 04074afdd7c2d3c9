/*
 * Stores one weighing record for an animal, bound from JSON: weight, four body measurements,
 * weight gained, creation time and creator. Its compareTo parses each record's creation date with
 * the yyyy-MM-dd pattern so that sorting puts the newest day first. Unlike the transfer record, it
 * has no secondary key, so records from the same day compare as equal.
 */
package com.android.meadow.app.data;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Extra JSON properties are ignored; absent float properties stay 0.0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WeightInformation implements Serializable, Comparable<WeightInformation>{
	
	private float weight;
	private float chestWidth;
	private float chestBottom;
	private float bodyLength;
	private float height;
	/**
	 * Stored as given; it is not computed from weight or from any earlier record.
	 */
	private float weightIncreased;
	/**
	 * Must begin with a yyyy-MM-dd date for compareTo; any time part after it is not looked at.
	 */
	private String createdTime;
	private String createdBy;

	public WeightInformation() {
		super();
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public float getChestWidth() {
		return chestWidth;
	}

	public void setChestWidth(float chestWidth) {
		this.chestWidth = chestWidth;
	}

	public float getChestBottom() {
		return chestBottom;
	}

	public void setChestBottom(float chestBottom) {
		this.chestBottom = chestBottom;
	}

	public float getBodyLength() {
		return bodyLength;
	}

	public void setBodyLength(float bodyLength) {
		this.bodyLength = bodyLength;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getWeightIncreased() {
		return weightIncreased;
	}

	public void setWeightIncreased(float weightIncreased) {
		this.weightIncreased = weightIncreased;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	@Override
	public int compareTo(WeightInformation another) {
		// A new formatter per call; only the leading date is parsed.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		int ret = 0;
		try {
			Date dateFirst = sdf.parse(createdTime);  
			Date dateSecond = sdf.parse(another.getCreatedTime());  
			// An earlier date returns 1 and a later one -1, so a sort lists the most recent day
			// first; the same day falls through with 0.
			if (dateFirst.before(dateSecond)) {  
				ret = 1;
			}else if (dateFirst.after(dateSecond)) {  
				ret = -1;
			} 
		} catch (ParseException e) {
			// On a parse failure ret stays 0, so the two records are treated as equal.
			e.printStackTrace();
		}  
		return ret;
	}
}
