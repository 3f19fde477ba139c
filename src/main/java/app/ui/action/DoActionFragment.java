package app.ui.action;

import workout.R;

import events.ActionFinishedEvent;
import events.PauseEvent;
import events.TimerEvent;

import plan.ActionPlan;

import timer.ActionTimer;
import timer.TimerService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import android.os.Bundle;
import android.view.View;

import com.google.android.ui.widget.play.ActionPlayView;
import com.google.gson.avo.ActionFrames;
import com.google.gson.avo.ActionListVo;

/**
 * The exercise screen. Stage 0 counts in (3, 2, 1, each told to onPageSelected), stage 1 plays the
 * exercise and counts its seconds, stage 2 is done: a timed exercise ends by itself when its time
 * is up, one counted in repetitions when the user moves on.
 */
public class DoActionFragment extends ActionFragmentBase {
    protected static final int COUNT_IN = 3;

    protected int currentSecond;
    protected int stage;
    private int countIn = COUNT_IN;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_do_action;
    }

    @Override
    public String getTitle() {
        return "DoAction";
    }

    public ActionPlan getActionData() {
        return session;
    }

    protected final View findViewAt(int id) {
        return findView(id);
    }

    protected ActionTimer createPresenter() {
        return new ActionTimer(session) {
        };
    }

    /**
     * Returns true when the screen takes over its own start; the count-in then waits.
     */
    protected boolean shouldIntercept() {
        return false;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        actionView = (ActionPlayView) findView(R.id.actionView);
    }

    @Override
    public void readHostSession(Bundle savedInstanceState) {
        super.readHostSession(savedInstanceState);
        if (!isSessionReady()) {
            return;
        }
        actionTimer = createPresenter();
        ActionListVo step = session.getCurrentStep();
        ActionFrames frames = session.getFrames(step.actionId);
        if (frames != null && actionView != null) {
            actionView.setPlayer(createPlayer(frames));
            actionView.setActionFrames(frames);
        }
        setupView(savedInstanceState);
        if (shouldIntercept()) {
            TimerService.getInstance().pause();
        }
    }

    protected void setupView(Bundle savedInstanceState) {
    }

    /**
     * Starts the clock of this exercise from its count-in.
     */
    protected void setupCountdown() {
        stage = 0;
        countIn = COUNT_IN;
        currentSecond = 0;
        TimerService.getInstance().reset();
        TimerService.getInstance().start();
        refreshTimeText();
    }

    protected void updateUiForVisibilePage() {
        refreshTimeText();
    }

    protected void refreshTimeText() {
    }

    /**
     * Told each count-in number, 3 then 2 then 1.
     */
    protected void onPageSelected(int position) {
    }

    @Override
    protected boolean usesTimer() {
        return true;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimerEvent(TimerEvent timerEvent) {
        super.onTimerEvent(timerEvent);
        if (!isSessionReady() || timerEvent.type != TimerService.TYPE_TICK || actionStatus == runningStatus) {
            return;
        }
        if (stage == 0) {
            if (countIn > 0) {
                onPageSelected(countIn);
                countIn--;
                return;
            }
            stage = 1;
        }
        if (stage != 1) {
            return;
        }
        int total = session.getCurrentStep().time;
        currentSecond++;
        secCounter = currentSecond;
        session.elapsedTime = secCounter;
        refreshTimeText();
        if (actionTimer != null) {
            actionTimer.onTick(getActivity(), currentSecond, total, hostAllowsNext(), null);
        }
        if (session.isTimeBased() && currentSecond >= total) {
            exitExercise();
        }
    }

    protected void checkInterstitialAd() {
    }

    /**
     * Pausing shows the pause screen; a screen may show its own pause instead.
     */
    protected void pauseExercise() {
        onPauseCleanup();
    }

    protected void onPauseCleanup() {
        EventBus.getDefault().post(new PauseEvent());
    }

    /**
     * The exercise is done: book it and go on to the rest or the end.
     */
    protected void exitExercise() {
        if (stage == 2) {
            return;
        }
        stage = 2;
        TimerService.getInstance().stop();
        EventBus.getDefault().post(new ActionFinishedEvent(true, true));
    }

    protected void activity_back() {
        showExitDialog();
    }

    @Override
    public void onExitRequested() {
        showExitDialog();
    }
}
