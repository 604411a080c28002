/*
 * Shows the first three adapter items as stacked cards and lets the user drag, tap or fling the
 * top one. rebuild recreates every card view from the adapter on each data change. animate runs
 * either a 300 ms spring-back or a fly-out, and a finished fly-out asks the FlingListener to drop
 * the first item and reports the side it left on. The touch handler, the select methods and the
 * animator share the flying flag and the current anim, so while a card is flying, touches and
 * further selects are ignored.
 */
package com.app.widget.flingswipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Stack of up to three adapter cards; the top one can be dragged, tapped or flown out.
 */
public class SwipeFlingAdapterView extends FrameLayout implements View.OnTouchListener {

	private Adapter adapter;
	private View top;
	/**
	 * The running spring-back or fly-out, or null when none is running; a new touch or a new
	 * animation cancels it first.
	 */
	private Animator anim;
	/**
	 * flying is true from the start of a fly-out until its end callback; without needSwipe every
	 * release springs the card back.
	 */
	private boolean flying, needSwipe;
	/**
	 * Raw screen coordinates of the last ACTION_DOWN, against which every later move and release
	 * is measured.
	 */
	private float downX, downY;
	private final int slop;
	private OnItemClickListener clickListener;
	private FlingListener flingListener;
	private SwipeFlingAnimationListener animListener;

	public SwipeFlingAdapterView(Context context) {
		this(context, null);
	}

