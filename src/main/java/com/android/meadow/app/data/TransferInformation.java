/*
 * Records one transfer between two people, the sending and the receiving side each with name, work
 * phone and title, plus a batch, creation time and creator, bound from JSON. Its compareTo orders
 * records newest day first and then by numeric batch within a day. Both comparisons parse the
 * stored strings on every call, so createdTime must hold a yyyy-MM-dd date and batch a decimal
 * integer.
 */
package com.android.meadow.app.data;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON keys are dropped instead of failing deserialisation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TransferInformation implements Serializable, Comparable<TransferInformation>{
	/**
	 * Kept as a String but compareTo parses it as a long, so it must hold only digits and an
	 * optional sign.
	 */
	private String batch;
	private String fromUsername;
	private String fromPhoneWork;
	private String fromTitle;
	private String toUsername;
	private String toPhoneWork;
	private String toTitle;
	/**
	 * Must start with a yyyy-MM-dd date for compareTo to work; anything after the date part is not
	 * compared.
	 */
	private String createdTime;
	private String createdBy;
	
	public TransferInformation() {
		super();
	}
	
	public String getBatch() {
		return batch;
	}

	public void setBatch(String batch) {
		this.batch = batch;
	}

	public String getFromUsername() {
		return fromUsername;
	}

	public void setFromUsername(String fromUsername) {
		this.fromUsername = fromUsername;
	}

	public String getFromPhoneWork() {
		return fromPhoneWork;
	}

	public void setFromPhoneWork(String fromPhoneWork) {
		this.fromPhoneWork = fromPhoneWork;
	}

	public String getFromTitle() {
		return fromTitle;
	}

	public void setFromTitle(String fromTitle) {
		this.fromTitle = fromTitle;
	}

	public String getToUsername() {
		return toUsername;
	}

	public void setToUsername(String toUsername) {
		this.toUsername = toUsername;
	}

	public String getToPhoneWork() {
		return toPhoneWork;
	}

	public void setToPhoneWork(String toPhoneWork) {
		this.toPhoneWork = toPhoneWork;
	}

	public String getToTitle() {
		return toTitle;
	}

	public void setToTitle(String toTitle) {
		this.toTitle = toTitle;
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
	public int compareTo(TransferInformation another) {
		// A fresh formatter per call; parse reads only the leading date, so two records on the
		// same day but with different times compare as equal days.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		int ret = 0;
		try {
			// If either date fails to parse, the exception is caught below and the method returns
			// 0, treating the two records as equal.
			Date dateFirst = sdf.parse(createdTime);
			Date dateSecond = sdf.parse(another.getCreatedTime());
			// An earlier date yields 1, so sorting puts later days first (descending by day).
			if (dateFirst.before(dateSecond)) {
				ret = 1;
			}else{
				if (dateFirst.after(dateSecond)) {
					return -1;
				}else {
					// same day: the larger batch number sorts after the smaller one
					long batchFirst = Long.parseLong(batch);
					long batchSecond = Long.parseLong(another.getBatch());
					// Numeric comparison: on the same day, batch "9" sorts before batch "12",
					// whereas a plain string comparison would have put "12" first.
					if (batchFirst > batchSecond) {
						return 1;
					}else if (batchFirst < batchSecond) {
						return -1;
					}else {
						return 0;
					}
				}
			}
		} catch (ParseException e) {
			// After a parse failure ret is still 0, so the pair is reported as equal; a
			// NumberFormatException from the batch parse is not caught here and reaches the
			// caller.
			e.printStackTrace();
		}
		return ret;
	}
}
