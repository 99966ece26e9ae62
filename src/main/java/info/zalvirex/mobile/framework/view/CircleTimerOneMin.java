/*
 * Draws a countdown ring with a colored arc, an end dot, and the remaining minutes above a label,
 * and counts it down in 100 ms steps. init reads value, maximum and styling from the CircleTimer
 * attribute set and prepares the paints and measurements that onDraw uses. setValue refreshes the
 * minute text and redraws. startElapseTimer drives a java.util.Timer whose runs post each step to
 * a Handler. The stopped flag records whether the countdown was stopped, either by stopElapseTimer
 * or by reaching zero.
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

public class CircleTimerOneMin extends View {

	public interface OnCircleTimerListener {
		void onTimeElapsed();
	}

	/**
	 * Step in milliseconds, used both as the timer period and as the decrement.
	 */
	private static final int TIMER_TICK = 100;

	private Timer mElapseTimer;
	
	/**
	 * False until stopElapseTimer runs, including for a view that was never started;
	 * startElapseTimer resets it.
	 */
	private boolean stopped;

	/**
	 * Typed with CircleTimer's listener interface, so the same listener object can drive either
	 * view.
	 */
	private CircleTimer.OnCircleTimerListener mListener;

	// ////////////// Circle timer
	/** Ширина окружности */
	private float mCircleWidth = 10;
	/** Цвет окружности */
	private int mCircleColor = Color.GRAY;
	/** Цвет заполнения окружности */
	private int mCircleFillColor = Color.YELLOW;
	/** Текст */
	private String mValueString;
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
	private float mLabelTextHeight;
	private float mValueTextWidth;
	private float mValueTextHeight;

	public CircleTimerOneMin(Context context) {
		super(context);
		init(null, 0);
	}

	public CircleTimerOneMin(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public CircleTimerOneMin(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	/**
	 * Reads R.styleable.CircleTimer, so the XML attributes are the same as CircleTimer's. Unset
	 * attributes keep the field defaults, and value and max default to 1000.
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

		// Minutes shown = mValue / 60000 rounded up in integer math: 59999 gives "1", 60000 gives "1".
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
		// Tied to the constructing thread's Looper; the timer posts here so the countdown state
		// and invalidate are touched only on that thread.
		mHandler = new Handler();
	}

	/**
	 * Re-measures for horizontal centering. setValue calls it again because the number's width
	 * changes with its digits. The heights are FontMetrics.bottom only.
	 */
	private void invalidateTextPaintAndMeasurements() {
		mTextPaint.setTextSize(mTextSize);
		mNumberTextPaint.setTextSize(mNumberTextSize);
		mValueTextWidth = mNumberTextPaint.measureText(mValueString);
		mLabelTextWidth = mTextPaint.measureText(getContext().getResources().getString(R.string.minute));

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
		// Max gives 270, which is twelve o'clock. Value 250 of 1000 gives 630 - 90 = 540, which is
		// nine o'clock. The arc sweep offs - 630 is then -90, drawn counterclockwise from the top,
		// and the dot at offs sits where it stops. A zero mMax yields Infinity or NaN from this
		// float division.
		offs = offs - (float) mValue / (float) mMax * 360f;

		// Keeps the stroked ring within the content height; the arc's oval below is inset by the
		// same half stroke, so the arc and the dot lie on the ring.
		float radius = (  contentHeight / 2 ) - (mCircleWidth / 2 );

		// The center's x uses half the height as well, so the ring sits at the left in a
		// height-sized square while the texts center over contentWidth.
		canvas.drawCircle(paddingLeft + (contentHeight / 2),
				contentHeight / 2 + paddingTop, radius, mCirclePaint);

		// рисуем дугу
		RectF oval = new RectF(
				paddingLeft + mCircleWidth / 2, 
				paddingTop + mCircleWidth / 2,
				paddingLeft + contentHeight - mCircleWidth / 2,
				paddingTop + contentHeight - mCircleWidth / 2);

		//         рисуем часть окружности (с 270 градуса до offs-270-360
		canvas.drawArc(oval, 
				270f,
				offs - 270f - 360f,
				false,
				mCircleFillPaint);

		//рисуем яркую точку

		canvas.drawCircle(
				paddingLeft + (contentHeight / 2) + radius * ((float)Math.cos(Math.toRadians(offs))), 
				contentHeight / 2 + paddingTop + radius * ((float)Math.sin(Math.toRadians(offs))), 
				mCursorWidth, mCircleCursorPaint);

		// The number's baseline lies its font's bottom metric below the ring center.
		canvas.drawText(mValueString,
				paddingLeft + ( ( contentWidth - mValueTextWidth ) / 2 ),
				contentHeight / 2 + paddingTop + mValueTextHeight, mNumberTextPaint);
		// The label is fetched from resources on every draw and placed four label descents plus
		// the value descent below the center.
		canvas.drawText(getContext().getResources().getString(R.string.minute), paddingLeft
					+ ((contentWidth - mLabelTextWidth) / 2), contentHeight / 2
					+ paddingTop + 4 * mLabelTextHeight + mValueTextHeight,
					mTextPaint);
	}

	public long getValue() {
		return mValue;
	}

	/**
	 * No clamping to 0..mMax. invalidate only schedules the redraw and, like other view calls,
	 * belongs on the UI thread.
	 */
	public void setValue(long value) {
		this.mValue = value;
		mValueString = String.valueOf((mValue + 1000 * 60 - 1) / 1000 / 60);
		invalidateTextPaintAndMeasurements();
		invalidate();
	}

	/**
	 * Clears stopped, keeps mValue so a restart resumes, and cancels any earlier timer. Steps
	 * begin one tick after the call. At 100 ms per step, a value of 60000 reaches zero after 600
	 * steps; then the timer stops, stopped becomes true and the listener is called.
	 */
	public void startElapseTimer(CircleTimer.OnCircleTimerListener listener) {
		stopped = false;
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

	/**
	 * Sets stopped even when no timer was running.
	 */
	public void stopElapseTimer() {
		if (mElapseTimer != null) {
			mElapseTimer.cancel();
			mElapseTimer = null;
		}
		stopped = true;
	}

	public void setMax(long maxValue) {
		mMax = maxValue;
	}

	/**
	 * True once stopElapseTimer has run since the last start; the automatic stop at zero also goes
	 * through it.
	 */
	public boolean isStopped() {
		return stopped;
	}
}
