/*
 * Base for list screens whose search field sits in the activity toolbar. Each time the view is
 * created, it sets up the back toolbar and adds a new SearchEditText that reports query changes to
 * this fragment. The field is removed again when the view is destroyed.
 */
package info.zalvirex.mobile.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import info.zalvirex.mobile.framework.fragment.SwipeListFragment;
import info.zalvirex.mobile.framework.view.SearchEditText;

/**
 * Список с поиском, который находится в тулбаре активити
 */

public abstract class ABaseSelectFragment extends SwipeListFragment
        implements SearchEditText.OnSearchChangedListener {

    protected SearchEditText mSearchEditText;

    protected abstract void updateRequest();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBackToolbar();
        addSearchInToolbar();
    }

    @Override
    public void onDestroyView() {
        // The toolbar outlives this view and a new field is added on every onViewCreated, so
        // removing it here keeps a single search field in the toolbar.
        if (mSearchEditText != null && mSearchEditText.getParent() instanceof ViewGroup) {
            ((ViewGroup) mSearchEditText.getParent()).removeView(mSearchEditText);
        }
        super.onDestroyView();
    }

    protected void addSearchInToolbar() {
        mSearchEditText = new SearchEditText(getActivity());
        mSearchEditText.setOnSearchChangedListener(this);
        Toolbar toolbar = getToolbar();
        // Without a toolbar, the field is created and focused but never attached.
        if (toolbar != null) {
            toolbar.addView(
                    mSearchEditText,
                    new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
        }
        mSearchEditText.requestFocus();
        showKeyboard();
    }

    /**
     * Does nothing when the fragment is detached or no input service is available; mSearchEditText
     * must already exist.
     */
    protected void hideKeyboard() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
    }

    protected void showKeyboard() {

    }

}
