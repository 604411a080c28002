/*
 * Gson fills listUser from the answer field of that name; it stays null when the answer lacks it.
 */
package com.app.model.response;

import com.app.model.VideoGirlUser;

import java.util.ArrayList;

/**
 * Answer of /onlineDating/getVideoGirlUser.
 */
public class GetVideoGirlUserResponse {
	private ArrayList<VideoGirlUser> listUser;

	public ArrayList<VideoGirlUser> getListUser() {
		return listUser;
	}
}
