/*
 * Turns string-array resources of "code=label" items into lists of [code, label] arrays and finds
 * labels by code. Each call reads the resource again; nothing is cached.
 */
package com.app.dictionary;

import com.app.R;
import com.app.YYApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The option lists of user profiles, from string-array resources whose items are "code=label".
 */
public class OptionDictionary {
	private static OptionDictionary instance;

	public static OptionDictionary getInstance() {
		if (instance == null) {
			instance = new OptionDictionary();
		}
		return instance;
	}

	public List<String[]> getMaritalStatusList() {
		return getList(R.array.marital_status);
	}

	public List<String[]> getIncomeList() {
		return getList(R.array.income);
	}

	private List<String[]> getList(int arrayId) {
		List<String[]> list = new ArrayList<String[]>();
		for (String item : YYApplication.getInstance().getResources().getStringArray(arrayId)) {
			// The limit 2 keeps any later "=" in the label, so "3=a=b" gives ["3", "a=b"]; an item
			// with no "=" gives a one-element array.
			list.add(item.split("=", 2));
		}
		return list;
	}

	/**
	 * The label whose code equals value, else "".
	 */
	public String getLabel(List<String[]> items, Object value) {
		for (String[] item : items) {
			// The value is compared as text, so the int 2 matches code "2"; the first match wins.
			if (item[0].equals(String.valueOf(value))) {
				return item[1];
			}
		}
		return "";
	}
}
