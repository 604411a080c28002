/*
 * Turns an array of byte option codes into settings list rows. The constructor stores each code as
 * its decimal string. It then drops code 16 when CommonUtils.isShowGrade() is false, and code 6
 * when the config's disturb settings report helloLetter 0. Codes 19, 20 and 21 use a divider
 * layout; every other code gets a normal row whose label, arrow and version badge getView chooses
 * by code. The list is not changed after construction.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.YYApplication;
import com.app.R;
import com.app.model.DisturbCfg;
import com.app.model.response.GetConfigInfoResponse;
import com.app.util.CommonUtils;

import java.util.ArrayList;

/**
 * 设置适配器
 */
public class SettingAdapter extends BaseAdapter {

	/**
	 * View type ids returned by getItemViewType; they must stay in 0..getViewTypeCount()-1, so
	 * only 0 and 1.
	 */
	public final int TYPE_DIVIDER = 0;
	public final int TYPE_NORMAL = 1;
	
	private Context context;
	
	/**
	 * Codes held as strings such as "16"; every reader parses them back or compares them with
	 * String.valueOf of an int.
	 */
	private ArrayList<String> mSettingItems;

	/**
	 * A null or empty array leaves an empty list. Bytes are signed, so a value above 127 would be
	 * stored as a negative string.
	 */
	public SettingAdapter(Context context, byte[] items) {
		this.context = context;
		if (this.mSettingItems == null) {
			this.mSettingItems = new ArrayList<String>();
		}
		if (items != null && items.length > 0) {
			for (int i = 0; i < items.length; i++) {
				this.mSettingItems.add(items[i] + "");
			}
		}

		// 不显示评分时移除评分项
		if (!CommonUtils.isShowGrade()) {
			// Only the first occurrence of code 16 is removed; breaking right after remove means
			// the shifted indexes are never read.
			for (int i = 0; i < this.mSettingItems.size(); i++) {
				int code = Integer.valueOf(this.mSettingItems.get(i));
				if (code == 16) {
					this.mSettingItems.remove(i);
					break;
				}
			}
		}
		
		// 未开启打招呼信时移除回复设置项
		GetConfigInfoResponse configInfo = YYApplication.getInstance().getConfigInfo();
		// With no config or no disturb config, code 6 stays in the list.
		if (configInfo != null) {
			
			DisturbCfg disturbCfg = configInfo.getDisturbCfg();
			if (disturbCfg != null) {
				int helloLetter = disturbCfg.getHelloLetter();
				if (helloLetter == 0) {
					// Removes only the first occurrence of code 6, for the same reason as the
					// grade loop above.
					for (int i = 0; i < this.mSettingItems.size(); i++) {
						int code = Integer.valueOf(this.mSettingItems.get(i));
						if (code == 6) {
							this.mSettingItems.remove(i);
							break;
						}
					}
				}
			}
			
		}
	}

