/*
 * Draws a countdown as a gray ring, a colored arc with a dot at its free end, and the remaining
 * whole minutes above a label. init reads the value, maximum and styling from XML attributes and
 * builds the paints and text measurements that onDraw reuses. setValue refreshes the minute text
 * and redraws. startElapseTimer runs a java.util.Timer whose runs only post to a Handler. Each
 * posted step lowers the value by 100 ms through setValue until it reaches zero, then stops the
 * timer and calls the listener.
 */
package info.zalvirex.mobile.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import info.zalvirex.mobile.R;

import java.util.Timer;
import java.util.TimerTask;

public class CircleTimer extends View {

	public interface OnCircleTimerListener {
		/**
		 * Called on the handler's thread when the countdown reaches zero.
		 */
		void onTimeElapsed();
	}

	/**
	 * Milliseconds per step: this is both the timer period and the amount each step takes off
	 * mValue.
	 */
	private static final int TIMER_TICK = 100;

	/**
	 * Null when no countdown runs; a new start cancels the old timer first, so two timers never
	 * run together.
	 */
	private Timer mElapseTimer;

	private OnCircleTimerListener mListener;

	// ////////////// Circle timer
	/** Ширина окружности */
	private float mCircleWidth = 10;
	/** Цвет окружности */
	private int mCircleColor = Color.GRAY;
	/** Цвет заполнения окружности */
	private int mCircleFillColor = Color.YELLOW;
	/** Текст */
	private String mValueString;
	/**
	 * Remaining time in milliseconds; setValue does not clamp it to mMax.
	 */
	private long mValue;
	private long mMax;

	/** Размер текста для числового значения */
	private float mNumberTextSize = 40f;
	/** Размер текста метки времени */
	private float mTextSize = 20f;
	/** Цвет текста */
	private int mTextColor = Color.GRAY;
	/** Размер курсора */
	private float mCursorWidth = 6f;

	// ////////////// Timer
	private Handler mHandler;

	// ////////////// Paints
	/** Paint окружности */
	private Paint mCirclePaint;
	/** Paint заполнения окружности */
	private Paint mCircleFillPaint;
	/** Paint курсора */
	private Paint mCircleCursorPaint;
	/** Paint для рисования текста */
	private Paint mTextPaint;
	private TextPaint mNumberTextPaint;

	// ////////////// измерения
	private float mLabelTextWidth;
	/**
	 * The heights hold only FontMetrics.bottom, the depth below the baseline, which onDraw adds as
	 * a downward offset.
	 */
	private float mLabelTextHeight;
	private float mValueTextWidth;
	private float mValueTextHeight;

	public CircleTimer(Context context) {
		super(context);
		init(null, 0);
	}

	public CircleTimer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public CircleTimer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	/**
	 * Attributes are read before the paints are built because stroke width, colors and sizes come
	 * from them. Value and max both default to 1000, which draws a full arc.
	 */
	private void init(AttributeSet attrs, int defStyle) {
		// Load attributes
		final TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.CircleTimer, defStyle, 0);

		mValue = a.getInteger(R.styleable.CircleTimer_value, 1000);
		mMax = a.getInteger(R.styleable.CircleTimer_max, 1000);
		mCircleWidth = a.getDimension(R.styleable.CircleTimer_circleWidth,
				mCircleWidth);
		mCircleColor = a.getColor(R.styleable.CircleTimer_circleColor, mCircleColor);
		mCircleFillColor = a.getColor(R.styleable.CircleTimer_circleFillColor, mCircleFillColor);

		mNumberTextSize = a.getDimension(R.styleable.CircleTimer_numberTextSize,
				mNumberTextSize);
		mTextSize = a.getDimension(R.styleable.CircleTimer_textSize, mTextSize);
		mTextColor = a.getColor(R.styleable.CircleTimer_textColor, mTextColor);
		mCursorWidth = a.getDimension(R.styleable.CircleTimer_cursorWidth, mCursorWidth);
		a.recycle();

		// Whole minutes rounded up: 90000 gives "2", 60000 gives "1", 0 gives "0".
		mValueString = String.valueOf((mValue + 1000 * 60 - 1) / 1000 / 60);

		// Circle
		mCirclePaint = new Paint();
		mCirclePaint.setAntiAlias(true);
		mCirclePaint.setStyle(Paint.Style.STROKE);
		mCirclePaint.setStrokeWidth(mCircleWidth);
		mCirclePaint.setColor(mCircleColor);

		mCircleFillPaint = new Paint();
		mCircleFillPaint.setAntiAlias(true);
		mCircleFillPaint.setStyle(Paint.Style.STROKE);
		mCircleFillPaint.setStrokeWidth(mCircleWidth);
		mCircleFillPaint.setColor(mCircleFillColor);

		mCircleCursorPaint = new Paint();
		mCircleCursorPaint.setAntiAlias(true);
		mCircleCursorPaint.setStyle(Paint.Style.FILL);
		mCircleCursorPaint.setColor(mCircleFillColor);

		// Set up a default TextPaint object
		mTextPaint = new TextPaint();
		mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextAlign(Align.LEFT);
		mTextPaint.setColor(mTextColor);

