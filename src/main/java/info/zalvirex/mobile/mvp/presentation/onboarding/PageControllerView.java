/*
 * Drives the bottom control card of the onboarding pager. It follows a ViewPager, shows back, next
 * or complete buttons and a page indicator for each page, and reports events to an
 * OnStateListener. setViewPager must be called before any button is clicked, because the click
 * handlers read the pager. Page changes flow through onPageSelected into setupControls, which
 * compares the new page with lastPosition to decide whether to animate the card's background
 * colour. Completion is not handled here; it is only forwarded to the listener.
 */
package info.zalvirex.mobile.mvp.presentation.onboarding;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.mvp.presentation.common.ABaseView;
import info.zalvirex.mobile.viper.common.Layout;

@Layout(R.layout.page_controller_view)
public class PageControllerView extends ABaseView {

    @BindView(R.id.cvControls)
    CardView cvControls;
    @BindView(R.id.pageIndicatorView)
    PageIndicatorView indicator;
    @BindView(R.id.btnPreview)
    Button btnPreview;
    @BindView(R.id.btnNext)
    Button btnNext;
    @BindView(R.id.btnComplete)
    Button btnComplete;
    private ViewPager viewPager;
    /**
     * Page shown before the current setupControls call, so page 1 can tell whether it was reached
     * from page 2 and must revert the colour.
     */
    private int lastPosition=0;
    private final int DURATION_COLOR_ANIMATION = 200;
    private OnStateListener listener;

    public void setListener(OnStateListener listener) {
        this.listener = listener;
    }

    public PageControllerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PageControllerView(Context context) {
        this(context, null);
    }

    public PageControllerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public void setViewPager(final ViewPager viewPager) {
        this.viewPager = viewPager;
        indicator.setViewPager(viewPager);
        // Sets the state for page 0 up front, since adding the listener does not report the page
        // already shown.
        setupControls(0);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The listener is optional; when it is null the callback is skipped.
                if (listener != null)
                    listener.onScreenShowed(position);
                setupControls(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick(R.id.btnPreview)
    public void onPreviewClicled() {
        int nextPosition = viewPager.getCurrentItem() - 1;
        // Already on the first page, so there is nothing to go back to.
        if (nextPosition < 0) return;
        viewPager.setCurrentItem(nextPosition);
    }

    @OnClick(R.id.btnNext)
    public void onNextClicled() {
        int nextPosition = viewPager.getCurrentItem() + 1;
        // Stops at the last page. getAdapter() must be non-null, so the pager needs an adapter
        // before Next is used.
        if (nextPosition > viewPager.getAdapter().getCount() - 1) return;
        viewPager.setCurrentItem(nextPosition);
    }

    @OnClick(R.id.btnComplete)
    public void onCompleteClicled() {
        if(listener!=null)
            listener.onCompleteClicked();
    }

    /**
     * Resets every control to the default look first, so each case only changes what differs;
     * positions other than 0 to 2 keep the default look.
     */
    private void setupControls(int position) {
        indicator.setVisibility(VISIBLE);
        btnPreview.setVisibility(GONE);
        btnComplete.setVisibility(GONE);
        btnNext.setVisibility(VISIBLE);
        switch (position) {
            case 0:
                break;
            case 1:
                btnPreview.setVisibility(VISIBLE);
                // Example: moving from 2 to 1 fades the card from btn_complete back to white,
                // while moving from 0 to 1 leaves the colour unchanged.
                if(lastPosition == 2)
                    changeColor(ContextCompat.getColor(getContext(), R.color.btn_complete), Color.WHITE);
                break;

            case 2:
                btnNext.setVisibility(GONE);
                btnComplete.setVisibility(VISIBLE);
                indicator.setVisibility(GONE);
                changeColor(Color.WHITE, ContextCompat.getColor(getContext(), R.color.btn_complete));
                break;
        }
        lastPosition = position;
    }

    /**
     * Animates the card background between two ARGB colours over 200 ms, with ArgbEvaluator
     * interpolating each channel.
     */
    private void changeColor(int colorFrom, int colorTo) {
        ValueAnimator anim = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        anim.setDuration(DURATION_COLOR_ANIMATION);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                cvControls.setCardBackgroundColor((int) animator.getAnimatedValue());
            }

        });
        anim.start();
    }

    public interface OnStateListener {
        void onScreenShowed(int position);
        void onCompleteClicked();
    }
}
