/*
 * Shows one star image with a text label over it, both from the star_view layout. Label text and
 * size come from XML attributes, and the selection calls swap the image among three drawables.
 */
package info.zalvirex.mobile.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import info.zalvirex.mobile.R;

public class StarView extends FrameLayout {
	private TextView tvValue;
	private ImageView ivStar;
	/**
	 * Default label size in sp; init converts it to pixels.
	 */
	private float mTextSize = 11;

	public StarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	public StarView(Context context) {
		this(context, null);
	}

	public StarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init(AttributeSet attrs, int defStyle) {
		View view = inflate(getContext(), R.layout.star_view, this);
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StarView, defStyle, 0);
		ivStar = (ImageView) view.findViewById(R.id.ivStar);
		tvValue = (TextView) view.findViewById(R.id.tvValue);
		initValue(a);
		// starTextSize is returned in pixels, and the fallback is 11 sp scaled by the display
		// metrics, e.g. 22 px at a scale of 2. The size is then set with COMPLEX_UNIT_PX so it is
		// not scaled twice.
		mTextSize = a.getDimension(R.styleable.StarView_starTextSize, TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTextSize, getResources().getDisplayMetrics()));
		tvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		a.recycle();
	}

	private void initValue(TypedArray a) {
		String value = a.getString(R.styleable.StarView_starValue);
		setValue(value);
	}

	public void setValue(String value) {
		tvValue.setText(value);
	}

	@Override public void setSelected(boolean selected) {
		if (selected) {
			ivStar.setImageResource(R.drawable.full_yellow_star);
		} else {
			ivStar.setImageResource(R.drawable.grey_star);
		}
	}

	public void setRatingSelected() {
		ivStar.setImageResource(R.drawable.yellow_star);
	}
}
