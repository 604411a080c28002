/*
 * Shows a stack of swipeable user cards with like and dislike buttons, filled either with
 * video-dating users or with search results, depending on isVideoDating(). Loads are started by
 * onVisible or by tapping the empty view, and every server reply comes back through
 * onResponeStart, onSuccess and onFailure, which tell requests apart by their URL path. The fields
 * currUser and search always track the card on top; they are set when a list arrives, when a card
 * is removed and when a card is clicked. The like button reads them to send a say-hello request or
 * to request a video call, and the reply then opens a call screen, a prompt or a plugin. Event
 * registration in onCreateView is paired with unregistration and request cancelling in
 * onDestroyView.
 */
package com.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestManager;
import com.app.event.NearbyMenuClose;
import com.app.event.SayHelloEvent;
import com.app.model.Image;
import com.app.model.MatcherInfo;
import com.app.model.OtherCfg;
import com.app.model.Search;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.VideoGirlUser;
import com.app.model.request.SayHelloRequest;
import com.app.model.request.SearchUserRequest;
import com.app.model.request.SponsorVideoRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetVideoGirlUserResponse;
import com.app.model.response.SayHelloResponse;
import com.app.model.response.SearchUserResponse;
import com.app.model.response.SponsorVideoResponse;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.ui.adapter.SwipeFlingAdapter;
import com.app.util.CommonUtils;
import com.app.util.EventRegistry;
import com.app.util.prefs.PrefsManager;
import com.app.widget.dialog.SceneSelectionDialog;
import com.app.widget.flingswipe.SwipeFlingAdapterView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.sp.video.StateStore;
import com.sp.video.VideoPluginManager;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.LogUtils;
import com.yy.util.http.ResponseListener;
import com.yy.util.text.StringUtil;

import java.util.ArrayList;

public class HotChatTabFragment extends MyFragment implements View.OnClickListener, ResponseListener {

	private TextView emptyView;
	/**
	 * Search criteria for the non-video list; onCreateView replaces this default with the
	 * logged-in user's matcher info whenever a user is present.
	 */
	private MatcherInfo matcher = new MatcherInfo();
	private SwipeFlingAdapter swipeFlingAdapter;
	private SwipeFlingAdapterView swipefling;
	private Button b_like;
	private Button b_dislike;
	/**
	 * User on the top card, shared by the fling listener, the click handlers and the video-call
	 * flow; it stays null until a list loads or a card is clicked.
	 */
	private UserBase currUser;
	/**
	 * Search entry of the top card in search mode; its say-hello flag is set to 1 or 0 by the
	 * say-hello replies so a repeat tap can tell whether a greeting was already sent.
	 */
	private Search search;
	private RelativeLayout buttons;

	/**
	 * Page size sent in each SearchUserRequest, together with pageNum.
	 */
	private int firstDataSize = 100;
	private int pageNum = 1;
	private HomeActivity mContext;
	private int scaledTouchSlop;
	private TextView id_bt_sayhi;
	/**
	 * Source code handed to the video plugin launch, derived in loadVideoPlugin from dataSrc: 9
	 * (voice) maps to 1, anything else to 2.
	 */
	private int spSrc;
	/**
	 * Set by refreshSearchData so that the next successful list reply clears the old cards before
	 * adding the new ones; that reply resets it to false.
	 */
	private boolean isRefresh = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Returns false, so the base fragment is told not to keep this fragment's state.
	 */
	@Override
	public boolean isSaveState() {
		return false;
	}

	private LinearLayout menuTopLinear;

	/**
	 * Closes the home header menu when a close event with isClose() arrives; it relies on
	 * mContext, which is assigned in onCreateView.
	 */
	public void onEventMainThread(NearbyMenuClose closeMenu) {
		if (closeMenu != null && closeMenu.isClose()) {
			mContext.closeHeadMenuHome();
		}
	}