		mNumberTextPaint = new TextPaint();
		mNumberTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		mNumberTextPaint.setTextAlign(Align.LEFT);
		mNumberTextPaint.setColor(mTextColor);
		mNumberTextPaint.setTypeface(Typeface.create("sans-serif-light",
				Typeface.NORMAL));
		// Update TextPaint and text measurements from attributes
		invalidateTextPaintAndMeasurements();
		// Bound to the Looper of the thread that ran the constructor, so posted steps change
		// mValue and call invalidate there rather than on the Timer thread.
		mHandler = new Handler();
	}

	/**
	 * Must run whenever mValueString changes, because its measured width depends on the digits,
	 * for example "9" versus "10".
	 */
	private void invalidateTextPaintAndMeasurements() {
		mTextPaint.setTextSize(mTextSize);
		mNumberTextPaint.setTextSize(mNumberTextSize);
		mValueTextWidth = mNumberTextPaint.measureText(mValueString);
		mLabelTextWidth = mTextPaint.measureText(getContext().getResources().getString(R.string.minutes));

		mValueTextHeight = mNumberTextPaint.getFontMetrics().bottom;
		mLabelTextHeight = mTextPaint.getFontMetrics().bottom;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Take circle dimensions from view
		final int paddingLeft = getPaddingLeft();
		final int paddingTop = getPaddingTop();
		final int paddingRight = getPaddingRight();
		final int paddingBottom = getPaddingBottom();

		final int contentWidth = getWidth() - paddingLeft - paddingRight;
		final int contentHeight = getHeight() - paddingTop - paddingBottom;

		// рассчитываем смещение
		float offs = 630;
		// offs is the end angle in Android's clockwise degrees, where 270 is twelve o'clock. Value
		// 500 of max 1000 gives 630 - 180 = 450, which is six o'clock. The arc below starts at 270
		// with sweep offs - 630, the negative share of 360, so it runs counterclockwise and the
		// dot at angle offs marks its free end. A zero mMax gives Infinity or NaN here rather than
		// an exception.
		offs = offs - (float) mValue / (float) mMax * 360f;

		// The ring radius is half the height less half the stroke, and the oval below is inset by
		// the same half stroke, so the arc and the dot lie on the ring.
		float radius = (  contentHeight / 2 ) - (mCircleWidth / 2 );

		// The center's x also uses half the height, so the ring sits in a square at the left of
		// the content, while the texts are centered over contentWidth.
		canvas.drawCircle(paddingLeft + (contentHeight / 2),
				contentHeight / 2 + paddingTop, radius, mCirclePaint);

		// рисуем дугу
		RectF oval = new RectF(
				paddingLeft + mCircleWidth / 2, 
				paddingTop + mCircleWidth / 2,
				paddingLeft + contentHeight - mCircleWidth / 2,
				paddingTop + contentHeight - mCircleWidth / 2);

		//         рисуем часть окружности (с 270 градуса до offs-270-360
		canvas.drawArc(
				oval, 
				270f,
				offs - 270f - 360f,
				false,
				mCircleFillPaint);

		//рисуем яркую точку

		canvas.drawCircle(
				paddingLeft + (contentHeight / 2) + radius * ((float)Math.cos(Math.toRadians(offs))), 
				contentHeight / 2 + paddingTop + radius * ((float)Math.sin(Math.toRadians(offs))), 
				mCursorWidth, mCircleCursorPaint);

			canvas.drawText(mValueString,
					paddingLeft + ( ( contentWidth - mValueTextWidth ) / 2 ),
					contentHeight / 2 + paddingTop + mValueTextHeight, mNumberTextPaint);
			// The label's baseline is four label descents plus the value descent below the center,
			// which keeps it under the number.
			canvas.drawText(getContext().getResources().getString(R.string.minutes), paddingLeft
					+ ((contentWidth - mLabelTextWidth) / 2), contentHeight / 2
					+ paddingTop + 4 * mLabelTextHeight + mValueTextHeight,
					mTextPaint);
	}

	public long getValue() {
		return mValue;
	}

	public void setValue(long value) {
		this.mValue = value;
		mValueString = String.valueOf((mValue + 1000 * 60 - 1) / 1000 / 60);
		invalidateTextPaintAndMeasurements();
		invalidate();
	}

	/**
	 * Keeps the current mValue and replaces the listener; the first step runs one tick after the
	 * call. The decrement is clamped at 0, so 250 goes to 150, then 50, then 0, and that third
	 * step stops the timer and notifies the listener.
	 */
	public void startElapseTimer(OnCircleTimerListener listener) {
		mListener = listener;
		if (mElapseTimer != null)
			mElapseTimer.cancel();

		mElapseTimer = new Timer();
		mElapseTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						setValue((mValue - TIMER_TICK) > 0 ? (mValue - TIMER_TICK)
								: 0);
						if (mValue == 0) {
							stopElapseTimer();
							if (mListener != null)
								mListener.onTimeElapsed();
						}
					}
				});
			}
		}, TIMER_TICK, TIMER_TICK);
	}

	public void stopElapseTimer() {
		if (mElapseTimer != null) {
			mElapseTimer.cancel();
			mElapseTimer = null;
		}
	}

	/**
	 * Only stores the maximum; the arc reflects it on the next redraw, such as the one setValue
	 * triggers.
	 */
	public void setMax(long maxValue) {
		mMax = maxValue;
	}
}
