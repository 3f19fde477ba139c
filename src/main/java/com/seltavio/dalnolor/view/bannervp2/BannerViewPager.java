package com.seltavio.dalnolor.view.bannervp2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

/**
 * Horizontal banner over a ViewPager2: with auto play on it turns to the next page every interval
 * and, with looping on, goes from the last page back to the first. Auto play pauses while the
 * page is touched and while the given lifecycle is paused.
 */
public class BannerViewPager<T> extends FrameLayout {

    public interface Listener {
        void onResumed();

        void onPaused();
    }

    public interface AutoPlayListener {
        void onAutoPlayStopped();

        void onAutoPlayStarted();
    }

    private final ViewPager2 viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BannerAdapter<T> adapter;
    private Listener listener;
    private AutoPlayListener autoPlayListener;
    private long interval = 3000;
    private boolean autoPlay;
    private boolean canLoop = true;
    private boolean playing;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            playing = false;
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (!autoPlay || count < 2) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            if (next >= count) {
                if (!canLoop) {
                    stopPlay();
                    return;
                }
                viewPager.setCurrentItem(0, false);
            } else {
                viewPager.setCurrentItem(next, true);
            }
            startPlay();
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public BannerViewPager<T> setLifecycle(Lifecycle lifecycle) {
        lifecycle.addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onResume(LifecycleOwner owner) {
                if (autoPlay) {
                    startPlay();
                }
                if (listener != null) {
                    listener.onResumed();
                }
            }

            @Override
            public void onPause(LifecycleOwner owner) {
                handler.removeCallbacks(turnPage);
                playing = false;
                if (listener != null) {
                    listener.onPaused();
                }
            }

            @Override
            public void onDestroy(LifecycleOwner owner) {
                handler.removeCallbacksAndMessages(null);
            }
        });
        return this;
    }

    public BannerViewPager<T> setAdapter(BannerAdapter<T> adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        return this;
    }

    public BannerViewPager<T> setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public BannerViewPager<T> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (autoPlay) {
            startPlay();
        } else {
            stopPlay();
        }
        return this;
    }

    public BannerViewPager<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    public BannerViewPager<T> setRtl(boolean rtl) {
        viewPager.setLayoutDirection(rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        return this;
    }

    public void setData(List<? extends T> data) {
        if (adapter != null) {
            adapter.setData(data);
        }
        viewPager.setCurrentItem(0, false);
        if (autoPlay) {
            startPlay();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setAutoPlayListener(AutoPlayListener listener) {
        this.autoPlayListener = listener;
    }

    public void setPageCallback(ViewPager2.OnPageChangeCallback callback) {
        viewPager.registerOnPageChangeCallback(callback);
    }

    public void addPageCallback(ViewPager2.OnPageChangeCallback callback) {
        viewPager.registerOnPageChangeCallback(callback);
    }

    public void setUserInputEnabled(boolean enabled) {
        viewPager.setUserInputEnabled(enabled);
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    private void startPlay() {
        if (playing) {
            return;
        }
        playing = true;
        handler.postDelayed(turnPage, interval);
        if (autoPlayListener != null) {
            autoPlayListener.onAutoPlayStarted();
        }
    }

    private void stopPlay() {
        handler.removeCallbacks(turnPage);
        if (playing || autoPlayListener != null) {
            playing = false;
            if (autoPlayListener != null) {
                autoPlayListener.onAutoPlayStopped();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(turnPage);
            playing = false;
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && autoPlay) {
            startPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnPage);
        playing = false;
        super.onDetachedFromWindow();
    }
}
