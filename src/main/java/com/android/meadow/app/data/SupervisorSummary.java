/*
 * Carries a supervisor's summary counts as a JSON-bound bean: seven int totals, one for all
 * cattle, one for sick cattle, and five for new cases (sick, demise, sale, transfer in, transfer
 * out). Values go in through setters and come out through getters with no checks or arithmetic
 * between them.
 */
package com.android.meadow.app.data;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Extra JSON keys are ignored rather than failing the mapping; missing keys leave their total at
 * 0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SupervisorSummary implements Serializable {

	/**
	 * The overall total is stored as given and is not recomputed from the other six counts.
	 */
	private int totalityOfCattle;
	private int totalityOfSickCattle;
	/**
	 * The five new-case counters are independent of each other and of the two overall totals
	 * above.
	 */
	private int totalityOfNewCasesOfSick;
	private int totalityOfNewCaseOfDemise;
	private int totalityOfNewCaseOfSale;
	private int totalityOfNewCaseOfTransferIn;
	private int totalityOfNewCaseOfTransferOut;
	
	/**
	 * The no-argument constructor is what lets the JSON mapper build the object before calling the
	 * setters.
	 */
	public SupervisorSummary() {
		super();
	}

	public int getTotalityOfCattle() {
		return totalityOfCattle;
	}

	public void setTotalityOfCattle(int totalityOfCattle) {
		this.totalityOfCattle = totalityOfCattle;
	}

	public int getTotalityOfSickCattle() {
		return totalityOfSickCattle;
	}

	public void setTotalityOfSickCattle(int totalityOfSickCattle) {
		this.totalityOfSickCattle = totalityOfSickCattle;
	}

	public int getTotalityOfNewCasesOfSick() {
		return totalityOfNewCasesOfSick;
	}

	public void setTotalityOfNewCasesOfSick(int totalityOfNewCasesOfSick) {
		this.totalityOfNewCasesOfSick = totalityOfNewCasesOfSick;
	}

	public int getTotalityOfNewCaseOfDemise() {
		return totalityOfNewCaseOfDemise;
	}

	public void setTotalityOfNewCaseOfDemise(int totalityOfNewCaseOfDemise) {
		this.totalityOfNewCaseOfDemise = totalityOfNewCaseOfDemise;
	}

	public int getTotalityOfNewCaseOfSale() {
		return totalityOfNewCaseOfSale;
	}

	public void setTotalityOfNewCaseOfSale(int totalityOfNewCaseOfSale) {
		this.totalityOfNewCaseOfSale = totalityOfNewCaseOfSale;
	}

	public int getTotalityOfNewCaseOfTransferIn() {
		return totalityOfNewCaseOfTransferIn;
	}

	public void setTotalityOfNewCaseOfTransferIn(int totalityOfNewCaseOfTransferIn) {
		this.totalityOfNewCaseOfTransferIn = totalityOfNewCaseOfTransferIn;
	}

	public int getTotalityOfNewCaseOfTransferOut() {
		return totalityOfNewCaseOfTransferOut;
	}

	public void setTotalityOfNewCaseOfTransferOut(int totalityOfNewCaseOfTransferOut) {
		this.totalityOfNewCaseOfTransferOut = totalityOfNewCaseOfTransferOut;
	}	
}
