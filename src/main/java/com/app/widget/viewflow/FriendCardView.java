/*
 * Builds one user card for a list row and fills it from a User. The constructor inflates the
 * layout once, caches its child views and stores itself as the root view's tag, so fromView can
 * hand back the same holder when a list recycles the row. bind resets every section before filling
 * it, so nothing from the previous user stays visible: nickname, age badge with gender icon,
 * avatar, up to three labels, one large picture or a photo grid, match text and say-hello state.
 * Every image goes through loadImage, which tags the target view with its URL so that only the
 * newest request can set the bitmap. The gender branch in bind also sets placeholderDrawable,
 * which ImageGridAdapter reads, so grid cells show the placeholder of the user bound last.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.app.R;
import com.app.YYApplication;
import com.app.model.Image;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.ui.adapter.TagAdapter;
import com.app.util.DrawableUtil;
import com.app.video.RecordVideoUser;
import com.app.widget.FixedGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友卡片布局
 */
public class FriendCardView {
	
	private Context context;
	private View rootView;
	private TextView nicknameView;
	private CircleImageView avatarView;
	private TextView ageView;
	private TagFlowLayout tagLayout;
	/**
	 * Set on each bind with a non-null user, from the gender branch, and read later by
	 * ImageGridAdapter.getView for every cell it creates.
	 */
	private Drawable placeholderDrawable;
	private FixedGridView photoGrid;
	private View videoLayout;
	private View playIcon;
	private ImageView picView;
	private TextView matcherView;
	private View sayHelloView;
	private TextView sayHelloText;
	
	public FriendCardView(Context context){
		this.context = context;
		// Inflated with a null parent. The row's layout params come from the list that adds the
		// root view.
		this.rootView = View.inflate(context, R.layout.tongcheng_list_item, null);
		nicknameView = (TextView) rootView.findViewById(R.id.tv_nickname);
		avatarView = (CircleImageView) rootView.findViewById(R.id.iv_user);
		ageView = (TextView) rootView.findViewById(R.id.tv_age);
		tagLayout = (TagFlowLayout) rootView.findViewById(R.id.tag_layout);
		photoGrid = (FixedGridView) rootView.findViewById(R.id.gridView);
		videoLayout = rootView.findViewById(R.id.video_layout);
		playIcon = rootView.findViewById(R.id.iv_play);
		picView = (ImageView) rootView.findViewById(R.id.iv_pic);
		matcherView = (TextView) rootView.findViewById(R.id.tv_matcher);
		sayHelloView = rootView.findViewById(R.id.sayHelloView);
		sayHelloText = (TextView) rootView.findViewById(R.id.tv_sayhello);
		// This tag is what fromView checks to reuse the holder.
		rootView.setTag(this);
	}
	
	/**
	 * Returns the holder stored in a recycled row, or a new card when the view is null or carries
	 * some other tag. The caller must display getRootView() of the returned card, because a new
	 * card is not the view passed in.
	 */
	public static FriendCardView fromView(Context context, View view) {
		if(view == null || view.getTag() == null || !(view.getTag() instanceof FriendCardView)) {
			return new FriendCardView(context);
		}
		return (FriendCardView) view.getTag();
	}

	public View getRootView() {
		return rootView;
	}
	
