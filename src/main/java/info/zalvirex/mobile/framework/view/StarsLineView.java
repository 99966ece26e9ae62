/*
 * Turns a row of StarView children into a touch rating bar. Star ids come from the starIds array.
 * Once the stars are laid out, and again on each touch down, their screen rectangles are measured.
 * Each touch event then maps its raw x to a star index, fills the stars up to it and reports
 * changes. The rating is kept as a zero-based index and is shown to callers and listeners plus
 * one.
 */
package info.zalvirex.mobile.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import info.zalvirex.mobile.R;

public class StarsLineView extends LinearLayout implements View.OnTouchListener {
	private OnRatingChangedListener mListener;
	private StarView[] svStars;
	private int[] mIds;
	/**
	 * Zero-based index of the last filled star.
	 */
	private int mRating;
	/**
	 * mOutRect and mLocation are scratch buffers reused by the layout callbacks and the rect fill
	 * methods.
	 */
	private Rect mOutRect = new Rect();
	private int[] mLocation = new int[2];
	private Rect[] mRects;
	/**
	 * A coordinate of -1 marks a side not yet measured; left comes from the first star, the others
	 * from the last.
	 */
	private Rect mStarsRect;

	public StarsLineView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs, defStyleAttr);
	}

	public StarsLineView(Context context) {
		this(context, null);
	}

	public StarsLineView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init(AttributeSet attrs, int defStyleAttr) {
		inflate(getContext(), R.layout.stars_line_view, this);
		if (isInEditMode()) {
			return;
		}
		setOnTouchListener(this);
		// A null listener still makes the view clickable, so its own touch handling accepts the
		// gesture when onTouch returns false.
		setOnClickListener(null);
		TypedArray buff = getResources().obtainTypedArray(R.array.starIds);
		mIds = new int[buff.length()];
		svStars = new StarView[buff.length()];
		mRects = new Rect[buff.length()];
		for (int i = 0; i < buff.length(); i++) {
			mIds[i] = buff.getResourceId(i, 0);
			svStars[i] = (StarView) findViewById(buff.getResourceId(i, 0));
		}
		buff.recycle();
		mStarsRect = new Rect(-1, -1, -1, -1);
		// Needs at least one id in starIds; the first star's screen left is stored only once.
		svStars[0].addOnLayoutChangeListener(new OnLayoutChangeListener() {
			@Override public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
												 int oldTop, int oldRight, int oldBottom) {
				if (mStarsRect.left < 0) {
					v.getDrawingRect(mOutRect);
					v.getLocationOnScreen(mLocation);
					mOutRect.offset(mLocation[0], mLocation[1]);
					mStarsRect.left = mOutRect.left;
				}
			}
		});
		svStars[svStars.length - 1].addOnLayoutChangeListener(new OnLayoutChangeListener() {
			@Override public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
												 int oldTop, int oldRight, int oldBottom) {
				// Screen rects of every star are first taken after the last star is laid out; they
				// are refreshed on each ACTION_DOWN.
				if (mStarsRect.right < 0) {
					fillOffsetBuffer();
					fillStarRects();
				}
			}
		});
	}

	private void fillStarRects() {
		for (int i = 0; i < mRects.length; i++) {
			mRects[i] = new Rect();
			svStars[i].getDrawingRect(mRects[i]);
			svStars[i].getLocationOnScreen(mLocation);
			mRects[i].offset(mLocation[0], mLocation[1]);
		}
	}

	private void fillOffsetBuffer() {
		// Формируем прямоугольник координат звезд
		svStars[svStars.length - 1].getDrawingRect(mOutRect);
		svStars[svStars.length - 1].getLocationOnScreen(mLocation);
		mOutRect.offset(mLocation[0], mLocation[1]);
		mStarsRect.right = mOutRect.right;
		mStarsRect.top = mOutRect.top;
		mStarsRect.bottom = mOutRect.bottom;
	}

	public int getRating() {
		return mRating + 1;
	}

	public void setRating(int rating) {
		// Expects 1 up to the number of stars: setRating(3) stores 2, fills stars 0 to 2 and
		// labels star 2 with "3".
		this.mRating = rating - 1;
		drawStars();
		setValueRating();
	}

	private void setValueRating() {
		svStars[mRating].setValue(String.valueOf(mRating + 1));
		// Setting grey first and then the yellow_star image leaves the rated star distinct from
		// the full stars before it.
		svStars[mRating].setSelected(false);
		svStars[mRating].setRatingSelected();
	}

	private void drawStars() {
		for (int i = 0; i < mIds.length; i++) {
			if (i <= mRating) {
				svStars[i].setSelected(true);
				svStars[i].setValue("");
			} else {
				svStars[i].setSelected(false);
				svStars[i].setValue("");
			}
		}
	}

	/**
	 * Returns the last star whose left edge is at or before x: with lefts 100, 150 and 200, x =
	 * 170 gives 1 and x = 50 gives -1.
	 */
	private int getStarIndex(int x, int y) {
		int result = -1;
		for (int i = 0; i < svStars.length; i++) {
			if (x < mRects[i].left) {
				break;
			}
			result = i;
		}
		return result;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();

		// Raw coordinates are screen based, matching the rects, which are rebuilt here in case the
		// row moved; the parent is kept from taking the gesture until the finger lifts.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			getParent().requestDisallowInterceptTouchEvent(true);
			fillOffsetBuffer();
			fillStarRects();
		}
		int previousRating = mRating;
		mRating = getStarIndex(x, y);
		if (mRating < 0) {
			mRating = 0;
		}
		// onRatingChanged fires only when the index moves, while onRatingDone fires on every lift.
		if (previousRating != mRating && mListener != null) {
			mListener.onRatingChanged(mRating + 1);
		}
		drawStars();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			setValueRating();
			if (mListener != null) {
				mListener.onRatingDone(mRating + 1);
			}
			getParent().requestDisallowInterceptTouchEvent(false);
			return true;
		}
		return false;
	}

	public void setOnRatingChangedListener(OnRatingChangedListener listener) {
		mListener = listener;
	}

	public void release() {
	}

	public static interface OnRatingChangedListener {
		public void onRatingChanged(int position);

		public void onRatingDone(int position);
	}

	public static class SimpleRatingChangeListener implements OnRatingChangedListener {
		@Override public void onRatingChanged(int position) {
		}

		@Override public void onRatingDone(int position) {
		}
	}
}
