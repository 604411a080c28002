/*
 * Gson fills listSearch from the answer field of that name, leaving it null when it is missing.
 */
package com.app.model.response;

import com.app.model.Search;

import java.util.ArrayList;

/**
 * Answer of /search/searchUser.
 */
public class SearchUserResponse {
	private ArrayList<Search> listSearch;

	public ArrayList<Search> getListSearch() {
		return listSearch;
	}
}