	public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A release that moved less than this many pixels on both axes counts as a tap.
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				rebuild();
				// Removing before posting leaves at most one pending judge when several changes
				// arrive in the same turn.
				removeCallbacks(judge);
				post(judge);
			}
		});
		rebuild();
	}

	// Judges the adapter as it stands once the current main-thread work is done, as a layout pass
	// would: a clear followed by new data in the same turn is not an empty adapter.
	private final Runnable judge = new Runnable() {
		@Override
		public void run() {
			int n = adapter.getCount();
			// Counts of three or fewer, zero included, are reported; three is also the most cards
			// the stack shows.
			if (n <= 3 && flingListener != null) {
				flingListener.onAdapterAboutToEmpty(n);
			}
		}
	};

	private void rebuild() {
		// Every data change discards all card views and asks the adapter again, with no
		// convertView reuse.
		removeAllViews();
		top = null;
		int n = adapter.getCount();
		// Items are added from the deepest one to index 0, so item 0 is the last child and draws
		// over the rest; with 5 items, indices 2, 1 and 0 are added in that order.
		for (int i = Math.min(n, 3) - 1; i >= 0; i--) {
			View v = adapter.getView(i, null, this);
			addView(v);
			if (i == 0) {
				top = v;
				// Only the top card gets the touch listener; the others just show beneath it.
				v.setOnTouchListener(this);
			}
		}
	}

	public void setIsNeedSwipe(boolean needSwipe) {
		this.needSwipe = needSwipe;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		clickListener = l;
	}

	public void setFlingListener(FlingListener l) {
		flingListener = l;
	}

	public void setOnSwipeFlingAnimationListener(SwipeFlingAnimationListener l) {
		animListener = l;
	}

	public void selectLeft() {
		select(-1);
	}

	public void selectRight() {
		select(1);
	}

	private void select(int dir) {
		// Ignored when there is no card or a card is already flying, so a double press on a button
		// sends out one card.
		if (top != null && !flying) {
			flying = true;
			animate(dir);
		}
	}

	// dir 0 springs the top card back, -1/1 flies it out to the left/right.
	private void animate(final int dir) {
		View v = top;
		if (anim != null) {
			anim.cancel();
		}
		AnimatorSet s = new AnimatorSet();
		// A fly-out moves the card by the parent's width plus its own, which takes it fully out of
		// view on that side; for example, a 1080 px stack and a 900 px card end at translationX
		// 1980 or -1980. A fly-out keeps the vertical drag and a spring-back undoes it, and the
		// rotation ends at 30, -30 or 0 degrees.
		s.playTogether(ObjectAnimator.ofFloat(v, "translationX", dir * (getWidth() + v.getWidth())),
				ObjectAnimator.ofFloat(v, "translationY", dir == 0 ? 0 : v.getTranslationY()),
				ObjectAnimator.ofFloat(v, "rotation", dir * 30));
		s.setDuration(300);
		s.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator a) {
				if (animListener != null) {
					animListener.onSwipeFlingAnimationStart(a);
				}
			}

			@Override
			public void onAnimationEnd(Animator a) {
				// Cleared on every end, whether the animator finished or was cancelled.
				anim = null;
				if (dir != 0) {
					flying = false;
					// Read before removeFirstObjectInAdapter, so the exit callback gets the item
					// that was on the departing card.
					Object item = adapter.getItem(0);
					if (flingListener != null) {
						flingListener.removeFirstObjectInAdapter();
						if (dir < 0) {
							flingListener.onLeftCardExit(item);
						} else {
							flingListener.onRightCardExit(item);
						}
					}
				}
				if (animListener != null) {
					animListener.onSwipeFlingAnimationEnd(a);
				}
			}
		});
		anim = s;
		s.start();
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		// While a card flies, every event is refused, including the down of a new gesture.
		if (flying) {
			return false;
		}
		// Computed before the switch; on ACTION_DOWN they hold the previous gesture's values and
		// are not used.
		float dx = e.getRawX() - downX, dy = e.getRawY() - downY;
		// At least 1, so the ratios below never divide by zero before layout.
		int w = Math.max(getWidth(), 1);
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (anim != null) {
				anim.cancel();
			}
			downX = e.getRawX();
			downY = e.getRawY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Rotation grows with horizontal drag, reaching 15 degrees at one stack width; for
			// example, w 1080 and dx 540 give 7.5 degrees and a progress of min(1, 540*2/1080) =
			// 1.
			float degree = 15 * dx / w;
			v.setTranslationX(dx);
			v.setTranslationY(dy);
			v.setRotation(degree);
			if (flingListener != null) {
				flingListener.onScroll(degree, Math.min(1, Math.abs(dx) * 2 / w), downY, downX, e.getRawX(),
						e.getRawY(), getResources().getDisplayMetrics().heightPixels);
			}
			return true;
		case MotionEvent.ACTION_UP:
			// A tap is reported here and then falls through, so the card still goes through the
			// release handling below.
			if (Math.abs(dx) < slop && Math.abs(dy) < slop && clickListener != null) {
				clickListener.onItemClicked(e, v, adapter.getItem(0));
			}
		// ACTION_UP falls through to here, so a release and a cancelled gesture end the same way.
		case MotionEvent.ACTION_CANCEL:
			// w / 4 is integer division: for w 1080 the card flies once dragged more than 270 px,
			// to the left when dx is negative.
			if (needSwipe && Math.abs(dx) > w / 4) {
				select(dx < 0 ? -1 : 1);
			} else {
				animate(0);
			}
			return true;
		}
		return false;
	}

	public interface OnItemClickListener {
		void onItemClicked(MotionEvent e, View v, Object dataObject);
	}

	public interface FlingListener {
		void removeFirstObjectInAdapter();

		void onLeftCardExit(Object dataObject);

		void onRightCardExit(Object dataObject);

		void onAdapterAboutToEmpty(int itemsInAdapter);

		void onScroll(float degree, float scrollProgressPercent, float startY, float startX, float currentX,
				float currentY, float screenY);
	}

	public interface SwipeFlingAnimationListener {
		void onSwipeFlingAnimationStart(com.nineoldandroids.animation.Animator animation);

		void onSwipeFlingAnimationStart(Animator animation);

		void onSwipeFlingAnimationEnd(com.nineoldandroids.animation.Animator animation);

		void onSwipeFlingAnimationEnd(Animator animation);
	}
}
