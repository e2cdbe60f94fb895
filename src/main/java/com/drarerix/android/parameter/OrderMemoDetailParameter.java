/*
 * Request parameter describing one memo entry for an order. It carries patient name and nursing
 * department, sign readings such as blood pressure, pulse, breathing, temperature, oxygen
 * saturation and oxygen inhalation, medication details (takingCase, symptom, dose, number), free
 * text in other and memo, an image, and isOut with outsideMatters. The orderNo and smid tie the
 * entry to its order and member. Every reading is a String, so units and formats are left to
 * whoever fills them. Each field has a plain getter and setter with no checks.
 */
package com.drarerix.android.parameter;

public class OrderMemoDetailParameter {

	/**
	 * Ties the memo to an order, as orderNo does in MemoParameter and OrderParameter.
	 */
	private String orderNo;
	private String name;
	private String nursingDepartment;
	private String signs;
	/**
	 * A String rather than numbers, so any format is accepted as given.
	 */
	private String bloodPressure;
	private String pulse;
	private String breathing;
	private String bodyTemperature;
	private String bloodOxygenSaturation;
	private String oxygenInhalation;
	private String takingCase;
	private String symptom;
	private String dose;
	/**
	 * number and isOut are the only int fields; both read 0 when never set, which looks the same
	 * as an explicit 0.
	 */
	private int number;
	private String other;
	/**
	 * A single String; this class does not split or check it.
	 */
	private String img;
	private int isOut;
	private String outsideMatters;
	private String memo;
	/**
	 * Named like the smid carried by UserInfo and OrderParameter.
	 */
	private String smid;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNursingDepartment() {
		return nursingDepartment;
	}

	public void setNursingDepartment(String nursingDepartment) {
		this.nursingDepartment = nursingDepartment;
	}

	public String getSigns() {
		return signs;
	}

	public void setSigns(String signs) {
		this.signs = signs;
	}

	public String getBloodPressure() {
		return bloodPressure;
	}

	public void setBloodPressure(String bloodPressure) {
		this.bloodPressure = bloodPressure;
	}

	public String getPulse() {
		return pulse;
	}

	public void setPulse(String pulse) {
		this.pulse = pulse;
	}

	public String getBreathing() {
		return breathing;
	}

	public void setBreathing(String breathing) {
		this.breathing = breathing;
	}

	public String getBodyTemperature() {
		return bodyTemperature;
	}

	public void setBodyTemperature(String bodyTemperature) {
		this.bodyTemperature = bodyTemperature;
	}

	public String getBloodOxygenSaturation() {
		return bloodOxygenSaturation;
	}

	public void setBloodOxygenSaturation(String bloodOxygenSaturation) {
		this.bloodOxygenSaturation = bloodOxygenSaturation;
	}

	public String getOxygenInhalation() {
		return oxygenInhalation;
	}

	public void setOxygenInhalation(String oxygenInhalation) {
		this.oxygenInhalation = oxygenInhalation;
	}

	public String getTakingCase() {
		return takingCase;
	}

	public void setTakingCase(String takingCase) {
		this.takingCase = takingCase;
	}

	public String getSymptom() {
		return symptom;
	}

	public void setSymptom(String symptom) {
		this.symptom = symptom;
	}

	public String getDose() {
		return dose;
	}

	public void setDose(String dose) {
		this.dose = dose;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getIsOut() {
		return isOut;
	}

	public void setIsOut(int isOut) {
		this.isOut = isOut;
	}

	public String getOutsideMatters() {
		return outsideMatters;
	}

	public void setOutsideMatters(String outsideMatters) {
		this.outsideMatters = outsideMatters;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getSmid() {
		return smid;
	}

	public void setSmid(String smid) {
		this.smid = smid;
	}
}