	@Override
	public int getCount() {
		return mSettingItems == null ? -1 : mSettingItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mSettingItems == null ? null : mSettingItems.get(position);
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Parses the stored string back to an int. For example, items {0, 19, 3} give NORMAL, DIVIDER,
	 * NORMAL.
	 */
	@Override
	public int getItemViewType(int position) {
		int oppCode = Integer.valueOf((String) getItem(position));
		if (oppCode == 19 || oppCode == 20 || oppCode == 21) {
			return TYPE_DIVIDER;
		} else {
			return TYPE_NORMAL;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The layout is picked only when creating a view. The list supplies a convertView of the
		// same view type, which is why getItemViewType and getViewTypeCount must agree. Divider
		// rows get a holder whose fields all stay null.
		if (convertView == null) {
			holder = new ViewHolder();
			switch (getItemViewType(position)) {
			case TYPE_DIVIDER:
				convertView = View.inflate(context, R.layout.setting_list_item_divider, null);
				break;
			case TYPE_NORMAL:
				convertView = View.inflate(context, R.layout.setting_list_item, null);
				holder.settingItemIcon = (ImageView) convertView.findViewById(R.id.setting_item_icon);
				holder.settingItemName = (TextView) convertView.findViewById(R.id.setting_item_name);
				holder.settingItemArrows = (TextView) convertView.findViewById(R.id.setting_item_arrows);
				holder.settingItemDivider = convertView.findViewById(R.id.setting_item_divider);
				// The icon is hidden for every normal row and never shown again in this adapter.
				holder.settingItemIcon.setVisibility(View.GONE);
				holder.newVersion = (TextView) convertView.findViewById(R.id.new_version_text_view);
				break;
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String oppCode = (String) getItem(position);
		if (oppCode == null) {
			return null;
		}

		// Codes 19 and 20 get no background; code 21 and every normal row use the
		// search_view_certen drawable.
		if (!(String.valueOf(19).equals(oppCode) || String.valueOf(20).equals(oppCode))) {
			convertView.setBackgroundResource(R.drawable.search_view_certen);
		} else {
			convertView.setBackgroundDrawable(null);
		}
		// Rows are recycled, so the divider and version badge are reset on every bind. Otherwise a
		// row last used for code 3 or 23, which hide the divider, or code 4, which styles the
		// badge, would carry that state to another code.
		if (holder.settingItemDivider != null) {
			holder.settingItemDivider.setVisibility(View.VISIBLE);
		}
		if (holder.newVersion != null) {
			holder.newVersion.setBackgroundDrawable(null);
			holder.newVersion.setText("");
		}
		// Divider codes match none of these branches, which matters because their holder fields
		// are null.
		if (String.valueOf(0).equals(oppCode)) {
			holder.settingItemName.setText(context.getResources().getString(R.string.setting_user_info));
			holder.settingItemArrows.setText("");
			holder.settingItemArrows.setBackgroundResource(R.drawable.arrow_next);
		} else if (String.valueOf(3).equals(oppCode)) {
			holder.settingItemName.setText(context.getResources().getString(R.string.setting_about));
			holder.settingItemArrows.setText("");
			holder.settingItemArrows.setBackgroundResource(R.drawable.arrow_next);
			holder.settingItemDivider.setVisibility(View.INVISIBLE);
		} else if (String.valueOf(4).equals(oppCode)) {
			holder.settingItemName.setText(context.getResources().getString(R.string.setting_check_update));
			// Code 4 shows a white badge on new_version_shape when a new version exists; otherwise
			// it shows grey text on the background cleared at 393.
			if (YYApplication.getInstance().hasNewVersion()) {
				// 有新版本
				holder.newVersion.setText("");
				holder.newVersion.setTextColor(YYApplication.getInstance().getResources()
						.getColor(R.color.white));
				holder.newVersion.setBackgroundResource(
						R.drawable.new_version_shape);
			} else {
				// 已是最新版本
				holder.newVersion.setText("已是最高版本");
				holder.newVersion.setTextColor(YYApplication.getInstance().getResources()
						.getColor(R.color.color_bbbbbb));
			}
		} else if (String.valueOf(5).equals(oppCode)) {
			holder.settingItemName.setText(context.getResources().getString(R.string.setting_avodi_interference));
			holder.settingItemArrows.setText("");
			holder.settingItemArrows.setBackgroundResource(R.drawable.arrow_next);
		} else if (String.valueOf(6).equals(oppCode)) {
			// Code 6 sets only its label, leaving the arrow view as the row last left it; code 9
			// clears the arrow drawable.
			holder.settingItemName.setText(context.getResources().getString(R.string.setting_reply));
		} else if (String.valueOf(7).equals(oppCode)) {
			holder.settingItemName.setText(context.getResources().getString(R.string.setting_lover_women));
			holder.settingItemArrows.setText("");
			holder.settingItemArrows.setBackgroundResource(R.drawable.arrow_next);
		} else if (String.valueOf(8).equals(oppCode)) {
			holder.settingItemName.setText(context.getResources().getString(R.string.setting_custom_call));
			holder.settingItemArrows.setText("");
			holder.settingItemArrows.setBackgroundResource(R.drawable.arrow_next);
		} else if (String.valueOf(9).equals(oppCode)) {
			holder.settingItemName.setText(context.getResources().getString(R.string.setting_cancel_qq));
			holder.settingItemArrows.setBackgroundDrawable(null);
		} else if (String.valueOf(16).equals(oppCode)) {
			holder.settingItemName.setText(context.getResources().getString(R.string.setting_grade));
			holder.settingItemArrows.setText("");
			holder.settingItemArrows.setBackgroundResource(R.drawable.arrow_next);
		} else if (String.valueOf(17).equals(oppCode)) {
			holder.settingItemName.setText(context.getResources().getString(R.string.setting_safety));
			holder.settingItemArrows.setText("");
			holder.settingItemArrows.setBackgroundResource(R.drawable.arrow_next);
		} else if (String.valueOf(18).equals(oppCode)) {
			holder.settingItemName.setText(context.getResources().getString(R.string.setting_help_feedback));
			holder.settingItemArrows.setText("");
			holder.settingItemArrows.setBackgroundResource(R.drawable.arrow_next);
		} else if (String.valueOf(23).equals(oppCode)) {
			holder.settingItemName.setText(context.getResources().getString(R.string.setting_feedback));
			holder.settingItemArrows.setText("");
			holder.settingItemArrows.setBackgroundResource(R.drawable.arrow_next);
			holder.settingItemDivider.setVisibility(View.INVISIBLE);
		} else if (String.valueOf(22).equals(oppCode)) {
			holder.settingItemName.setText(context.getResources().getString(R.string.setting_members_commend));
			holder.settingItemArrows.setText("");
			holder.settingItemArrows.setBackgroundResource(R.drawable.arrow_next);
		}

		return convertView;
	}

	public static class ViewHolder {
		private ImageView settingItemIcon;
		private TextView settingItemName;
		private TextView newVersion;
		private TextView settingItemArrows;
		private View settingItemDivider;
	}
}
