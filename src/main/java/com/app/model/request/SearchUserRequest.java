package com.app.model.request;

import com.app.model.Area;
import com.app.model.MatcherInfo;

/**
 * Body of /search/searchUser: the filter, the page (from 1) and an optional area.
 */
public class SearchUserRequest {
	private MatcherInfo matcherInfo;
	private int pageNum;
	private int pageSize;
	/**
	 * Gson leaves a null area out of the JSON it sends.
	 */
	private Area area;

	public SearchUserRequest(MatcherInfo matcherInfo, int pageNum, int pageSize, Area area) {
		this.matcherInfo = matcherInfo;
		this.pageNum = pageNum;
		this.pageSize = pageSize;
		this.area = area;
	}
}
