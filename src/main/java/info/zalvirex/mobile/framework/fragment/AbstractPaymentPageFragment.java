/*
 * An abstract payment list screen built on SwipeListFragment. When its view is created it fixes
 * the refresh swipe to the bottom edge, takes its adapter from the subclass through
 * getPaysAdapter, and registers a global-layout listener on the window's decor view. That listener
 * compares the visible display height with the full decor height. onDestroyView removes the same
 * listener before the superclass tears the view down, so those two lifecycle methods must stay
 * paired. A bottom swipe reaches onRefresh, which calls loadPayments.
 */
package info.zalvirex.mobile.framework.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import info.zalvirex.mobile.data.adapter.BasePaysAdapter;
import info.zalvirex.mobile.fragment.payment.PaymentWebFragment;
import info.zalvirex.mobile.framework.Log;

@Deprecated
@kotlin.Deprecated(message = "refactor")
public abstract class AbstractPaymentPageFragment extends SwipeListFragment implements View.OnClickListener {
    private static final String TAG = "AbstractPaymentPageFragment";
    private PaymentWebFragment.OnPaymentListener paymentListener;
    private BasePaysAdapter mAdapter;
    private boolean keyboardHidden = true;
    private static int reduceHeight;
    private boolean mFirstUpdate = true;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;


    /**
     * Creates the fragment through the class's no-argument constructor, so each subclass needs an
     * accessible one. If InstantiationException or IllegalAccessException is thrown, it is logged
     * and null is returned, so callers must check the result.
     */
    public static AbstractPaymentPageFragment getInstance(Class<? extends AbstractPaymentPageFragment> clazz) {
        AbstractPaymentPageFragment fragment = null;
        try {
            fragment = clazz.newInstance();
        } catch (java.lang.InstantiationException e) {
            Log.e(TAG, "ERROR: ", e);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "ERROR: ", e);
        }
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setSwipeDirection(SwipyRefreshLayoutDirection.BOTTOM);
        mAdapter = getPaysAdapter();


        if (mFirstUpdate) {
            mFirstUpdate = false;
        }
        // The decor view is captured once, so the listener always measures the window of the
        // activity attached when the view was created.
        final View decorView = getActivity().getWindow().getDecorView();
        mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int screenHeightWithoutKeyboard = r.bottom - r.top;
                int screenHeightWithKeyboard = decorView.getHeight();
                // Visible frame height over full decor height. For example, 1200 visible of 1920
                // gives 0.625, below 0.8, while an unobscured window gives 1.0. A ratio of exactly
                // 0.8 takes neither branch.
                double ratio = (double) screenHeightWithoutKeyboard / screenHeightWithKeyboard;
                if (ratio > 0.8) {

                } else if (ratio < 0.8) {

                }
            }
        };
        // The listener is kept in mLayoutListener so onDestroyView can remove this exact instance.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    @Override
    public void onDestroyView() {
        // Without an activity there is no window to reach, so removal is skipped. The field is
        // cleared either way before super runs.
        if (mLayoutListener != null && getActivity() != null) {
            getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        }
        mLayoutListener = null;
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    }

    public void registerPaymentListener(PaymentWebFragment.OnPaymentListener listener) {
        paymentListener = listener;
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        loadPayments();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected String getScreenName() {
        return null;
    }


    protected abstract BasePaysAdapter getPaysAdapter();

    private void loadPayments() {

    }
}
