/*
 * Holds the details shown for a user's QR code as a plain mutable bean: name, phone, position,
 * farm name, department and two head counts. Every accessor only reads or writes its own field.
 */
package com.android.meadow.app.data;

public class UserQRCode {
	private String name;
	private String phone;
	/**
	 * The available count and the sold count are stored separately, and nothing checks one against
	 * the other.
	 */
	private int availablenum;	//可装头数
	private int cattlenum;	//销售头数
	/**
	 * Position, farm name and department are plain text passed through unchanged.
	 */
	private String position;
	private String farmname; //禽场名
	private String department;//所属单位

	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	/**
	 * Returns 0 if never set.
	 */
	public int getAvailablenum() {
		return availablenum;
	}
	public void setAvailablenum(int availablenum) {
		this.availablenum = availablenum;
	}
	public String getPhone() {
		return phone;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public void setFarmname(String farmname) {
		this.farmname = farmname;
	}
	public String getFarmname() {
		return farmname;
	}
	public void setDepartment(String department) {
		this.department = department;
	}
	public String getDepartment() {
		return department;
	}
	public int getCattlenum() {
		return cattlenum;
	}
	public void setCattlenum(int cattlenum) {
		this.cattlenum = cattlenum;
	}
	
}
