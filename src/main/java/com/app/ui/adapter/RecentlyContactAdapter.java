/*
 * Backs a list of recent contacts and fills each row with a default avatar chosen by the stored
 * gender, the nickname, a summary line, and a thumbnail loaded asynchronously. When a row view is
 * first created, it inflates one of two stubs: the one with a time label and unread marker if the
 * application-wide unread count is at least zero, otherwise the chat stub. Tapping a row marks an
 * unread contact as read, lowers that shared count and opens MessageContentActivity. Tapping the
 * avatar opens MemberSpaceActivity. setData appends to the held list and onRefreshUpData replaces
 * it; neither calls notifyDataSetChanged, so callers must.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.YYApplication;
import com.app.R;
import com.app.dictionary.OptionDictionary;
import com.app.model.Area;
import com.app.model.Contact;
import com.app.model.Image;
import com.app.model.UserBase;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.ui.activity.MessageContentActivity;
import com.app.util.prefs.PrefsManager;
import com.app.util.CommonUtils;
import com.yy.util.date.TimeUtil;
import com.yy.util.text.StringUtil;
import com.yy.util.image.ImageViewHelper;

import java.util.ArrayList;

/**
 * 最近联系人
 */
public class RecentlyContactAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Backing list; while it is null or empty, getCount returns 0 and getItem returns null.
	 */
	private ArrayList<Contact> arrayList;
	/**
	 * Pixel size passed to the image loader for thumbnails, read once in the constructor; the cast
	 * truncates the float from getDimension.
	 */
	private int imageW = 0;
	private int imageH = 0;

	public RecentlyContactAdapter(Context context) {
		mContext = context;
		Resources r = context.getResources();
		imageW = (int) r
				.getDimension(R.dimen.personal_msg_item_image_w);
		imageH = (int) r
				.getDimension(R.dimen.personal_msg_item_image_h);
	}

	/**
	 * Appends rather than replaces. The list is created on the first call and each later call adds
	 * to the end, so passing the same page twice shows its rows twice. A null argument only makes
	 * sure the list exists.
	 */
	public void setData(ArrayList<Contact> arrayList) {
		if (null == this.arrayList) {
			this.arrayList = new ArrayList<Contact>();
		}
		if (null != arrayList) {
			this.arrayList.addAll(arrayList);
		}
	}

	/**
	 * Stores the caller's list reference itself, so later changes to that list show through;
	 * passing null empties the adapter.
	 */
	public void onRefreshUpData(ArrayList<Contact> arrayList) {
		this.arrayList = arrayList;
	}

	@Override
	public int getCount() {
		if (arrayList != null && arrayList.size() > 0) {
			return arrayList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (arrayList != null && arrayList.size() > 0) {
			return arrayList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The stub is chosen only when a view is created; recycled views keep whichever stub they
		// inflated and reuse the cached holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.recently_contact_item_layout, null);
			holder.viewStubChat = (ViewStub) convertView
					.findViewById(R.id.id_stub_adapter_chat);
			holder.viewStubImmediately = (ViewStub) convertView
					.findViewById(R.id.id_stub_adapter_immediately);
			if (YYApplication.getInstance().getUnreadCount() >= 0) {
				holder.viewStubImmediately.inflate();
				holder.showTime = (TextView) convertView
						.findViewById(R.id.show_time);
				holder.imgLook = (ImageView) convertView
						.findViewById(R.id.img_look);
			} else {
				holder.viewStubChat.inflate();
			}
			holder.userImg = (ImageView) convertView
					.findViewById(R.id.user_icon);
			holder.nickNameTextView = (TextView) convertView
					.findViewById(R.id.nick_name);
			holder.descTextView = (TextView) convertView
					.findViewById(R.id.desc_text_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Resetting the default avatar on every bind keeps a recycled row from showing the
		// previous contact's photo while the new one loads or when there is no image; gender 0
		// picks the woman drawable.
		if (PrefsManager.getInstance().getGender() == 0) {
			holder.userImg.setImageResource(R.drawable.woman_user_icon_default);
		} else {
			holder.userImg.setImageResource(R.drawable.man_user_icon_default);
		}
		if (null != arrayList && arrayList.size() > 0) {
			Contact mContact = arrayList.get(position);
			final UserBase base = mContact.getUserBase();
			if (null != base) {
				String name = base.getNickName();
				if (!StringUtil.isEmpty(name)) {
					holder.nickNameTextView.setText(name);
				} else {
					holder.nickNameTextView.setText("");
				}
				// Each part is appended only if present. For example, age 28, a province and a
				// marital label give "28", then the formatUserInfo text and two spaces, then the
				// province and two spaces, then the label.
				StringBuilder sb = new StringBuilder();
				int age = base.getAge();
				if (age > 0) {
					sb.append(age + "");
				}
				String heightIncome = CommonUtils.formatUserInfo(base.getAge(), base.getHeight(), base.getIncome());
				if (!StringUtil.isEmpty(heightIncome)) {
					sb.append(heightIncome + "  ");
				}
				Area area = base.getArea();
				if (null != area) {
					String provinceName = area.getProvinceName();
					if (!StringUtil.isEmpty(provinceName)) {
						sb.append(provinceName + "  ");
					}
				}
				OptionDictionary optionDictionary = OptionDictionary.getInstance();
				String maritalStatus = optionDictionary.getLabel(optionDictionary.getMaritalStatusList(), base.getMaritalStatus());
				if (!StringUtil.isEmpty(maritalStatus)) {
					sb.append(maritalStatus);
				}
				holder.descTextView.setText(sb);

				// A new listener per bind captures this holder and contact, so a click acts on the
				// data currently bound to the row.
				convertView.setOnClickListener(new WriteLetterClickListener(
						holder, mContact));

				Image userImage = base.getImage();
				if (null != userImage) {
					String imageUrl = userImage.getThumbnailUrl();
					holder.userImg.setTag(imageUrl);
					if (!StringUtil.isEmpty(imageUrl)) {
						YYApplication.getInstance().getImageLoader().get(
								imageUrl,
								ImageViewHelper.getImageListener(holder.userImg),
								imageW,
								imageH,
								true,
								12.0F);
					}
				}
				holder.userImg.setOnClickListener(new UserIconClick(base));
				
				// Same test as at inflation, guarding the time and marker views that only exist in
				// the immediately stub.
				if (YYApplication.getInstance().getUnreadCount() >= 0) {
					holder.showTime.setVisibility(View.VISIBLE);
					String time  = mContact.getTime();
					if(!StringUtil.isEmpty(time)){
						String prefix="";
						if(TimeUtil.isToday(time)){
							prefix="";
						}else if(TimeUtil.isYesterday(time)){
							prefix="";
						}
						holder.showTime.setText(TimeUtil.format(time,prefix));
					}
					
					// isRead 1 hides the unread marker; every other value shows it.
					if (mContact.getIsRead() == 1) {
						holder.imgLook.setVisibility(View.GONE);
					} else {
						holder.imgLook.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		return convertView;
	}

	/**
	 * 写信
	 */
	private class WriteLetterClickListener implements View.OnClickListener {
		private Contact contact;
		private ViewHolder mholder;
		public WriteLetterClickListener(ViewHolder mholder,Contact contact) {
			this.contact = contact;
			this.mholder = mholder;
		}
		/**
		 * Bookkeeping runs only for a contact with isRead 0 while the count is not -1. It hides
		 * the marker with INVISIBLE, so the space is kept, flags the contact read in the shared
		 * list item, and lowers the global count with a floor of 0: 3 becomes 2, and both 1 and 0
		 * become 0.
		 */
		@Override
		public void onClick(View v) {
			if (contact.getIsRead() == 0 && YYApplication.getInstance().getUnreadCount() != -1) {
				mholder.imgLook.setVisibility(View.INVISIBLE);
				contact.setIsRead(1);
				int num = YYApplication.getInstance().getUnreadCount();
				YYApplication.getInstance().setUnreadCount(((num - 1 > 0) ? (num - 1) : 0));
			}
			// The message screen receives the contact's UserBase, its match flag and a marker
			// naming this screen as the origin.
			Intent intent = new Intent(mContext,
					MessageContentActivity.class);
			intent.putExtra("userBase", contact.getUserBase());
			intent.putExtra("IsConformMatcher", contact.getIsConformMatcher());
			intent.putExtra("from", "recentlyContactActivity");
			mContext.startActivity(intent);
		}
	}
	
	/**
	 * 点击头像
	 */
	class UserIconClick implements View.OnClickListener {
		private UserBase user;

		public UserIconClick(UserBase user) {
			this.user = user;
		}

		/**
		 * A null user does nothing. FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when
		 * mContext is not an Activity.
		 */
		@Override
		public void onClick(View v) {
			if (user != null) {
				Intent intent = new Intent(mContext,
						MemberSpaceActivity.class);
				intent.putExtra("userBase", user);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		}
	}
	
	/**
	 * Cached row views; showTime and imgLook are filled only when the immediately stub was
	 * inflated.
	 */
	private static class ViewHolder {
		ImageView userImg;
		TextView nickNameTextView;
		TextView descTextView;
		ViewStub viewStubImmediately;
		ViewStub viewStubChat;
		TextView showTime;
		ImageView imgLook;
	}
}
