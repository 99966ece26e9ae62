/*
 * Shows a red, blinking text banner only when Const.isTestBackActive() is true; otherwise the view
 * hides itself and creates no text or timer. A java.util.Timer fires on its own thread every
 * tickTime milliseconds and posts to a Handler bound to the thread that built the view, so
 * visibility changes happen on that thread. The timer is cancelled when the view leaves the window
 * or its text child is removed. It is recreated through setTickTime when the view is attached
 * again.
 */
package info.zalvirex.mobile.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.zalvirex.mobile.Const;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Универсальный класс для вывода на экран текстовой информации
 * Для переключения режима, {@link info.zalvirex.mobile.Const#isTestBackActive()}
 */
public class WarningView extends LinearLayout {

    /**
     * Blink period in milliseconds: the text stays visible for one period and invisible for the
     * next.
     */
    private static final int DEFAULT_TICK_TIME = 1000;

    private TextView  warningText;
    private Timer     timer;
    private TimerTask timerTask;
    private Handler   handler;
    private int       tickTime = DEFAULT_TICK_TIME;

    public WarningView(Context context) {
        super(context);
        init();
    }

    public WarningView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WarningView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // A null warningText makes the next timer tick cancel the timer and turns the setters into
        // no-ops.
        warningText = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (warningText != null) {
            // Restarts the blinking stopped by onDetachedFromWindow, because a cancelled Timer
            // cannot be rescheduled; skipped in inactive mode, where no text exists.
            setTickTime(tickTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }

    private void init() {
        if (!Const.isTestBackActive()) {
            this.setVisibility(GONE);
            return;
        }

        Context context = getContext();
        warningText = new TextView(context);
        warningText.setText("Example text");
        warningText.setGravity(Gravity.CENTER);
        warningText.setTextSize(15);
        warningText.setTextColor(Color.RED);

        this.addView(warningText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // запускаем таймер, который будет моргать
        handler = new Handler();
        timer = new Timer();
        timerTask = createTimerTask();
        // The first toggle runs after one full period, then once per period.
        timer.schedule(timerTask, tickTime, tickTime);
    }

    /**
     * Создаёт задачу, переключающую видимость текста
     *
     * @return задача для таймера
     */
    private TimerTask createTimerTask() {
        return new TimerTask() {

            @Override
            public void run() {
                // Runs on the timer thread; once the text is gone the timer stops itself instead
                // of posting more work.
                if (warningText == null) {
                    timer.cancel();
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Copied to a local because the field may be nulled between the check and
                        // the use.
                        TextView text = warningText;
                        if (text == null) {
                            return;
                        }
                        boolean visible = text.getVisibility() == VISIBLE;
                        if (visible) {
                            text.setVisibility(INVISIBLE);
                        } else {
                            text.setVisibility(VISIBLE);
                        }
                    }
                });
            }
        };
    }

    /**
     * Вспомогательный метод, переводит единицы измерения dp в px
     *
     * @param context контекст
     * @param dp      значение dp
     * @return значение px
     */
    public static float dp2px(Context context, float dp) {
        // Scales by densityDpi over the 160 dpi baseline; for example, 10 dp at 480 dpi gives 30
        // px.
        return dp * context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }

    /**
     * Задаёт текст сообщения
     *
     * @param text текст
     */
    public void setWarningText(String text) {
        if (warningText == null) {
            return;
        }
        warningText.setText(text);
    }

    public void setTextSize(float size) {
        if (warningText == null) {
            return;
        }
        // The float size is in scaled pixels (sp), like the 15 set in init.
        warningText.setTextSize(size);
    }

    /**
     * Задаёт время моргания (тысячные доли секунды)
     *
     * @param time время
     */
    public void setTickTime(int time) {
        // Values below 1 are ignored, which also keeps Timer.schedule from throwing on a
        // non-positive period.
        if (time < 1) {
            return;
        }

        if (timer != null) {
            timer.cancel();
        }
        tickTime = time;
        // отменённый таймер и уже запланированную задачу повторно использовать нельзя
        timer = new Timer();
        timerTask = createTimerTask();
        timer.schedule(timerTask, tickTime, tickTime);
    }
}
