/*
 * Holds one accident report in memory: the reporter's details and the accident's details as plain
 * strings, a list of the people involved, and images keyed by integer. The constructor creates
 * both collections empty, so their getters return non-null until a setter replaces them. The
 * getters hand back the live collections, so changes made through them change this report.
 */
package com.lorneno.carolenash.home.help.data;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;

public class AccidentData {
	private String yourName;
	private String postcode;
	private String vehicelReg;
	private String phoneNum;
	private String email;
	private String accidentDate;
	private String accidentTime;
	private String accidentLocation;
	private String hasInjured;
	private String unusualConditions;
	private String policeRef;
	/**
	 * Kept in insertion order. The add and remove helpers below work on this list directly.
	 */
	private ArrayList<PersonInvolved> personInvolved;
	/**
	 * Maps an integer key to a Bitmap; a HashMap keeps one image per key and does not keep any
	 * order.
	 */
	private HashMap<Integer, Bitmap> imageTable;

	private static final int MAX_INDEX = 5;

	public AccidentData() {
		imageTable = new HashMap<Integer, Bitmap>();
		personInvolved = new ArrayList<PersonInvolved>();
	}

	public String getYourName() {
		return yourName;
	}

	public void setYourName(String yourName) {
		this.yourName = yourName;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getVehicelReg() {
		return vehicelReg;
	}

	public void setVehicelReg(String vehicelReg) {
		this.vehicelReg = vehicelReg;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAccidentDate() {
		return accidentDate;
	}

	public void setAccidentDate(String accidentDate) {
		this.accidentDate = accidentDate;
	}

	public String getAccidentTime() {
		return accidentTime;
	}

	public void setAccidentTime(String accidentTime) {
		this.accidentTime = accidentTime;
	}

	public String getAccidentLocation() {
		return accidentLocation;
	}

	public void setAccidentLocation(String accidentLocation) {
		this.accidentLocation = accidentLocation;
	}

	public String getHasInjured() {
		return hasInjured;
	}

	public void setHasInjured(String hasInjured) {
		this.hasInjured = hasInjured;
	}

	public String getUnusualConditions() {
		return unusualConditions;
	}

	public void setUnusualConditions(String unusualConditions) {
		this.unusualConditions = unusualConditions;
	}

	public String getPoliceRef() {
		return policeRef;
	}

	public void setPoliceRef(String policeRef) {
		this.policeRef = policeRef;
	}

	public ArrayList<PersonInvolved> getPersonInvolved() {
		return personInvolved;
	}

	public void setPersonInvolved(ArrayList<PersonInvolved> personInvolved) {
		this.personInvolved = personInvolved;
	}

	public HashMap<Integer, Bitmap> getImageTable() {
		return imageTable;
	}

	public void setImageTable(HashMap<Integer, Bitmap> imageTable) {
		this.imageTable = imageTable;
	}
	
	/**
	 * Duplicates are allowed; each call appends at the end.
	 */
	public void addInvolvedPerson(PersonInvolved person) {
		personInvolved.add(person);
	}
	
	/**
	 * ArrayList.remove(Object) removes the first element that equals person, and does nothing when
	 * there is none.
	 */
	public void removeInvolvedPerson(PersonInvolved person) {
		personInvolved.remove(person);
	}
	
	/**
	 * Later entries shift down one place, and an index outside 0 to size-1 throws
	 * IndexOutOfBoundsException.
	 */
	public void removeInvolvedPerson(int index) {
		personInvolved.remove(index);
	}
}
