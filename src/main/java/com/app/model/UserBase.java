/*
 * Holds what list rows show of a user; Gson fills it from server answers and screens pass it on as
 * a Serializable intent extra.
 */
package com.app.model;

import java.io.Serializable;

/**
 * What every list shows of a user. income and maritalStatus are codes of OptionDictionary;
 * gender 0 is male.
 */
public class UserBase implements Serializable {
	private String id;
	private String nickName;
	private int age;
	private int height;
	/**
	 * A code looked up in OptionDictionary's income list, e.g. by CommonUtils.formatUserInfo.
	 */
	private int income;
	private int maritalStatus;
	/**
	 * 0 selects the man default avatar in MemberSpaceActivity; any other value selects the woman
	 * one.
	 */
	private int gender;
	private Area area;
	/**
	 * May be null; MemberSpaceActivity loads the picture only when it is set.
	 */
	private Image image;
	private int showVideo;
	private int showVoice;
	private int videoOnLine;
	/**
	 * The only field here with a setter, so screens can change it after the answer is parsed.
	 */
	private boolean sayHello;

	public String getId() {
		return id;
	}

	public String getNickName() {
		return nickName;
	}

	public int getAge() {
		return age;
	}

	public int getHeight() {
		return height;
	}

	public int getIncome() {
		return income;
	}

	public int getMaritalStatus() {
		return maritalStatus;
	}

	public int getGender() {
		return gender;
	}

	public Area getArea() {
		return area;
	}

	public Image getImage() {
		return image;
	}

	public int getShowVideo() {
		return showVideo;
	}

	public int getShowVoice() {
		return showVoice;
	}

	public int getVideoOnLine() {
		return videoOnLine;
	}

	public boolean isSayHello() {
		return sayHello;
	}

	public void setSayHello(boolean sayHello) {
		this.sayHello = sayHello;
	}
}
