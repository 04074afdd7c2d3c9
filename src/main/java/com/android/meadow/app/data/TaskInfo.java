/*
 * Describes one task record as a plain mutable bean: farm names and an id, task number and id,
 * cattle and loaded-up counts, labels, contacts, vehicle, audit and flow-type fields, all read and
 * written through getters and setters. Nothing here validates, parses or relates the fields to
 * each other. Times and flags are kept as strings exactly as given. Unlike the sibling data
 * classes, it carries no JSON annotation and is not Serializable.
 */
package com.android.meadow.app.data;

public class TaskInfo {
	/**
	 * Source and destination farm are display names; only the destination also has a separate id
	 * field.
	 */
	private String sourceFarm;
	private String terminiFarm;
	/**
	 * The destination farm id is a String, so any id format is passed through as is.
	 */
	private String terminiFarmId;
	/**
	 * The task id is a String, while num below is an int, so the two identifiers are stored and
	 * compared differently.
	 */
	private String taskid;//任务id
	private int num;// 任务编号
	private int cattleCount;// 牲口数量
	/**
	 * The loaded-up count is not bounded by cattleCount: nothing stops it from exceeding or going
	 * negative.
	 */
	private int loadupCount;// 装车完成牲口数量
	private String typename;// 任务标识
	/**
	 * The creation time is kept as raw text; no date parsing or format check happens here.
	 */
	private String createtime;// 任务下发时间
	private String auditOption;//是否看过审核
	/**
	 * A String rather than a boolean, so callers must compare it against whatever values the data
	 * source sends.
	 */
	private String isTransfer;
	/**
	 * The task kind is free text, not an enum: an unexpected value is stored without complaint.
	 */
	private String type;//运输、死亡、出栏、借用、急宰 的区分
	private String sendname;//来源
	private String contacts;//联系人
	private String farmer;//种养户
	private String contactway;//联系电话
	private String carcode;//车牌号
	private String auditor;//审核人
	private String audittime;//审核时间
	private String mainType;//流程类型
	

	public String getTerminiFarmId() {
		return terminiFarmId;
	}

	public void setTerminiFarmId(String terminiFarmId) {
		this.terminiFarmId = terminiFarmId;
	}

	/**
	 * Returns 0 when never set, since the field is a primitive int.
	 */
	public int getCattleCount() {
		return cattleCount;
	}

	public void setCattleCount(int cattleCount) {
		this.cattleCount = cattleCount;
	}

	public String getTaskid() {
		return taskid;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

	public String getSendname() {
		return sendname;
	}

	public void setSendname(String sendname) {
		this.sendname = sendname;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getSourceFarm() {
		return sourceFarm;
	}

	public void setSourceFarm(String sourceFarm) {
		this.sourceFarm = sourceFarm;
	}

	public String getTerminiFarm() {
		return terminiFarm;
	}

	public void setTerminiFarm(String terminiFarm) {
		this.terminiFarm = terminiFarm;
	}
	
	public void setContacts(String contacts) {
		this.contacts = contacts;
	}
	
	public String getContacts() {
		return contacts;
	}
	
	public void setContactway(String contactway) {
		this.contactway = contactway;
	}
	
	public String getContactway() {
		return contactway;
	}
	
	public void setCarcode(String carcode) {
		this.carcode = carcode;
	}
	
	public String getCarcode() {
		return carcode;
	}
	
	public void setAuditor(String auditor) {
		this.auditor = auditor;
	}
	
	public String getAuditor() {
		return auditor;
	}
	
	public void setAudittime(String audittime) {
		this.audittime = audittime;
	}
	
	public String getAudittime() {
		return audittime;
	}

	public String getFarmer() {
		return farmer;
	}

	public void setFarmer(String farmer) {
		this.farmer = farmer;
	}

	public void setAuditOption(String auditOption) {
		this.auditOption = auditOption;
	}

	public String getAuditOption() {
		return auditOption;
	}

	/**
	 * Setter order does not matter: every accessor reads or writes one field with no side effects.
	 */
	public void setLoadupCount(int loadupCount) {
		this.loadupCount = loadupCount;
	}

	public int getLoadupCount() {
		return loadupCount;
	}

	public void setIsTransfer(String isTransfer) {
		this.isTransfer = isTransfer;
	}

	public String getIsTransfer() {
		return isTransfer;
	}

	public void setMainType(String mainType) {
		this.mainType = mainType;
	}

	public String getMainType() {
		return mainType;
	}
}
