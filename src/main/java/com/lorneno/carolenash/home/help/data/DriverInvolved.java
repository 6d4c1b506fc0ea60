/*
 * Extends a person involved with vehicle details: insurer, registration number, whether the person
 * is the registered keeper, and the keeper's name, which AddPersonInvolvedScreen fills only when
 * the person is not the keeper.
 */
package com.lorneno.carolenash.home.help.data;

public class DriverInvolved extends PersonInvolved {
	
	private static final long serialVersionUID = 1L;

	private String insureCompany;
	private String regNumber;
	/**
	 * Defaults to false, which AddPersonInvolvedScreen treats as "not the keeper" and shows the
	 * keeper-name row.
	 */
	private boolean isKeeper;
	private String registerKeeperName;
	
	public String getInsureCompany() {
		return insureCompany;
	}
	public void setInsureCompany(String insureCompany) {
		this.insureCompany = insureCompany;
	}
	public String getRegNumber() {
		return regNumber;
	}
	public void setRegNumber(String regNumber) {
		this.regNumber = regNumber;
	}

	public boolean getIsKeeper() {
		return isKeeper;
	}
	public void setIsKeeper(boolean isKeeper) {
		this.isKeeper = isKeeper;
	}
	public String getRegisterKeeperName() {
		return registerKeeperName;
	}
	public void setRegisterKeeperName(String registerKeeperName) {
		this.registerKeeperName = registerKeeperName;
	}

}
