package app.ui.action;

import workout.R;

import events.StartExerciseEvent;
import events.TimerEvent;

import plan.ActionPlan;

import timer.ActionTimer;
import timer.TimerService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import android.os.Bundle;
import android.view.View;

import com.google.android.ui.CountDownView;

/**
 * The ready screen before an exercise: counts down getDurationSeconds() and then starts the
 * exercise. The start view starts it at once; back asks whether to leave the workout.
 */
public class BaseSportFragment2 extends ActionFragmentBase {
    protected CountDownView timerView;
    protected View startView;
    private int remainingTime;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ready;
    }

    @Override
    public String getTitle() {
        return "Ready";
    }

    public ActionPlan getAction() {
        return session;
    }

    /**
     * Seconds the ready screen waits before the exercise starts.
     */
    protected int getDurationSeconds() {
        return 10;
    }

    protected ActionTimer createPresenter() {
        return new ActionTimer(session) {
        };
    }

    @Override
    public void bindViews() {
        super.bindViews();
        timerView = (CountDownView) findView(R.id.readyTimerView);
        startView = findView(R.id.readyStartView);
    }

    @Override
    public void readHostSession(Bundle savedInstanceState) {
        super.readHostSession(savedInstanceState);
        actionTimer = createPresenter();
        remainingTime = getDurationSeconds();
        if (timerView != null) {
            timerView.setSpeed(getDurationSeconds());
            timerView.startCountdown(0);
        }
        if (startView != null) {
            startView.setOnClickListener(v -> startAction());
        }
    }

    @Override
    protected boolean usesTimer() {
        return true;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimerEvent(TimerEvent timerEvent) {
        super.onTimerEvent(timerEvent);
        if (!isSessionReady() || timerEvent.type != TimerService.TYPE_TICK || actionStatus == runningStatus
                || remainingTime <= 0) {
            return;
        }
        remainingTime--;
        if (actionTimer != null) {
            actionTimer.tick(getActivity(), remainingTime, getDurationSeconds(), false, false, hostAllowsNext());
        }
        if (remainingTime == 0) {
            finishAction();
        }
    }

    /**
     * The countdown ran out.
     */
    protected void finishAction() {
        onActionStart();
    }

    /**
     * The user asked to start now.
     */
    protected void startAction() {
        onActionStart();
    }

    protected void onActionStart() {
        remainingTime = 0;
        EventBus.getDefault().post(new StartExerciseEvent());
    }

    protected void performBack() {
        showExitDialog();
    }

    protected void handleBack() {
        performBack();
    }

    @Override
    public void onExitRequested() {
        performBack();
    }
}
