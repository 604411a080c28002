/*
 * Feeds user cards to a swipe view from one of two lists, chosen once by the constructor flag for
 * counting and item lookup: video users or search results. getView inflates the card layout when
 * needed and takes the UserBase from whichever item type it gets. It then binds avatar, name, age
 * and, for video users, an online-state line. setVideoData and setSearchData replace the lists and
 * refresh the view; remove and clearData change the lists in place and notify.
 */
package com.app.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.YYApplication;
import com.app.R;
import com.app.model.Image;
import com.app.model.Search;
import com.app.model.UserBase;
import com.app.model.VideoGirlUser;
import com.app.util.CommonUtils;
import com.app.widget.SelectableRoundedImageView;
import com.yy.util.text.StringUtil;
import com.yy.util.image.ImageViewHelper;

import java.util.ArrayList;

public class SwipeFlingAdapter extends BaseAdapter {

	private ArrayList<VideoGirlUser> listVideo;// 视频用户的数据
	/**
	 * Scratch holder for the user being bound; overwritten on every getView call.
	 */
	private UserBase user;
	private boolean isVideoUser = false;// 判断是否视频用户
	private ArrayList<Search> listSearch;//搜索查询到的数据
 
	public SwipeFlingAdapter(boolean isVideoUser) {
		this.isVideoUser = isVideoUser;
	}

	@Override
	public int getCount() {
		if (isVideoUser) {
			return listVideo != null ? listVideo.size() : 0;
		} else {
			return listSearch != null ? listSearch.size() : 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (isVideoUser) {
			return listVideo != null && listVideo.size() != 0 ? listVideo.get(position) : null;
		} else {
			return listSearch != null && listSearch.size() != 0 ? listSearch.get(position) : null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater
					.from(parent.getContext())
					.inflate(
							R.layout.swipefling_adapter_layout,
							parent, false);
		}

		// A new holder is built and the four views are looked up on every call, even for recycled
		// views; the tag is stored but not read back here.
		SwipeFlingHolder holder = new SwipeFlingHolder();
		holder.imageView = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_user_img);
		holder.userName = (TextView) convertView.findViewById(R.id.tv_name);
		holder.userAge = (TextView) convertView.findViewById(R.id.tv_age);
		holder.onlineState = (TextView) convertView.findViewById(R.id.tv_online_state);
		Object o = getItem(position);
		// Any item that is not a VideoGirlUser is cast to Search.
		if (o instanceof VideoGirlUser) {
			user = ((VideoGirlUser) o).getUserBase();
		} else {
			user = ((Search) o).getUserBase();
		}
		bindView(holder, user);
		convertView.setTag(holder);
		return convertView;
	}

	public class SwipeFlingHolder {
		public ImageView imageView;
		public TextView userName;
		public TextView userAge;
		public TextView onlineState;
	}

	private void bindView(SwipeFlingHolder holder, UserBase user) {
		// The default avatar is set first so a recycled card does not show the previous photo
		// while the new one loads; the default picked depends on CommonUtils.isMale().
		if (CommonUtils.isMale()) {
			holder.imageView.setImageResource(R.drawable.rouned_woman_default);
		} else {
			holder.imageView.setImageResource(R.drawable.man_user_icon_default);
		}

		Image image = user.getImage();
		if (image != null) {
			String url = image.getImageUrl();
			if (!StringUtil.isEmpty(url)) {
				// The request uses the view's current width and height, which are 0 until the view
				// has been laid out.
				YYApplication.getInstance().getImageLoader().get(url, ImageViewHelper.getImageListener(holder.imageView),
						holder.imageView.getWidth(), holder.imageView.getHeight());
			}
		}

		String nickName = user.getNickName();
		if (!StringUtil.isEmpty(nickName)) {
			holder.userName.setText(nickName);
		}
		int age = user.getAge();
		if (age > 0) {
			StringBuilder userAge = new StringBuilder();
			userAge.append("").append(age).append("");
			holder.userAge.setText(userAge.toString());
		}
		if (isVideoUser) {
			int textColor = -1;
			String onlineState = null;
			// VideoOnLine values 2 and 3 each pick a state and its own text colour; any other
			// value leaves onlineState null, and the line is skipped.
			if (user.getVideoOnLine() == 2) {
				onlineState = "";
				textColor = Color.parseColor("#2eb85c");
			} else if (user.getVideoOnLine() == 3) {
				onlineState = "";
				textColor = Color.parseColor("#ff8a00");
			}
			if (!StringUtil.isEmpty(onlineState)) {
				String onlineText = YYApplication.getInstance().getString(R.string.str_onlie_state_format);
				// String.format puts the state into the resource format string, and highlightText
				// colours that substring with textColor.
				onlineText = String.format(onlineText, onlineState);
				holder.onlineState.setText(StringUtil.highlightText(onlineText, null, onlineState, -1f, textColor));
			}
		}
	}

	public void setVideoData(ArrayList<VideoGirlUser> listVideo) {
		this.listVideo = listVideo;
		notifyDataSetChanged();
	}

	public void setSearchData(ArrayList<Search> listSearch) {
		this.listSearch = listSearch;
		notifyDataSetChanged();
	}

	/**
	 * The video list is checked first: if it has items, the position applies to it; otherwise it
	 * applies to the search list. Out-of-range positions and empty lists return without notifying.
	 */
	public void remove(int position) {
		if (listVideo != null && listVideo.size() > 0) {
			if (position > -1 && position < listVideo.size()) {
				listVideo.remove(position);
			} else {
				return;
			}
		} else if(listSearch != null && listSearch.size() > 0){
			if (position > -1 && position < listSearch.size()) {
				listSearch.remove(position);
			} else {
				return;
			}
		} else {
			return;
		}
		notifyDataSetChanged();
	}

	/**
	 * Clears both lists in place; since the setters keep the caller's references, this also
	 * empties the caller's lists.
	 */
	public void clearData() {

		if(listVideo != null){
			listVideo.clear();
			notifyDataSetChanged();
		}
		
		if(listSearch != null){
			listSearch.clear();
			notifyDataSetChanged();
		}
		
	}

	/**
	 * Returns the video list whenever it is non-null, even when empty or in search mode; otherwise
	 * the search list or null.
	 */
	public ArrayList getData() {
		return listVideo != null ? listVideo : listSearch != null ? listSearch : null;
	}
}
