/*
 * Holds a supervisor's stock figures as a flat JSON-bound bean: twenty int counters, set through
 * setters and read through getters, with no logic between them. The counters fall into five groups
 * (pasture owned, pasture to be delivered, cattleman owned, cattleman to be delivered, cattleman
 * demand). Each group repeats the same four suffixes 2, 8, 14 and 18, so every group has the same
 * shape. Nothing is derived or cross-checked: a total or difference between groups has to be
 * worked out by the caller.
 */
package com.android.meadow.app.data;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped rather than raising an error, so a payload carrying extra
 * keys still maps onto the twenty fields here; keys that are missing simply leave their counter at
 * 0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SupervisorStock implements Serializable {

	/**
	 * The pasture "owned" group, one counter per suffix; the same four suffixes recur in every
	 * group below, and adding a new suffix means adding it to all five groups to keep them
	 * aligned.
	 */
	private int pastureOwned2;
	private int pastureOwned8;
	private int pastureOwned14;
	private int pastureOwned18;
	/**
	 * The pasture "to be delivered" counters. They are independent of the owned counters above:
	 * setting one never changes the other.
	 */
	private int pastureTobeDelivered2;
	private int pastureTobeDelivered8;
	private int pastureTobeDelivered14;
	private int pastureTobeDelivered18;
	/**
	 * The cattleman groups mirror the pasture ones field for field, so code that reads both sides
	 * can pair getters by suffix.
	 */
	private int cattlemanOwned2;
	private int cattlemanOwned8;
	private int cattlemanOwned14;
	private int cattlemanOwned18;
	private int cattlemanTobeDelivered2;
	private int cattlemanTobeDelivered8;
	private int cattlemanTobeDelivered14;
	private int cattlemanTobeDelivered18;
	/**
	 * Demand counters, the last group, again keyed by the same four suffixes; no check ties demand
	 * to the owned or to-be-delivered figures.
	 */
	private int cattlemanDemand2;
	private int cattlemanDemand8;
	private int cattlemanDemand14;
	private int cattlemanDemand18;
	
	/**
	 * A public no-argument constructor lets the JSON mapper create an empty instance before
	 * filling it through the setters; removing it would break binding.
	 */
	public SupervisorStock() 
	{
		super();
	}

	/**
	 * Each getter returns the stored int unchanged, so an absent or never-set property reads as 0,
	 * which cannot be told apart from a real zero.
	 */
	public int getPastureOwned2() {
		return pastureOwned2;
	}

	public void setPastureOwned2(int pastureOwned2) {
		this.pastureOwned2 = pastureOwned2;
	}

	public int getPastureOwned8() {
		return pastureOwned8;
	}

	public void setPastureOwned8(int pastureOwned8) {
		this.pastureOwned8 = pastureOwned8;
	}

	public int getPastureOwned14() {
		return pastureOwned14;
	}

	public void setPastureOwned14(int pastureOwned14) {
		this.pastureOwned14 = pastureOwned14;
	}

	public int getPastureOwned18() {
		return pastureOwned18;
	}

	public void setPastureOwned18(int pastureOwned18) {
		this.pastureOwned18 = pastureOwned18;
	}

	public int getPastureTobeDelivered2() {
		return pastureTobeDelivered2;
	}

	public void setPastureTobeDelivered2(int pastureTobeDelivered2) {
		this.pastureTobeDelivered2 = pastureTobeDelivered2;
	}

	public int getPastureTobeDelivered8() {
		return pastureTobeDelivered8;
	}

	public void setPastureTobeDelivered8(int pastureTobeDelivered8) {
		this.pastureTobeDelivered8 = pastureTobeDelivered8;
	}

	public int getPastureTobeDelivered14() {
		return pastureTobeDelivered14;
	}

	public void setPastureTobeDelivered14(int pastureTobeDelivered14) {
		this.pastureTobeDelivered14 = pastureTobeDelivered14;
	}

	public int getPastureTobeDelivered18() {
		return pastureTobeDelivered18;
	}

	public void setPastureTobeDelivered18(int pastureTobeDelivered18) {
		this.pastureTobeDelivered18 = pastureTobeDelivered18;
	}

	public int getCattlemanOwned2() {
		return cattlemanOwned2;
	}

	public void setCattlemanOwned2(int cattlemanOwned2) {
		this.cattlemanOwned2 = cattlemanOwned2;
	}

	public int getCattlemanOwned8() {
		return cattlemanOwned8;
	}

	public void setCattlemanOwned8(int cattlemanOwned8) {
		this.cattlemanOwned8 = cattlemanOwned8;
	}

	public int getCattlemanOwned14() {
		return cattlemanOwned14;
	}

	public void setCattlemanOwned14(int cattlemanOwned14) {
		this.cattlemanOwned14 = cattlemanOwned14;
	}

	public int getCattlemanOwned18() {
		return cattlemanOwned18;
	}

	public void setCattlemanOwned18(int cattlemanOwned18) {
		this.cattlemanOwned18 = cattlemanOwned18;
	}

	public int getCattlemanTobeDelivered2() {
		return cattlemanTobeDelivered2;
	}

	public void setCattlemanTobeDelivered2(int cattlemanTobeDelivered2) {
		this.cattlemanTobeDelivered2 = cattlemanTobeDelivered2;
	}

	public int getCattlemanTobeDelivered8() {
		return cattlemanTobeDelivered8;
	}

	public void setCattlemanTobeDelivered8(int cattlemanTobeDelivered8) {
		this.cattlemanTobeDelivered8 = cattlemanTobeDelivered8;
	}

	public int getCattlemanTobeDelivered14() {
		return cattlemanTobeDelivered14;
	}

	public void setCattlemanTobeDelivered14(int cattlemanTobeDelivered14) {
		this.cattlemanTobeDelivered14 = cattlemanTobeDelivered14;
	}

	public int getCattlemanTobeDelivered18() {
		return cattlemanTobeDelivered18;
	}

	public void setCattlemanTobeDelivered18(int cattlemanTobeDelivered18) {
		this.cattlemanTobeDelivered18 = cattlemanTobeDelivered18;
	}

	public int getCattlemanDemand2() {
		return cattlemanDemand2;
	}

	public void setCattlemanDemand2(int cattlemanDemand2) {
		this.cattlemanDemand2 = cattlemanDemand2;
	}

	public int getCattlemanDemand8() {
		return cattlemanDemand8;
	}

	public void setCattlemanDemand8(int cattlemanDemand8) {
		this.cattlemanDemand8 = cattlemanDemand8;
	}

	public int getCattlemanDemand14() {
		return cattlemanDemand14;
	}

	public void setCattlemanDemand14(int cattlemanDemand14) {
		this.cattlemanDemand14 = cattlemanDemand14;
	}

	public int getCattlemanDemand18() {
		return cattlemanDemand18;
	}

	public void setCattlemanDemand18(int cattlemanDemand18) {
		this.cattlemanDemand18 = cattlemanDemand18;
	}	
	
}