	/**
	 * A greeting sent from elsewhere for the user now on top flings that card to the right.
	 * Because search must be non-null, this only acts once a search-mode card has been seen.
	 */
	public void onEventMainThread(SayHelloEvent sayHelloEvent) {
		if (null != sayHelloEvent && null != search && null != currUser) {
			if (LogUtils.isLog && null != currUser) {
				LogUtils.log("removeFirstObjectInAdapter item.userId " + sayHelloEvent.getUserId() + ", currUser.id "
						+ currUser.getId());
			}
			if (sayHelloEvent.getUserId().equals(currUser.getId()) && swipefling != null) {
				swipefling.selectRight();
			}
		}
	}

	/**
	 * The inflated layout is cached here so that later onCreateView calls reuse the same view tree
	 * rather than inflating a new one.
	 */
	private View view = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = (HomeActivity) getActivity();
		if (view == null) {
			view = inflater.inflate(R.layout.hot_chat_layout, container, false);
		}
		// A reused view may still be attached to its old container, and a view can have only one
		// parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		// Registration here is undone in onDestroyView; the two must stay paired across view
		// re-creation.
		EventRegistry.getInstance().register(this);
		User user = YYApplication.getInstance().getCurrentUser();
		if (user != null) {
			// Uses a clone of the user's matcher when cloning succeeds; if clone throws, it falls
			// back to the user's own instance.
			try {
				matcher = user.getMatcherInfo().clone();
			} catch (Exception e) {
				matcher = user.getMatcherInfo();
			}
		}
		initView(view);
		return view;
	}

	@SuppressWarnings("deprecation")
	private void initView(View view) {
		((TextView) view.findViewById(R.id.id_topview)).setText(getResources().getString(
				R.string.hot_chat_fragment_actionbar_title));
		menuTopLinear = (LinearLayout) view.findViewById(R.id.dynamic_menu_view);
		swipefling = (SwipeFlingAdapterView) view.findViewById(R.id.id_sf_sfg);
		buttons = (RelativeLayout) view.findViewById(R.id.id_ll_buttons);
		b_dislike = (Button) view.findViewById(R.id.id_bt_dislike);
		b_dislike.setOnClickListener(this);
		id_bt_sayhi = (TextView) view.findViewById(R.id.id_bt_sayhi);
		b_like = (Button) view.findViewById(R.id.id_bt_like);
		b_like.setOnClickListener(this);
		emptyView = (TextView) view.findViewById(R.id.id_ll_empty);
		emptyView.setVisibility(View.INVISIBLE);
		emptyView.setOnClickListener(this);
		// The system touch slop is the minimum horizontal drag before onScroll starts enlarging a
		// button.
		scaledTouchSlop = ViewConfiguration.get(YYApplication.getInstance()).getScaledTouchSlop();
		setSwipefling(swipefling);
	}

	private void setSwipefling(SwipeFlingAdapterView swipefling) {
		// The adapter's mode is fixed by isVideoDating() at the moment the view is created.
		swipeFlingAdapter = new SwipeFlingAdapter(isVideoDating());
		swipefling.setAdapter(swipeFlingAdapter);
		swipefling.setIsNeedSwipe(false);
		swipefling.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
			@Override
			public void onItemClicked(MotionEvent e, View v, Object dataObject) {
				// Reads item 0, the card on top, rather than the clicked dataObject; search is
				// updated only for Search items.
				Object obj = swipeFlingAdapter.getItem(0);
				if (obj instanceof VideoGirlUser) {
					currUser = ((VideoGirlUser) obj).getUserBase();
				} else if (obj instanceof Search) {
					search = (Search) obj;
					currUser = search.getUserBase();
				}
				// Copies the list entry's say-hello flag (1 means sent) onto the user object that
				// is passed to the profile screen.
				if (null != search && null != currUser) {
					if (search.getIsSayHello() == 1) {
						currUser.setSayHello(true);
					} else {
						currUser.setSayHello(false);
					}
				}
				if (currUser != null) {
					Intent intent = new Intent(YYApplication.getInstance(), MemberSpaceActivity.class);
					intent.putExtra("userBase", currUser);
					startActivity(intent);
				}
			}
		});
		swipefling.setFlingListener(new SwipeFlingAdapterView.FlingListener() {
			@Override
			public void removeFirstObjectInAdapter() {
				// The top card is removed first, so item 0 is then the next card, and the shared
				// current user follows it.
				swipeFlingAdapter.remove(0);
				Object obj = swipeFlingAdapter.getItem(0);
				if (obj instanceof VideoGirlUser) {
					currUser = ((VideoGirlUser) obj).getUserBase();
					// Video takes priority over voice: a user with both flags set gets the
					// video-chat label and icon, and a user with neither gets the greeting label
					// and like icon.
					if (currUser.getShowVideo() == 1) {
						if (id_bt_sayhi != null) {
							id_bt_sayhi.setText("视频聊天");
						}
						if (b_like != null) {
							b_like.setBackgroundResource(R.drawable.swipeflin_a_video);
						}
					} else if (currUser.getShowVoice() == 1) {
						if (id_bt_sayhi != null) {
							id_bt_sayhi.setText("语音聊天");
						}
						if (b_like != null) {
							b_like.setBackgroundResource(R.drawable.swipeflin_a_speech);
						}
					} else {
						if (id_bt_sayhi != null) {
							id_bt_sayhi.setText("打招呼");
						}
						if (b_like != null) {
							b_like.setBackgroundResource(R.drawable.swipeflin_a_like);
						}
					}
				} else if (obj instanceof Search) {
					search = (Search) obj;
					currUser = search.getUserBase();
				}
				if (LogUtils.isLog && null != currUser) {
					LogUtils.log("removeFirstObjectInAdapter currUser " + currUser.getNickName());
				}
				// Returns both buttons to normal size after the card leaves.
				resetScale();
			}

			@Override
			public void onLeftCardExit(Object dataObject) {
			}

			@Override
			public void onRightCardExit(Object dataObject) {
			}

			@Override
			public void onAdapterAboutToEmpty(int itemsInAdapter) {
				// Only a fully drained adapter switches to the empty view; a low but non-zero
				// count changes nothing.
				if (itemsInAdapter == 0) {
					showEmptyView();
				}
			}

			@Override
			public void onScroll(float degree, float scrollProgressPercent, float startY, float startX, float currentX,
								 float currentY, float screenY) {
				// Progress is rounded to two decimals and added to 1: 0.137 becomes 0.14 and a
				// scale of 1.14, while 0.35 gives 1.35, which is capped to 1.2 below.
				float fl = (float) (Math.round(100 * scrollProgressPercent) / 100.0);
				float scaleX = (1 + fl);
				float dist = currentX - startX;
				// A drag to the right grows the like button and a drag to the left grows the
				// dislike button, each only after the drag passes the touch slop.
				if (dist > 0) {
					if (dist > scaledTouchSlop) {
						// Native view scale setters are used from Honeycomb on; older platforms go
						// through the ViewHelper compatibility calls.
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
							b_like.setScaleY((scaleX > 1.2f) ? 1.2f : scaleX);
							b_like.setScaleX((scaleX > 1.2f) ? 1.2f : scaleX);
						} else {
							ViewHelper.setScaleX(b_like, (scaleX > 1.2f) ? 1.2f : scaleX);
							ViewHelper.setScaleY(b_like, (scaleX > 1.2f) ? 1.2f : scaleX);
						}
					}
				} else {
					if (Math.abs(dist) > scaledTouchSlop) {
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
							b_dislike.setScaleY((scaleX > 1.2f) ? 1.2f : scaleX);
							b_dislike.setScaleX((scaleX > 1.2f) ? 1.2f : scaleX);
						} else {
							ViewHelper.setScaleX(b_dislike, (scaleX > 1.2f) ? 1.2f : scaleX);
							ViewHelper.setScaleY(b_dislike, (scaleX > 1.2f) ? 1.2f : scaleX);
						}
					}
				}
			}
		});

		swipefling.setOnSwipeFlingAnimationListener(new SwipeFlingAdapterView.SwipeFlingAnimationListener() {
			@Override
			public void onSwipeFlingAnimationEnd(Animator animation) {

			}

			@Override
			public void onSwipeFlingAnimationEnd(android.animation.Animator animation) {

			}

			@Override
			public void onSwipeFlingAnimationStart(Animator animation) {
				// Both animator types are handled, so the scale reset runs whichever animation
				// framework the swipe view reports with.
				resetScale();
			}

			@Override
			public void onSwipeFlingAnimationStart(android.animation.Animator animation) {
				resetScale();
			}
		});
	}

	/**
	 * Animates both buttons back to scale 1.0 over 300 ms. The end listeners then set exactly 1.0,
	 * so the buttons end at normal size even if the animation stops short.
	 */
	private void resetScale() {
		if (b_dislike != null && b_like != null) {
			ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(b_like, "scaleX", 1.0f);
			ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(b_like, "scaleY", 1.0f);
			AnimatorSet animSet1 = new AnimatorSet();
			animSet1.play(scaleX1).with(scaleY1);
			animSet1.setDuration(300);
			animSet1.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					ViewHelper.setScaleX(b_like, 1.0f);
					ViewHelper.setScaleY(b_like, 1.0f);
				}
			});
			animSet1.start();

			ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(b_dislike, "scaleX", 1.0f);
			ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(b_dislike, "scaleY", 1.0f);
			AnimatorSet animSet2 = new AnimatorSet();
			animSet2.play(scaleX2).with(scaleY2);
			animSet2.setDuration(300);
			animSet2.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					ViewHelper.setScaleX(b_dislike, 1.0f);
					ViewHelper.setScaleY(b_dislike, 1.0f);
				}
			});
			animSet2.start();
		}
	}

	/**
	 * Shows the cards and buttons and hides the empty view; showEmptyView does the reverse, and
	 * the two are chosen after each load reply.
	 */
	private void showSwipeflingView() {
		if (swipefling != null) {
			swipefling.setVisibility(View.VISIBLE);
		}
		if (buttons != null) {
			buttons.setVisibility(View.VISIBLE);
		}
		if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
	}

	private void showEmptyView() {
		if (swipefling != null) {
			swipefling.setVisibility(View.GONE);
		}
		if (buttons != null) {
			buttons.setVisibility(View.GONE);
		}
		if (emptyView != null) {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Starts over from page 1 and marks the load as a refresh, so the reply replaces the current
	 * cards instead of adding to them.
	 */
	private void refreshSearchData() {
		pageNum = 1;
		isRefresh = true;
		loadDataFromServer();
	}

	/**
	 * Video mode needs a user type of 0 plus either the application's video-dating switch or the
	 * stored isShowVideoDating preference set to 1.
	 */
	private boolean isVideoDating() {
		// 是否开启视频约会功能
		return PrefsManager.getInstance().getUserType() == 0
				&& (YYApplication.getInstance().getVideoDatingSwitch() == 1
				|| PrefsManager.getInstance().getInt("isShowVideoDating", 0) == 1);
	}

	/**
	 * Picks the request by mode: in video mode the video-user list, which sends no parameters,
	 * otherwise a search built from matcher and paging.
	 */
	private void loadDataFromServer() {
		if (isVideoDating()) {
			RequestManager.getInstance().getVideoGirlUser(GetVideoGirlUserResponse.class, this);
		} else {
			RequestManager.getInstance().searchUser(initRequestParam(), SearchUserResponse.class, this);
		}
	}

	private SearchUserRequest initRequestParam() {
		return new SearchUserRequest(matcher, pageNum, firstDataSize, null);
	}

	@Override
	protected void onVisible(boolean visible) {
		// A load is sent on every visible change to true; the header menu is handed to the
		// activity in either case.
		if (visible) {
			loadDataFromServer();
		}
		mContext.setHeadMenuLinear(menuTopLinear);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.id_ll_empty == id) {// empty
			// The fast-click guard drops rapid repeat taps so one tap sends one refresh.
			if (!CommonUtils.isFastClick()) {
				refreshSearchData();
			}
		} else if (id == R.id.id_bt_like) {// like
			if (currUser != null) {
				if (isVideoDating()) {
					// 1表示是视频聊，9表示语音聊
					final int showVoice = currUser.getShowVoice();
					final int dataSrc = 1;
					// The scene dialog is skipped when the user has asked to remember the choice
					// or when the top user is voice-only; the face setting then comes from the
					// cached config.
					if (PrefsManager.getInstance().getBoolean("isDefautItme", false) || showVoice == 1) {// 语音不进选择
						boolean isShowFace = false;
						// 获取是否露脸配置
						GetConfigInfoResponse configResponse = YYApplication.getInstance().getConfigInfo();
						if (configResponse != null) {
							OtherCfg otherCfg = configResponse.getOtherCfg();
							if (otherCfg != null) {
								isShowFace = otherCfg.getIsLeakingFacee() == 1;
							}
						}
						// dataSrc is 9 for a voice user and 1 otherwise; loadVideoPlugin turns 9
						// into spSrc 1.
						loadVideoPlugin(isShowFace, showVoice == 1 ? 9 : dataSrc);
					} else {
						// Otherwise the dialog asks for the face setting, and the request is sent
						// only from its onFinish.
						SceneSelectionDialog sceneSelectionDialog = new SceneSelectionDialog().build();
						sceneSelectionDialog.show(getChildFragmentManager(), "dialog");
						sceneSelectionDialog.setSceneSelectionListener(new SceneSelectionDialog.SceneSelectionListener() {
							@Override
							public void onFinish(boolean isShowFace, boolean isChecked) {
								// 获取是否露脸配置
								GetConfigInfoResponse configResponse = YYApplication.getInstance().getConfigInfo();
								if (configResponse != null) {
									OtherCfg otherCfg = configResponse.getOtherCfg();
									if (otherCfg != null) {
										// The choice is written back into the cached config, so a
										// later tap that skips the dialog reads the same face
										// setting.
										otherCfg.setIsLeakingFacee(isShowFace ? 1 : 0);
										configResponse.setOtherCfg(otherCfg);
									}
								}
								// Storing isChecked under isDefautItme lets later taps skip the
								// dialog.
								PrefsManager.getInstance().putBoolean("isDefautItme", isChecked);
								loadVideoPlugin(isShowFace, showVoice == 1 ? 9 : dataSrc);
							}
						});
					}
				} else {
					final String userId = currUser.getId();
					// A greeting is sent only in search mode, for a non-empty id whose entry is
					// not yet marked greeted; otherwise the card just flings right with a notice
					// that a greeting was already sent today.
					if (!StringUtil.isEmpty(userId) && null != search && search.getIsSayHello() == 0) {// 未打过招呼
						RequestManager.getInstance().sayHello(new SayHelloRequest(userId, 2), SayHelloResponse.class, this);
					} else {// 已经打过招呼
						swipefling.selectRight();
						CommonUtils.showToast("今天已打过招呼");
					}
				}
			}
		} else if (id == R.id.id_bt_dislike) {// dislike
			// Dislike only flings the top card left; nothing is sent to the server.
			swipefling.selectLeft();
		}
	}

	/**
	 * Face choice from the last call request, kept so the later sponsorVideo reply can pass it to
	 * startVideoCall.
	 */
	private boolean isShowFace = false;

	private void loadVideoPlugin(boolean isShowFace, int dataSrc) {
		if (null != currUser) {
			// Does nothing without a current user; the face choice and plugin source are stored
			// before sending because the reply handler reads them back from fields.
			spSrc = dataSrc == 9 ? 1 : 2;
			this.isShowFace = isShowFace;
			// 1 when the video plugin app is not installed
			int pluginMissing = !CommonUtils.isAppInstalled(mContext, "com.huizheng.lasq.video") ? 1 : 0;
			SponsorVideoRequest sponsorVideoRequest = new SponsorVideoRequest(currUser.getId(),
					PrefsManager.getInstance().getUserId(), isShowFace ? 1 : 0, dataSrc, pluginMissing);
			RequestManager.getInstance().sponsorVideo(sponsorVideoRequest, SponsorVideoResponse.class, this);
		}

	}

	@Override
	public void onResponeStart(String url) {
		// Each tracked request opens the activity's loading dialog with its own text; other URLs
		// open none.
		if ("/search/searchUser".equals(url) || "/onlineDating/getVideoGirlUser".equals(url)) {
			mContext.showLoadingDialog("正在加载...");
		} else if ("/msg/sayHello".equals(url)) {
			mContext.showLoadingDialog("打招呼中...");
		} else if ("/onlineDating/sponsorVideo".equals(url)) {
			mContext.showLoadingDialog("正在邀请...");
		}
	}

	@Override
	public void onLoading(String url, long count, long current) {
	}

	@Override
	public void onSuccess(String url, Object t) {
		if ("/search/searchUser".equals(url)) {
			if (t instanceof SearchUserResponse) {
				ArrayList<Search> listSearch = ((SearchUserResponse) t).getListSearch();
				if (listSearch != null && listSearch.size() > 0) {
					showSwipeflingView();
					if (swipeFlingAdapter != null) {
						// On a refresh the old cards are cleared before the new list is given to
						// the adapter.
						if (isRefresh) {
							isRefresh = false;
							swipeFlingAdapter.clearData();
						}
						swipeFlingAdapter.setSearchData(listSearch);
						// The first entry of the new list becomes the current user; a null first
						// entry leaves the previous one in place.
						Search s = listSearch.get(0);
						if (s != null) {
							search = s;
							currUser = search.getUserBase();
						}
					}
				}
			}
			// The loading dialog is closed whether or not the reply held any users.
			mContext.dismissLoadingDialog();
		} else if ("/onlineDating/getVideoGirlUser".equals(url)) {
			if (t instanceof GetVideoGirlUserResponse) {
				ArrayList<VideoGirlUser> listUser = ((GetVideoGirlUserResponse) t).getListUser();
				if (listUser != null && listUser.size() > 0) {
					showSwipeflingView();
					if (swipeFlingAdapter != null) {
						if (isRefresh) {
							isRefresh = false;
							swipeFlingAdapter.clearData();
						}
						swipeFlingAdapter.setVideoData(listUser);
						VideoGirlUser user = listUser.get(0);
						if (user != null) {
							currUser = user.getUserBase();
							if (currUser.getShowVideo() == 1) {
								if (id_bt_sayhi != null) {
									id_bt_sayhi.setText("视频聊天");
								}
								if (b_like != null) {
									b_like.setBackgroundResource(R.drawable.swipeflin_a_video);
								}
							} else if (currUser.getShowVoice() == 1) {
								if (id_bt_sayhi != null) {
									id_bt_sayhi.setText("语音聊天");
								}
								if (b_like != null) {
									b_like.setBackgroundResource(R.drawable.swipeflin_a_speech);
								}
							} else {
								if (id_bt_sayhi != null) {
									id_bt_sayhi.setText("打招呼");
								}
								if (b_like != null) {
									b_like.setBackgroundResource(R.drawable.swipeflin_a_like);
								}
							}
						}
					}
				}
			}
			mContext.dismissLoadingDialog();
		} else if ("/msg/sayHello".equals(url)) {
			if (t instanceof SayHelloResponse) {
				SayHelloResponse sayHelloResponse = (SayHelloResponse) t;
				// When isSucceed is 1, the entry is marked greeted, the dialog turns into a
				// completion notice and the card flings right; any other value clears the mark and
				// shows the server message.
				if (sayHelloResponse.getIsSucceed() == 1) {// 成功
					if (null != search) {
						search.setIsSayHello(1);
					}
					mContext.onCompleteLoadingDialog(mContext.getResources().getString(R.string.str_sayed_hello_message),
							mContext.getResources().getDrawable(R.drawable.say_hello_completed_icon));
					if (swipefling != null) {
						swipefling.selectRight();
					}
				} else {
					mContext.dismissLoadingDialog();
					if (null != search) {
						search.setIsSayHello(0);
					}
					CommonUtils.showToast(sayHelloResponse.getMsg());
				}
			}
		} else if ("/onlineDating/sponsorVideo".equals(url)) {
			if (t instanceof SponsorVideoResponse) {
				SponsorVideoResponse sponsorResponse = (SponsorVideoResponse) t;
				int videoState = sponsorResponse.getState();
				// The call state is always stored; the branches below then pick the action for
				// that state.
				StateStore.getInstance().putInt("videoState", videoState);
				// States 0 and 5 both start the call screen; only state 5 also stores the reply
				// URL, and state 0 stores an empty string.
				if (videoState == 0 || videoState == 5) {
					int usableTime = sponsorResponse.getUsableTime();
					int noPwdState = sponsorResponse.getNoPwdState();
					String continueBuyUrl = sponsorResponse.getContinueBuyUrl();
					StateStore.getInstance().putInt("videoId", sponsorResponse.getVideoId());
					StateStore.getInstance().putString("videoStateUrl", videoState == 5 ? sponsorResponse.getUrl() : "");
					if (null != currUser) {
						String avatarUrl = "";
						Image img = currUser.getImage();
						if (img != null) {
							avatarUrl = img.getImageUrl();
						}
						YYApplication.getInstance().startVideoCall(PrefsManager.getInstance().getUserId(), currUser.getId(),
								currUser.getNickName(), avatarUrl, PrefsManager.getInstance().getUserType(), usableTime,
								isShowFace, 0, 0, noPwdState, continueBuyUrl, getChildFragmentManager());
					}
				} else if (videoState == 1) {// 1表示跳转第三方插件呼叫
					VideoPluginManager.getInstance().launchPlugin(PrefsManager.getInstance().getUserId(),
							YYApplication.getInstance().getPluginParams(), this, sponsorResponse.getUrl(), spSrc);
				} else if (videoState == 2) {
					// States 2 and 3 only show the server message for 3000 ms.
					CommonUtils.showTimedToast(sponsorResponse.getMsg(), 3000);
				} else if (videoState == 3) {
					CommonUtils.showTimedToast(sponsorResponse.getMsg(), 3000);
				} else if (videoState == 6) {
					int usableTime = sponsorResponse.getUsableTime();
					int noPwdState = sponsorResponse.getNoPwdState();
					String continueBuyUrl = sponsorResponse.getContinueBuyUrl();
					StateStore.getInstance().putInt("videoId", sponsorResponse.getVideoId());
					if (null != currUser) {
						String avatarUrl = "";
						Image img = currUser.getImage();
						if (img != null) {
							avatarUrl = img.getImageUrl();
						}
						YYApplication.getInstance().showVideoCallPrompt(PrefsManager.getInstance().getUserId(),
								currUser.getId(), currUser.getNickName(), avatarUrl,
								PrefsManager.getInstance().getUserType(), usableTime, 0, noPwdState, continueBuyUrl,
								getChildFragmentManager());
					}
				}
				// The loading dialog stays open for state 1 only, while the plugin launches.
				if (videoState != 1) {
					mContext.dismissLoadingDialog();
				}
			}
		} else {
			// Replies to other URLs, which the plugin manager may have started, are passed on to
			// it.
			VideoPluginManager.getInstance().handleResponse(this, url, t);
		}
		// Runs after every reply, so a drained adapter ends on the empty view whichever request
		// finished.
		if (swipeFlingAdapter == null || swipeFlingAdapter.getCount() == 0) {
			showEmptyView();
		}
	}

	@Override
	public void onFailure(String url, Throwable error, int errorNo, String strMsg) {
		// A failed list load still shows the card view, so the empty view does not stay up after
		// an error, unless no card is left: then the empty view stays to retry from.
		if ("/search/searchUser".equals(url) || "/onlineDating/getVideoGirlUser".equals(url)) {
			if (swipeFlingAdapter == null || swipeFlingAdapter.getCount() == 0) {
				showEmptyView();
			} else {
				showSwipeflingView();
			}
		} else if ("/msg/sayHello".equals(url)) {
			// A failed greeting clears the greeted mark, so the next tap tries again.
			if (null != search) {
				search.setIsSayHello(0);
			}
		}
		// Every failure shows the error text and closes the dialog; mContext is checked because a
		// reply may arrive after the view is gone.
		CommonUtils.showToast(strMsg);
		if (mContext != null) {
			mContext.dismissLoadingDialog();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pending requests are cancelled with the view, so no reply reaches this fragment's views
		// after they are destroyed.
		RequestManager.getInstance().cancelRequests(this);
		EventRegistry.getInstance().unregister(this);
	}
}
