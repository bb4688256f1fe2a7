/*
 * TextView showing a countdown driven by one Runnable on a main-looper Handler. start fixes
 * endTime on the uptime clock, and each tick recomputes the remaining time from that clock instead
 * of counting ticks, so a late tick still shows the correct time. Ticks are timed to fall when the
 * remaining time reaches a whole second, and the last tick clears running and calls the end
 * listener. Detaching only removes the pending tick; attaching while running posts one at once.
 */
package com.velritec.fgsdk.ui.myview.cv;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时控件：显示剩余时间（"HH:mm:ss"，不足一小时为 "mm:ss"），每秒刷新，
 * 到零时回调一次 OnCountdownEndListener。离开窗口时停止计时，重新进入时继续。
 */
public class CountdownView extends TextView {

    /**
     * 倒计时结束回调
     */
    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCountdownEndListener onCountdownEndListener;
    /** 结束时刻（SystemClock.uptimeMillis，与 Handler 同一时钟） */
    private long endTime;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始倒计时
     *
     * @param millisecond 剩余毫秒数，0 或负数在下一次刷新时结束
     */
    public void start(long millisecond) {
        // Negative input is clamped, so start(0) shows 00:00 and posts a tick with no delay that
        // ends the countdown.
        long left = Math.max(0, millisecond);
        endTime = SystemClock.uptimeMillis() + left;
        running = true;
        showTime(left);
        // Removing any pending tick first makes a restart replace the old schedule instead of
        // running two chains.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, nextDelay(left));
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.onCountdownEndListener = listener;
    }

    private void onTick() {
        if (!running) {
            return;
        }
        // Clamped at zero because a tick can run after endTime has passed.
        long left = Math.max(0, endTime - SystemClock.uptimeMillis());
        showTime(left);
        if (left == 0) {
            // running is cleared before the listener runs, so the listener may call start and
            // begin a fresh countdown.
            running = false;
            if (onCountdownEndListener != null) {
                onCountdownEndListener.onEnd(this);
            }
        } else {
            handler.postDelayed(tick, nextDelay(left));
        }
    }

    /**
     * 下一次刷新落在整秒上，剩余为 0 时立即刷新
     */
    private long nextDelay(long left) {
        if (left <= 0) {
            return 0;
        }
        // Example: with 2500 ms left the delay is 500, so the next tick sees 2000 and shows 00:02;
        // with exactly 3000 left the delay is a full 1000.
        long rest = left % 1000;
        return rest == 0 ? 1000 : rest;
    }

    /**
     * 显示剩余时间，不足一秒按一秒显示
     */
    private void showTime(long left) {
        // Rounds up: 1 to 1000 ms show 00:01, only zero shows 00:00, and 3661000 ms gives 3661
        // seconds, shown as 01:01:01.
        long seconds = (left + 999) / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            setText(String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs));
        } else {
            setText(String.format(Locale.US, "%02d:%02d", minutes, secs));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            handler.removeCallbacks(tick);
            // Posting with no delay lets the view catch up at once, ending immediately if endTime
            // passed while it was detached.
            handler.post(tick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // running and endTime are unchanged, so time spent detached still counts and reattaching
        // resumes.
        handler.removeCallbacks(tick);
    }
}
