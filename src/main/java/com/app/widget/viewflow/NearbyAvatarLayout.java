/*
 * Builds a full-screen map of nearby users as avatar pins scattered around a central marker for
 * the current user. The constructor measures the screen and keeps the container hidden. setUsers
 * shows it, clears it, adds the self marker, computes ten jittered slot positions and then adds
 * one pin per user, up to ten. Slot index i matches user index i, and it decides both where a pin
 * sits and its size in applyPosition. Tapping a pin opens NearbyUserDialog for that user, which
 * requires the Context to be a FragmentActivity.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.app.R;
import com.app.YYApplication;
import com.app.model.NearbyUser;
import com.app.model.UserBase;
import com.app.widget.dialog.NearbyUserDialog;
import com.yy.util.image.ImageViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NearbyAvatarLayout {
	/**
	 * Reserved at both top and bottom of the screen height, so contentHeight is the screen height
	 * minus twice this value.
	 */
	public static int edgeMargin = com.yy.util.DisplayUtil.dpToPx(48);

	/**
	 * These sizes are computed once, when the class loads, and are shared by all instances.
	 */
	private static int itemWidth = com.yy.util.DisplayUtil.dpToPx(66);
	private static int smallSize = com.yy.util.DisplayUtil.dpToPx(41);
	private static int itemHeight = com.yy.util.DisplayUtil.dpToPx(88);
	private static int mediumSize = com.yy.util.DisplayUtil.dpToPx(51);
	
	private RelativeLayout container;
	
	private int screenWidth;
	private int contentHeight;
	
	/**
	 * Top-left pixel offset of a pin, applied as left and top margins.
	 */
	private static class Position {
		int x;
		int y;
		
		public Position(int x, int y) {
			this.x = x;
			this.y = y;
		}
	}
	
	/**
	 * Rebuilt in slot order 0 to 9 by layoutPositions. The list index equals both the user index
	 * and the size branch in applyPosition.
	 */
	private List<Position> positions = new ArrayList<Position>();
	private Position slot0, slot1, slot2, slot3, slot4;
	private Position slot5, slot6, slot7, slot8, slot9;
	private Context context;
	
	public NearbyAvatarLayout(Context context) {
		this.context = context;
		container = new RelativeLayout(context);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();

		this.screenWidth = metrics.widthPixels;
		// For example, a 1920 px screen at a density where 48 dp is 144 px gives 1920 − 288 = 1632
		// px.
		this.contentHeight = metrics.heightPixels - edgeMargin*2;
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		container.setLayoutParams(params);
		
		// Stays hidden until setUsers receives a non-empty list.
		container.setVisibility(View.GONE);
	}
	
	public View getView() {
		return container;
	}
	
	/**
	 * The self marker is a 27 × 38 dp blue pin centred in the container. Its inner image is
	 * hidden, so only the pin shows.
	 */
	private void addSelfAvatar() {
		AvatarView avatarView = new AvatarView(context);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				com.yy.util.DisplayUtil.dpToPx(27),
				com.yy.util.DisplayUtil.dpToPx(38));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		avatarView.setLayoutParams(params);
		avatarView.setBackgroundResource(R.drawable.map_icon_blue);

		CircleImageView imageView = avatarView.getAvatarView();
		imageView.setVisibility(View.GONE);
		imageView.setImageResource(R.drawable.man_user_icon_default);
		
		// This cast works because the AvatarView constructor gave the image RelativeLayout params.
		RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		imageParams.width = com.yy.util.DisplayUtil.dpToPx(34);
		imageParams.height = com.yy.util.DisplayUtil.dpToPx(34);
		
		imageView.setLayoutParams(imageParams);
		
		container.addView(avatarView);
	}
	
	/**
	 * A null or empty list returns early, leaving the previous pins and visibility unchanged.
	 * Otherwise old pins are removed first. The self marker is added before the user pins, so it
	 * is drawn beneath them.
	 */
	public void setUsers(final ArrayList<NearbyUser> users) {
		if(users == null || users.isEmpty())
			return;
		container.setVisibility(View.VISIBLE);
		container.removeAllViews();
		
		addSelfAvatar();
		
		// Positions are recomputed with new random jitter on every call, so the pins move each
		// time users are set.
		layoutPositions();
		
		for(int i=0; i<users.size(); i++) {
			// Users beyond the ten slots are skipped. With 14 users, only the first ten get pins.
			if(i < positions.size()) {
				AvatarView avatarView = new AvatarView(context);
				avatarView.applyPosition(i);
				
				UserBase userBase = users.get(i).getUserBase();
				
				if(userBase != null && userBase.getImage() != null
						&& !TextUtils.isEmpty(userBase.getImage().getThumbnailUrl())) {
					avatarView.loadAvatar(userBase.getImage().getThumbnailUrl());
				}
				
				// The index is copied into a final variable so the listener can look up the user
				// in the same list when tapped.
				final int position = i;
				avatarView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// show dialog
						NearbyUserDialog dialog = new NearbyUserDialog((FragmentActivity) context);
						dialog.show(users.get(position));
					}
				});
				
				container.addView(avatarView);
			}
		}
	}
	
	/**
	 * Splits the content height into five equal bands and the width into two halves, then places
	 * each slot at a fixed spot plus random jitter. At 1080 × 1920 px and density 3: zoneHeight =
	 * 326, halfWidth = 540, heightMargin = (326 − 264) / 2 = 31, widthMargin = (540 − 198) / 2 =
	 * 171, innerWidthMargin = (270 − 198) / 2 = 36.
	 */
	private void layoutPositions() {
		positions.clear();
		
		final int zoneHeight = contentHeight/5;
		final int halfWidth = screenWidth/2;
		final int heightMargin = (zoneHeight - itemHeight)/2;
		final int widthMargin = (halfWidth - itemWidth)/2;
		final int innerWidthMargin = (halfWidth/2 - itemWidth)/2;
		
		// A bound that is not positive (a zone shorter than about 88 dp plus two pixels, or a half
		// width under 66 dp) gives no jitter, where Random.nextInt would throw.
		Random random = new Random() {
			@Override
			public int nextInt(int bound) {
				return bound > 0 ? super.nextInt(bound) : 0;
			}
		};
		
		// Slots 0 and 1 start at twice zoneHeight, beside the centre. With the numbers above, slot
		// 0 gets x in 0..170 and y = 652 plus 0..14.
		slot0 = new Position(random.nextInt(widthMargin), zoneHeight*2 + random.nextInt(heightMargin/2));
		slot1 = new Position(smallSize/2 + halfWidth + random.nextInt(com.yy.util.DisplayUtil.dpToPx(10)), zoneHeight*2 + random.nextInt(heightMargin));
		slot2 = new Position(halfWidth/2 + innerWidthMargin + random.nextInt(innerWidthMargin), zoneHeight*3 - (zoneHeight - mediumSize)/2 + random.nextInt((zoneHeight - mediumSize)/2));
		// The horizontal jitter bound here is a quarter width minus one pin, 270 − 198 = 72 px in
		// the example.
		slot3 = new Position(halfWidth/2 + halfWidth + random.nextInt(halfWidth/2 - itemWidth), zoneHeight*3 + heightMargin/6 + random.nextInt(heightMargin*5/6));
		slot4 = new Position(halfWidth/2 - itemWidth/2 - random.nextInt(itemWidth/2), zoneHeight*4 + random.nextInt(heightMargin/2));
		slot5 = new Position(halfWidth - random.nextInt(itemWidth/2), zoneHeight*4 - itemHeight/2 - random.nextInt(itemWidth/2));
		// Slots 6 to 9 lie in the top two bands. Slots 2 to 5 lie in the lower bands.
		slot6 = new Position(halfWidth - itemWidth - random.nextInt(innerWidthMargin), heightMargin/2 + random.nextInt(heightMargin/2));
		slot7 = new Position(halfWidth + random.nextInt(widthMargin), zoneHeight - itemHeight - random.nextInt(heightMargin/2));
		slot8 = new Position(halfWidth - itemWidth + random.nextInt(itemWidth/2), heightMargin/2 + zoneHeight + random.nextInt(heightMargin/2));
		slot9 = new Position(halfWidth + halfWidth/2 + random.nextInt(innerWidthMargin), zoneHeight + zoneHeight - itemHeight - random.nextInt(heightMargin/2));
		
		positions.add(slot0);
		positions.add(slot1);
		positions.add(slot2);
		positions.add(slot3);
		positions.add(slot4);
		positions.add(slot5);
		positions.add(slot6);
		positions.add(slot7);
		positions.add(slot8);
		positions.add(slot9);
	}
	
	/**
	 * An orange pin 66 × 88 dp holding a 54 dp round avatar, 3.5 dp from its top. The avatar
	 * starts with the default female icon.
	 */
	private class AvatarView extends RelativeLayout {
		private CircleImageView avatarView;
		
		public AvatarView(Context context) {
			super(context);
			
			// Plain ViewGroup params at first. addSelfAvatar and applyPosition replace them with
			// RelativeLayout params before the pin is added to the container.
			this.setLayoutParams(new ViewGroup.LayoutParams(
					itemWidth, itemHeight));
			
			this.setBackgroundResource(R.drawable.map_icon_orange);
			
			avatarView = new CircleImageView(context);
			avatarView.setImageResource(R.drawable.woman_user_icon_default);
			
			LayoutParams params = new LayoutParams(com.yy.util.DisplayUtil.dpToPx(54),com.yy.util.DisplayUtil.dpToPx(54));
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.topMargin = com.yy.util.DisplayUtil.dpToPx(3.5f);
			
			avatarView.setLayoutParams(params);
			
			this.addView(avatarView);
		}
		
		/**
		 * Slot index picks the pin size: 0 and 1 are 66 × 88 dp, 2 and 8 are 62 × 84, 3 and 7 are
		 * 49 × 67, and 4 and 6 are 58 × 77. The last branch covers only 5 and 9, at 42 × 55,
		 * because setUsers never passes an index above 9.
		 */
		public void applyPosition(int position) {
			Position p = positions.get(position);
			
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			
			// There are no alignment rules, so these margins place the pin at an absolute offset
			// from the container's top-left corner.
			params.leftMargin = p.x;
			params.topMargin = p.y;
			
			LayoutParams imgParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			imgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			
			if(position == 0 || position == 1) {
				params.width = itemWidth;
				params.height = itemHeight;
				
				imgParams.width = com.yy.util.DisplayUtil.dpToPx(55);
				imgParams.height = com.yy.util.DisplayUtil.dpToPx(55);
				imgParams.topMargin = com.yy.util.DisplayUtil.dpToPx(3.8f);
			}else if(position == 2 || position == 8) {
				params.width = com.yy.util.DisplayUtil.dpToPx(62);
				params.height = com.yy.util.DisplayUtil.dpToPx(84);
				
				imgParams.width = com.yy.util.DisplayUtil.dpToPx(54);
				imgParams.height = com.yy.util.DisplayUtil.dpToPx(54);
				imgParams.topMargin = com.yy.util.DisplayUtil.dpToPx(3);
			}else if(position == 3 || position == 7) {
				params.width = com.yy.util.DisplayUtil.dpToPx(49);
				params.height = com.yy.util.DisplayUtil.dpToPx(67);
				
				imgParams.width = com.yy.util.DisplayUtil.dpToPx(43);
				imgParams.height = com.yy.util.DisplayUtil.dpToPx(43);
				imgParams.topMargin = com.yy.util.DisplayUtil.dpToPx(2.5f);
			}else if(position == 4 || position == 6) {
				params.width = com.yy.util.DisplayUtil.dpToPx(58);
				params.height = com.yy.util.DisplayUtil.dpToPx(77);
				
				imgParams.width = com.yy.util.DisplayUtil.dpToPx(52);
				imgParams.height = com.yy.util.DisplayUtil.dpToPx(52);
				imgParams.topMargin = com.yy.util.DisplayUtil.dpToPx(2.5f);
			}else {
				params.width = com.yy.util.DisplayUtil.dpToPx(42);
				params.height = com.yy.util.DisplayUtil.dpToPx(55);
				
				imgParams.width = com.yy.util.DisplayUtil.dpToPx(38);
				imgParams.height = com.yy.util.DisplayUtil.dpToPx(38);
				imgParams.topMargin = com.yy.util.DisplayUtil.dpToPx(1.5f);
			}
			
			avatarView.setLayoutParams(imgParams);
			
			this.setLayoutParams(params);
		}
		public CircleImageView getAvatarView() {
			return avatarView;
		}
		
		/**
		 * Empty URLs are ignored and the default icon stays. A non-null bitmap from the response
		 * listener replaces the avatar image.
		 */
		public void loadAvatar(String url) {
			if(!TextUtils.isEmpty(url)) {
				YYApplication.getInstance().getImageLoader().get(url,
						ImageViewHelper.getImageListener(avatarView, null, null, false, new Response.Listener() {

							@Override
							public void onResponse(Object response) {
								applyBitmap((Bitmap) response);
							}

							public void applyBitmap(Bitmap bitmap) {
								if (bitmap != null) {
									avatarView.setImageBitmap(bitmap);
								}
							}
						}),
						avatarView.getMeasuredWidth(),
						avatarView.getMeasuredHeight(), false, 1.0F);
			}
		}
	}
}
