/*
 * Request parameter for updating a service member's profile. Most field names match ResultUser,
 * but certificate images go as ImageInfo objects, and pids and areaIds are single Strings rather
 * than lists of ProBean and Area. Each accessor reads or stores its field as given, with no
 * checks.
 */
package com.drarerix.android.parameter;

import java.util.List;

import com.drarerix.android.model.register.ImageInfo;

public class UpdateSerMemberParameter {

	private String userName;
	private String name;
	/**
	 * An int that reads 0 when never set, as in ResultUser.
	 */
	private int sex;
	/**
	 * Kept as a String; no date format is checked here.
	 */
	private String birthday;
	private String education;
	private String selfCard;
	private String selfCardImage;
	private String img;
	/**
	 * The setter keeps the caller's list object itself, so later changes to that list show in the
	 * request.
	 */
	private List<ImageInfo> serviceMemberImage;
	/**
	 * pids and areaIds have setters only; this class does not define how several ids are joined
	 * into one string, so whoever fills them decides.
	 */
	private String pids;
	private String areaIds;
	private String expertise;
	private String deDepartment;
	private String email;
	private String nursingExperience;
	private String bankId;
	private String bankName;
	private String recomName;
	private String recomPhone;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getSelfCard() {
		return selfCard;
	}

	public void setSelfCard(String selfCard) {
		this.selfCard = selfCard;
	}

	public String getSelfCardImage() {
		return selfCardImage;
	}

	public void setSelfCardImage(String selfCardImage) {
		this.selfCardImage = selfCardImage;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public List<ImageInfo> getServiceMemberImage() {
		return serviceMemberImage;
	}

	public void setServiceMemberImage(List<ImageInfo> serviceMemberImage) {
		this.serviceMemberImage = serviceMemberImage;
	}

	public void setPids(String pids) {
		this.pids = pids;
	}

	public void setAreaIds(String areaIds) {
		this.areaIds = areaIds;
	}

	public String getExpertise() {
		return expertise;
	}

	public void setExpertise(String expertise) {
		this.expertise = expertise;
	}

	public String getDeDepartment() {
		return deDepartment;
	}

	public void setDeDepartment(String deDepartment) {
		this.deDepartment = deDepartment;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getNursingExperience() {
		return nursingExperience;
	}

	public void setNursingExperience(String nursingExperience) {
		this.nursingExperience = nursingExperience;
	}

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getRecomName() {
		return recomName;
	}

	public void setRecomName(String recomName) {
		this.recomName = recomName;
	}

	public String getRecomPhone() {
		return recomPhone;
	}

	public void setRecomPhone(String recomPhone) {
		this.recomPhone = recomPhone;
	}
}
