/*
 * Shows a payment delay period as a ring image that is erased in proportion to elapsed time, with
 * the days left shown in two inflated text views. init inflates the layout, reads the period's
 * bounds, and decodes the bitmaps and erase paint that onDraw reuses. startElapseTimer checks once
 * per second on a Handler. After the end time it stops and calls the listener; otherwise tick
 * updates the day count and redraws.
 */
package info.zalvirex.mobile.framework.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import info.zalvirex.mobile.R;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class PaymentDelayTimer extends FrameLayout {

	public interface OnPaymentDelayTimerListener {
		void onTimeElapsed();
	}

	private static final int TIMER_TICK = 1000;

	private Timer mElapseTimer;

	private OnPaymentDelayTimerListener mListener;

	// ////////////// Payment delay
	/** Начало отложенного периода */
	private long mPaymentDelayBegin;
	/** Конец отложенного периода */
	private long mPaymentDelayEnd;
	/** Интервал отложенных платежей */
	private long mPaymentDelay;

	// ////////////// Timer
	private Handler mHandler;

	// ////////////// Views
	private TextView tvDay;
	private TextView tvDayText;

	private Bitmap mDelayBitmap;

	private Bitmap mBackDelayBitmap;

	private Paint mBitmapPaint;

	private Bitmap mTempBitmap;

	private Paint mTransparentPaint;
	private float mEraseStrokeWidth;
	private Paint mErasePaint;

	public PaymentDelayTimer(Context context) {
		super(context);
		init(null, 0);
	}

	public PaymentDelayTimer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public PaymentDelayTimer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {

		// A FrameLayout skips onDraw unless this is cleared; onDraw runs before the children draw,
		// so the ring lies beneath the text views.
		setWillNotDraw(false);

		View view = inflate(getContext(), R.layout.payment_delay_timer, this);
		// Load attributes
		final TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.PaymentDelayTimer, defStyle, 0);

		// Unset bounds default to one day before and two days after now, giving a three-day period
		// that is a third elapsed.
		mPaymentDelayBegin = a.hasValue(R.styleable.PaymentDelayTimer_delayBegin) ? a.getInteger(R.styleable.PaymentDelayTimer_delayBegin, 0) : ((System.currentTimeMillis()) - 1000L * 60 * 60 * 24);
		mPaymentDelayEnd = a.hasValue(R.styleable.PaymentDelayTimer_delayEnd) ? a.getInteger(R.styleable.PaymentDelayTimer_delayEnd, 0) : ((System.currentTimeMillis()) + 1000L * 60 * 60 * 24 * 2);
		a.recycle();

		// Cached period length, used as the divisor in onDraw; setDelayDates recomputes it.
		mPaymentDelay = mPaymentDelayEnd - mPaymentDelayBegin;

		mHandler = new Handler();

		tvDay = (TextView)view.findViewById(R.id.tvDay);
		tvDayText = (TextView)view.findViewById(R.id.tvDayText);

		Resources res = getResources();

		mDelayBitmap = BitmapFactory.decodeResource(res,
				R.drawable.delay_progress);

		mBackDelayBitmap = BitmapFactory.decodeResource(res,
				R.drawable.back_delay_timer);

		mBitmapPaint = new Paint();

		mBitmapPaint.setFilterBitmap(true);
		mBitmapPaint.setAntiAlias(true);
		mBitmapPaint.setDither(true);

		mTransparentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		mTransparentPaint.setColor(0x00000000);

		float density = getResources().getDisplayMetrics().density;

		mEraseStrokeWidth = density * 20.0f;

		mErasePaint = new Paint();
		mErasePaint.setStyle(Paint.Style.STROKE);
		mErasePaint.setStrokeWidth(mEraseStrokeWidth);
		mErasePaint.setColor(0);
		// CLEAR makes the stroked pixels fully transparent instead of painting over them, which
		// cuts the elapsed part out of the progress image.
		mErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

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

		// Each draw builds a fresh work bitmap sized to the progress image and recycles the
		// previous one.
		if (mTempBitmap != null)
			mTempBitmap.recycle();

		mTempBitmap = Bitmap.createBitmap(mDelayBitmap.getWidth(),
				mDelayBitmap.getHeight(), Bitmap.Config.ARGB_8888);

		mTempBitmap.eraseColor(Color.TRANSPARENT);

		Canvas tempCanvas = new Canvas(mTempBitmap);

		tempCanvas.drawRect(0, 0, tempCanvas.getWidth(),
				tempCanvas.getHeight(),
				mTransparentPaint);

		tempCanvas.drawBitmap(mDelayBitmap, 0, 0, mBitmapPaint);

		long currTime = System.currentTimeMillis();

		// The layout editor preview uses a fixed time of 0 instead of the clock.
		if (isInEditMode())
			currTime = 0;

		// стираем пройденную часть отложенного периода
		float sweepAngle = 360f * (float)((mPaymentDelay - (mPaymentDelayEnd - (currTime))) )/mPaymentDelay;

		// sweepAngle reduces to 360 * (now - begin) / period. With the default three days and one
		// day gone, it is 120, erased clockwise from 225, the upper left. Insetting the oval by
		// the full stroke width keeps the centered stroke inside the bitmap. A zero-length period
		// gives Infinity or NaN, because the division is in float.
		tempCanvas.drawArc(new RectF(
				mEraseStrokeWidth,
				mEraseStrokeWidth,
				tempCanvas.getWidth() - mEraseStrokeWidth,
				tempCanvas.getHeight() - mEraseStrokeWidth
				),
				225,
				sweepAngle, false, mErasePaint);

		// Drawn after the erase, so this image stays whole on top of the cut ring.
		tempCanvas.drawBitmap(mBackDelayBitmap, 0, 0, mBitmapPaint);

		// Scales the result into the view; the destination's right and bottom work out to
		// getWidth() - paddingLeft and getHeight() - paddingTop.
		canvas.drawBitmap(mTempBitmap, new Rect(0, 0, mTempBitmap.getWidth(), mTempBitmap.getHeight()),
				new Rect(paddingLeft, paddingTop, contentWidth + paddingRight, contentHeight + paddingBottom),
				mBitmapPaint);
	}

	/**
	 * The first check runs at once, and the listener fires on the first check after the end time.
	 */
	public void startElapseTimer(OnPaymentDelayTimerListener listener) {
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
						if (mPaymentDelayEnd < System.currentTimeMillis()) {
							stopElapseTimer();
							if (mListener != null)
								mListener.onTimeElapsed();
						} else {
							tick();
						}
					}
				});
			}
		}, 0, TIMER_TICK);
	}

	/**
	 * Places the remaining milliseconds in a UTC calendar as a date after the epoch, so
	 * DAY_OF_YEAR is whole days left plus one: 10 hours gives 1, and 36 hours gives 2. UTC keeps a
	 * local offset from shifting the day. This is reached only while the end is not past, so the
	 * remaining time is not negative. A remaining time of 365 days or more rolls into the next
	 * year and counts from 1 again.
	 */
	private void tick() {

		long currTime = System.currentTimeMillis();

		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone("UTC"));
		cal.setTimeInMillis( (mPaymentDelayEnd - (currTime)) );

		int daysLeft = cal.get(Calendar.DAY_OF_YEAR);

		tvDay.setText(String.valueOf(daysLeft));

		int textId = 0;

		// Picks the word form for 1, then for 2 to 4, then for 5 and above.
		if( daysLeft == 1 ) {
			textId = R.string.day;
		} else if( daysLeft < 5 ) {
			textId = R.string.days_less_five;
		} else {
			textId = R.string.days;
		}
		
		tvDayText.setText(textId);
		invalidate();
	}

	public void stopElapseTimer() {
		if (mElapseTimer != null) {
			mElapseTimer.cancel();
			mElapseTimer = null;
		}
	}

	/**
	 * Neither redraws nor restarts; the new period shows on the next tick or draw.
	 */
	public void setDelayDates(long paymentDelayBegin, long paymentDelayEnd) {
		mPaymentDelayBegin = paymentDelayBegin;
		mPaymentDelayEnd = paymentDelayEnd;
		mPaymentDelay = mPaymentDelayEnd - mPaymentDelayBegin;
	}
}