	/**
	 * With a null user only the three click listeners are attached. The say-hello tap then stores
	 * null as the view's tag.
	 */
	public void bind(final User user, final UserClickCallback.OnUserClickListener<UserBase> callback, final View.OnClickListener listener){
		if(null != user){
			nicknameView.setText(user.getNickName());
			// The age is turned into a String first, because TextView.setText(int) would treat the
			// number as a string resource id.
			ageView.setText(user.getAge()+"");
			ageView.setBackgroundDrawable(DrawableUtil.createRoundDrawable(Color.parseColor("#f38791"), Color.parseColor("#f38791"), 
					com.yy.util.DisplayUtil.dpToPx(3)));
			ageView.setCompoundDrawablePadding(com.yy.util.DisplayUtil.dpToPx(2.5f));
			
			Drawable genderIcon = null;
			// Gender 0 picks the male icon and placeholder. Every other value picks the female
			// ones.
			if(user.getGender() == 0) {
				genderIcon = context.getResources().getDrawable(R.drawable.male);
				placeholderDrawable = context.getResources().getDrawable(R.drawable.man_user_icon_default);
			}else {
				genderIcon = context.getResources().getDrawable(R.drawable.female);
				placeholderDrawable = context.getResources().getDrawable(R.drawable.rouned_woman_default);
			}
			
			ageView.setCompoundDrawablesWithIntrinsicBounds(genderIcon, null, null, null);
			
			avatarView.setImageDrawable(placeholderDrawable);
			// Clearing the tags means a late response for the previous user's URL no longer
			// matches in loadImage and cannot replace the new placeholder.
			avatarView.setTag(null);
			picView.setImageDrawable(placeholderDrawable);
			picView.setTag(null);
			avatarView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					openMemberSpace(callback, user, v);
				}
			});
			
			// Without a thumbnail URL the avatar keeps the placeholder set above.
			if(user.getImage() != null && !TextUtils.isEmpty(user.getImage().getThumbnailUrl())) {
					loadImage(user.getImage().getThumbnailUrl(), avatarView);
			}
			
			List<String> labels = user.getListLable();
			// Hidden first so a recycled row with no labels does not keep the last user's tags.
			tagLayout.setVisibility(View.GONE);
			if(labels != null && !labels.isEmpty()) {
				tagLayout.setVisibility(View.VISIBLE);
				
				if(labels.size() > 3) {
					// For example, five labels become a view of the first three, which is all the
					// flow layout shows.
					labels = labels.subList(0, 3);
				}
				tagLayout.setAdapter(new TagTextAdapter(labels));
			}
			
			RecordVideoUser recordUser = user.getRecordVideoUser();
			// Both picture areas start hidden. At most one branch below makes one of them visible,
			// and neither is shown when no usable URL exists.
			videoLayout.setVisibility(View.GONE);
			photoGrid.setVisibility(View.GONE);
			Image image = user.getImage();
			// Video case: it needs both a recorded-video URL and the main image URL. The main
			// image is shown as the cover, with the play icon.
			if(recordUser != null && !TextUtils.isEmpty(recordUser.getUrl()) && image != null
					&& !TextUtils.isEmpty(image.getImageUrl())) {
				// display video
				videoLayout.setVisibility(View.VISIBLE);
				playIcon.setVisibility(View.VISIBLE);
				loadImage(image.getImageUrl(), picView);
			}else {
				List<Image> images = user.getListImage();
				if(images != null && !images.isEmpty()) {
					// One photo is shown large without the play icon. Two or more go to the grid,
					// which keeps at most six.
					if(images.size() == 1) {
						Image imageItem = images.get(0);

						if(imageItem == null)
							imageItem = image;
						
						if(imageItem != null
								&& !TextUtils.isEmpty(imageItem.getImageUrl())) {
							videoLayout.setVisibility(View.VISIBLE);
							playIcon.setVisibility(View.GONE);
							loadImage(imageItem.getImageUrl(), picView);
						}
					}else {
						photoGrid.setVisibility(View.VISIBLE);
						photoGrid.setAdapter(new ImageGridAdapter(images));
					}
				}else if(image != null && !TextUtils.isEmpty(image.getImageUrl())) {
					videoLayout.setVisibility(View.VISIBLE);
					playIcon.setVisibility(View.GONE);
					loadImage(image.getImageUrl(), picView);
				}
			}

			String matcherText = user.getMatcherText();
			
			matcherView.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(matcherText)) {
				matcherView.setVisibility(View.VISIBLE);
				// The match text is parsed as HTML, so markup in it is rendered as styled text.
				matcherView.setText(Html.fromHtml(matcherText));
			}
			
			// Greeted users get the pressed background and a pale text colour. The others get the
			// default background and white text.
			if(user.isSayHello()) {
				sayHelloView.setBackgroundResource(R.drawable.sayhello_press);
				sayHelloText.setTextColor(Color.parseColor("#edf0f3"));
			}else {
				sayHelloView.setBackgroundResource(R.drawable.sayhello_default);
				sayHelloText.setTextColor(Color.WHITE);
			}
		}
		
		videoLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
			}
		});

		sayHelloView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tag is set at tap time. The shared listener receives this same view as v and
				// can read the bound user from v.getTag().
				sayHelloView.setTag(user);
				if(null != listener) listener.onClick(v);
			}
		});
	}

	/**
	 * Opens the member page with the user as the "userBase" extra, then records an analytics
	 * event. The optional callback runs only after the activity has been started.
	 */
	private void openMemberSpace(UserClickCallback.OnUserClickListener<UserBase> callback,
			User user, View v) {
		Intent intent = new Intent(context, MemberSpaceActivity.class);

		intent.putExtra("userBase", user);
		context.startActivity(intent);
		
		com.wbtech.ums.UmsAgent.onEvent(YYApplication.getInstance(), "yfToUserInfo");

		if(null != callback) callback.onItemClick(user, v);
	}
	
	/**
	 * Load failures are ignored and keep the placeholder; the URL is kept as the view's tag, so a
	 * late response from an earlier bind does not overwrite a newer image.
	 */
	private void loadImage(final String url, final ImageView imageView) {
		imageView.setTag(url);
		YYApplication.getInstance().getImageLoader().get(url,new ImageLoader.ImageListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				// Volley's ImageLoader can call onResponse at once with a null bitmap when the
				// image is not cached yet, so null is skipped. Comparing the URL with the tag
				// drops responses meant for a view that has since been rebound.
				if(response.getBitmap() != null && url.equals(imageView.getTag())) {
					imageView.setImageBitmap(response.getBitmap());
				}
			}
		});
	}
	
	/**
	 * Builds a fresh small text chip for each label: 10 sp text with 6 dp side padding and 2 dp
	 * top and bottom padding, on a rounded background.
	 */
	private class TagTextAdapter extends TagAdapter {

		public TagTextAdapter(List<String> datas) {
			super(datas);
		}

		@Override
		public View getView(FlowLayout parent, int position, Object o) {
			return createTagView(parent, position, (String) o);
		}
		
		public View createTagView(FlowLayout parent, int position, String label) {
			TextView view = new TextView(context);
			view.setText(label);
			view.setGravity(Gravity.CENTER);
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			view.setTextColor(context.getResources().getColor(R.color.color_3b3b3b));
			view.setPadding(com.yy.util.DisplayUtil.dpToPx(6), com.yy.util.DisplayUtil.dpToPx(2), com.yy.util.DisplayUtil.dpToPx(6), com.yy.util.DisplayUtil.dpToPx(2));
			view.setBackgroundResource(R.drawable.space_round_2);
			return view;
		}
		
	}
	
	/**
	 * Shows up to six photos in square cells, three per row.
	 */
	private class ImageGridAdapter extends BaseAdapter {
		
		private List<Image> images = new ArrayList<Image>();
		private int cellSize;
		
		public ImageGridAdapter(List<Image> images) {
			if(images != null && images.size() > 6) {
				// For example, nine images become a view of the first six.
				images = images.subList(0, 6);
			}
			this.images = images;
			// Cells are one third of the screen width after 36 dp is subtracted. At 1080 px width,
			// where 36 dp is 108 px, each cell is (1080 − 108) / 3 = 324 px.
			cellSize = (context.getResources().getDisplayMetrics().widthPixels - com.yy.util.DisplayUtil.dpToPx(36))/3;
		}

		@Override
		public int getCount() {
			// A null list counts as zero cells.
			return images!=null?images.size():0;
		}

		@Override
		public Object getItem(int position) {
			return images!=null?images.get(position):null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is never reused. Each call makes a new ImageView, starts it with the
			// current placeholder and loads the image only when its URL is non-empty.
			Image image = images.get(position);
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageDrawable(placeholderDrawable);
			imageView.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
			if(image != null && !TextUtils.isEmpty(image.getImageUrl())) {
				loadImage(image.getImageUrl(), imageView);
			}
			
			return imageView;
		}
	}
	
}
