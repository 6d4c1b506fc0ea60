package com.lorneno.carolenash.home.help.data;

import java.io.Serializable;

/**
 * One other person in an accident; it travels as an Intent extra, so it is Serializable.
 */
public class PersonInvolved implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String name;
	private String telephone;

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

}
