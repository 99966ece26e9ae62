/*
 * Builds a compound rating button: it inflates the rating_button layout into itself, takes the
 * label text from the starValue attribute of the StarView styleable, and hands click listeners to
 * the inner floating action button instead of the frame.
 */
package info.zalvirex.mobile.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import info.zalvirex.mobile.R;

public class RatingButtonView extends FrameLayout {
	private FloatingActionButton mFloatingActionButton;
	private TextView tvValue;

	public RatingButtonView(Context context) {
		this(context, null);
	}

	public RatingButtonView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RatingButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs, defStyleAttr);
	}

	/**
	 * Inflation must come before the findViewById calls, and the typed array is read before it is
	 * recycled.
	 */
	private void init(AttributeSet attrs, int defStyleAttr) {
		View view = inflate(getContext(), R.layout.rating_button, this);
		// With the one- or two-argument constructor, attrs is null or has no value here, and
		// starValue then yields null label text.
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StarView, defStyleAttr, 0);
		tvValue = (TextView) view.findViewById(R.id.tvValue);
		mFloatingActionButton = (FloatingActionButton) view.findViewById(R.id.fab);
		initValue(a);
		a.recycle();
	}

	private void initValue(TypedArray a) {
		String value = a.getString(R.styleable.StarView_starValue);
		setValue(value);
	}

	public void setValue(String value) {
		tvValue.setText(value);
	}

	/**
	 * Listeners set here go only to the fab, so the frame around it gets none through this method.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		mFloatingActionButton.setOnClickListener(l);
	}
}
