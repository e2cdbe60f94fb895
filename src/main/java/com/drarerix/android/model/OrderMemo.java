/*
 * Holds one memo record tied to an order: the caregiver's name and department, a set of vital
 * signs, medication details, an outing flag with its matters, a free memo and an add time. Each
 * value is a plain field behind a getter and setter pair that stores and returns it unchanged,
 * with no checks or conversions. A field that was never set reads as null for Strings and 0 for
 * ints.
 */
package com.drarerix.android.model;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances be written and read back through Java object
 * serialization; every field is a String or an int and none is transient, so all of them travel
 * with the object.
 */
public class OrderMemo implements Serializable{
	
	//订单阶段OnLine On 发药阶段OrderMedicine  回院阶段B  外出阶段Outside
	private int onId;
	/**
	 * Links the memo to its order; any String, null included, is accepted, and no format is
	 * checked here.
	 */
	private String orderNo;
	//护工姓名
	private String name;
	//护工科室
	private String nursingDepartment;
	//体征
	private String signs;
	//血压
	private String bloodPressure;
	//脉搏
	private String pulse;
	//呼吸
	private String breathing;
	//体温
	private String bodyTemperature;
	//血氧饱和度
	private String bloodOxygenSaturation;
	//吸氧
	private String oxygenInhalation;
	//服药情况
	private String takingCase;
	//症状表现
	private String symptom;
	//服药剂量
	private String dose;
	//服药值班护工电话
    private String number;
	//其他
    private String other;
	//外出回院：1外出 0回院
    private int isOut;
	//外出事项
	private String outsideMatters;
	//订单阶段重要备注
	private String memo;
	//添加时间
	private String addTime;
	public int getOnId() {
		return onId;
	}
	public void setOnId(int onId) {
		this.onId = onId;
	}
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
	/**
	 * Vital-sign values such as this one are kept as text, so nothing here parses them or checks a
	 * range; callers get back exactly the string that was set, units and all.
	 */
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
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getOther() {
		return other;
	}
	public void setOther(String other) {
		this.other = other;
	}
	public int getIsOut() {
		return isOut;
	}
	/**
	 * Accepts any int: the field comment names 1 and 0, but nothing holds the value to them, and a
	 * new object reads 0.
	 */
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
	/**
	 * The add time is stored as text in whatever form the setter received; nothing here parses,
	 * compares or orders it.
	 */
	public String getAddTime() {
		return addTime;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	
}
