package info.zalvirex.mobile.mvp.presentation.onboarding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import info.zalvirex.mobile.R;

/**
 * Row of dots, one per page of the attached ViewPager; the dot of the current page is filled
 * with the accent color.
 */
public class PageIndicatorView extends View {

    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int selected;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activePaint.setColor(ContextCompat.getColor(context, R.color.mainorange));
        inactivePaint.setColor(Color.LTGRAY);
    }

    /**
     * The pager must already have its adapter; the dot count is read from it on every draw.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        selected = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        float radius = Math.min(getHeight() / 4f, getResources().getDisplayMetrics().density * 4);
        float gap = radius * 3;
        float width = (count - 1) * gap;
        float startX = (getWidth() - width) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * gap, y, radius, i == selected ? activePaint : inactivePaint);
        }
    }
}
