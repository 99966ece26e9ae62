/*
 * Wraps a search field and a clear button in one frame. Every text change hides the clear button
 * when the trimmed text is empty and shows it otherwise, then passes the trimmed text to the
 * listener if one is set. The clear button empties the field, which runs through that same
 * text-change path.
 */
package info.zalvirex.mobile.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.framework.SimpleTextWatcher;

public class SearchEditText extends FrameLayout {
	private EditText etSearch;
	private ImageButton ibClear;
	private OnSearchChangedListener mListener;

	public interface OnSearchChangedListener {
		void onSearchChanged(String text);
	}

	public SearchEditText(Context context) {
		this(context, null);
	}

	public SearchEditText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		final View view = inflate(getContext(), R.layout.search_edit, this);

		// In the layout editor only the layout is inflated, and the fields and listeners below
		// stay unset.
		if (isInEditMode()) {
			return;
		}
		etSearch = (EditText) view.findViewById(R.id.etSearch);
		ibClear = (ImageButton) view.findViewById(R.id.ibClear);

		if (etSearch.getText().toString().trim().isEmpty()) {
			ibClear.setVisibility(GONE);
		}
		ibClear.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				clearResults();
			}
		});
		etSearch.addTextChangedListener(new SimpleTextWatcher() {
			// Spaces alone count as empty: "  ab " is sent as "ab", and "   " is sent as "" with
			// the button hidden.
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
				String newSearchText = etSearch.getText().toString().trim();
				if (newSearchText.isEmpty()) {
					ibClear.setVisibility(GONE);
				} else {
					ibClear.setVisibility(VISIBLE);
				}
				if (mListener != null) {
					mListener.onSearchChanged(newSearchText);
				}
			}
		});
	}

	public void clearResults() {
		etSearch.setText("");
		ibClear.setVisibility(GONE);
	}

	/**
	 * Both children follow the frame's enabled state, so a disabled view also blocks the clear
	 * button.
	 */
	@Override public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		etSearch.setEnabled(enabled);
		ibClear.setEnabled(enabled);
	}

	public void setOnSearchChangedListener(OnSearchChangedListener mListener) {
		this.mListener = mListener;
	}
}
