package com.app.model;

import com.app.video.RecordVideoUser;

import java.util.List;

/**
 * A user with the details of the friend card and the search filter.
 */
public class User extends UserBase {
	/**
	 * Sent as SearchUserRequest's filter; null when the JSON has none.
	 */
	private MatcherInfo matcherInfo;
	/**
	 * Gson matches JSON keys to field names, so renaming listLable breaks parsing.
	 */
	private List<String> listLable;
	private List<Image> listImage;
	private RecordVideoUser recordVideoUser;
	private String matcherText;

	public MatcherInfo getMatcherInfo() {
		return matcherInfo;
	}

	public List<String> getListLable() {
		return listLable;
	}

	public List<Image> getListImage() {
		return listImage;
	}

	public RecordVideoUser getRecordVideoUser() {
		return recordVideoUser;
	}

	public String getMatcherText() {
		return matcherText;
	}
}
