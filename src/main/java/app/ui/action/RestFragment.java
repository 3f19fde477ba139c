/*
 * Shows the countdown between two actions. readHostSession takes the rest length from the previous
 * action's rest value or from saved state, fills in the current action's name, amount, position
 * and animation, and starts the countdown. Each type-2 TimerEvent lowers remainingRestTime by one
 * and passes it to the ActionTimer from createCounter. When the CountDownView ends or skip is
 * tapped, onRestFinished adds the elapsed rest to the session and posts NextExerciseEvent; the
 * host activity answers by showing an action fragment. The add-rest button extends both total and
 * remaining time by 20 seconds and counts its uses through RestCounter.
 */
package app.ui.action;

import events.NextExerciseEvent;
import events.ShowEvent;
import events.TimerEvent;

import workout.R;

import prefs.PrefsHelper;

import timer.ActionTimer;
import utils.BaseRewardedController;
import navigation.RestCounter;
import app.common.SessionInfo;
import timer.TimeFormat;
import timer.TimerService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.ui.CountDownView;
import com.google.android.ui.widget.play.ActionPlayView;
import com.google.gson.avo.ActionFrames;
import com.google.gson.avo.ActionListVo;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Both rest times are in seconds. Elapsed rest is totalRestTime - remainingRestTime, which both
 * the countdown and onRestFinished use.
 */
public class RestFragment extends ActionFragmentBase implements View.OnClickListener {
    protected int remainingRestTime = 30;
    /**
     * Set when rest ends, so later timer ticks only stop the timer.
     */
    protected boolean restFinished = false;
    protected int totalRestTime = 10;
    protected boolean isInitialized = false;
    protected boolean isRunning = false;
    protected ConstraintLayout contentLayout;
    protected ViewGroup containerLayout;
    /**
     * Copied from hostAllowsBack and passed to every tick.
     */
    protected boolean challengeMode;
    protected CountDownView countDownView;
    protected View skipRestView;
    protected View infoView;
    protected TextView addRestTimeView;
    protected TextView titleView;
    protected TextView timeView;
    protected TextView actionCountView;

    private void postShowInfo() {
        EventBus.getDefault().post(new ShowEvent());
    }

    /**
     * Does nothing when the layout has no add-rest view.
     */
    protected void showAddRestButton() {
        if(addRestTimeView == null) {
            return;
        }

        addRestTimeView.setVisibility(View.VISIBLE);
        addRestTimeView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys are read back by readHostSession and onViewStateRestored.
        outState.putInt("state_total_rest_time", totalRestTime);
        outState.putInt("state_curr_rest_time", remainingRestTime);
        outState.putInt("state_add_rest_time_tv_visible", addRestTimeView.getVisibility());
    }

    @Override
    protected void stopTimer() {
        // The countdown animation is paused along with the base timer.
        super.stopTimer();
        if(countDownView != null) {
            countDownView.pause();
        }
    }

    @Override
    protected boolean usesTimer() {
        return true;
    }

    @Override
    public void onViewStateRestored(Bundle arguments) {
        super.onViewStateRestored(arguments);

        if(arguments != null) {
            // Restore add rest button visibility from saved state
            int savedVisibility = arguments.getInt("state_add_rest_time_tv_visible", View.VISIBLE);
            addRestTimeView.setVisibility(savedVisibility);
        }
    }

    @Override
    public void bindViews() {
        countDownView = (CountDownView) findView(R.id.countDownView);
        actionView = (ActionPlayView) findView(R.id.actionView);
        skipRestView = findView(R.id.skipRestView);
        contentLayout = (ConstraintLayout) findView(R.id.contentLayout);
        containerLayout = (ViewGroup) findView(R.id.containerLayout);
        progressBar = (ProgressBar) findView(R.id.progressBar);
        bottomView = (LinearLayout) findView(R.id.bottomView);
        titleView = (TextView) findView(R.id.titleView);
        infoView = findView(R.id.infoView);
        addRestTimeView = (TextView) findView(R.id.addRestTimeView);
        timeView = (TextView) findView(R.id.timeView);
        actionCountView = (TextView) findView(R.id.actionCountView);
    }

    @Override
    public String getTitle() {
        // Matches the tag ExerciseActivity uses to find the rest fragment after recreation.
        return "Rest";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rest;
    }

    // Handle first-time vs restoration state initialization
    @Override
    public void readHostSession(Bundle arguments) {
        super.readHostSession(arguments);

        // With the default hasSetupBackground of true, every rest screen clears the session stored
        // in PrefsHelper.
        if(hasSetupBackground()) {
            PrefsHelper.INSTANCE.clearSession(getActivity());
        }

        try {
            // An OutOfMemoryError while loading the background is printed, and setup continues
            // without it.
            contentLayout.setBackgroundResource(getBackgroundResId());
            onContentReady(contentLayout);
        } catch(OutOfMemoryError e) {
            e.printStackTrace();
        }

        // Reset on each setup so that a restored fragment counts down again.
        restFinished = false;

        // Without a ready session nothing else is set up, and the timer handlers also return
        // early.
        if(!isSessionReady()) {
            return;
        }

        SessionInfo.INSTANCE.setMode(2);

        actionTimer = createCounter();

        challengeMode = hostAllowsBack();

        // Get rest times
        if(arguments != null) {
            // Initialize from saved state
            restoreState(arguments);
            totalRestTime = arguments.getInt("state_total_rest_time", totalRestTime);
            // The saved remaining time defaults to the total, which makes the check below start
            // the ActionTimer again.
            remainingRestTime = arguments.getInt("state_curr_rest_time", totalRestTime);
        } else {
            // First-time initialization - get rest time from prior action
            totalRestTime = computeRestTime();
            // A fresh rest screen gets status 10, so the timer resumes at the end of this method.
            actionStatus = 10;
            remainingRestTime = totalRestTime;
        }

        // The ActionTimer starts only when no rest has elapsed, e.g. total 30 and remaining 30. A
        // restored countdown at 30 and 12 skips it.
        if(remainingRestTime == totalRestTime) {
            actionTimer.start(getContext(), hostAllowsNext());
        }

        setupCountdown();

        if(skipRestView != null)
            skipRestView.setOnClickListener(this);

        titleView.setText(session.getActionInfo().name);

        if(timeView != null) {
            String timeText;
            // Time-based steps show a formatted duration after converting seconds to milliseconds,
            // e.g. 45 becomes 45000. Other steps show "x 12" for a time value of 12.
            if(this.session.isTimeBased()) {
                timeText = TimeFormat.format(this.session.getCurrentStep().time * 1000);
            } else {
                timeText = "x " + this.session.getCurrentStep().time;
            }
            timeView.setText(timeText);
        }

        if(actionCountView != null){
            String countHint = "";
            int totalCount = this.session.actions.size();
            // The index is zero-based, so index 2 of 8 actions shows the label followed by 3/8.
            countHint += "" + getActionLabel() + " " + (this.session.getCurrentIndex() + 1) + "/" + totalCount;
            actionCountView.setText(countHint);
        }

        if (infoView != null) {
            infoView.setOnClickListener(this);
        }

        animateSegments(progressBar, bottomView);

        showAddRestButton();

        // Get the current frames
        ActionFrames af = this.session.getFrames(this.session.getCurrentStep().actionId);
        // The animation is set only when frames exist and the layout has an action view.
        if (af != null && actionView != null) {
            actionView.setPlayer(createPlayer(af));
            actionView.setActionFrames(af);
        }

        // Restored states other than 10 leave the countdown stopped here.
        if(this.actionStatus == 10) {
            resumeTimer();
        }
    }

    @Override
    public void onExitRequested() {
        showExitDialog();
    }

    @Override
    protected void resumeTimer() {
        super.resumeTimer();

        if(countDownView == null) {
            return;
        }

        if(actionStatus == 10) {
            // Starts the ring at the elapsed seconds; e.g. total 30 and remaining 12 start it at
            // 18.
            countDownView.startCountdown(totalRestTime - remainingRestTime);
        } else {
            countDownView.startCountdown(totalRestTime - remainingRestTime);
        }
    }

    protected int getCompletedCount() { return RestCounter.getCount(getActivity()); }
    protected String getTooManyMessage() { return getString(R.string.tooManyMessage);}
    protected int getProgressDirection() { return 1;}
    /**
     * Three extensions are allowed unless isUnlimited; going past the limit only shows a toast.
     */
    protected int getMaxRestCount() {
        if(isUnlimited()) {
            return Integer.MAX_VALUE;
        } else {
            return 3;
        }
    }

    protected String getActionLabel() { return getString(R.string.actionLabel); }

    protected int getBackgroundResId() {
        return R.drawable.bg_rest;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.skipRestView) {
            onSkipClicked();
        } else if (id == R.id.infoView) {
            postShowInfo();
        } else if (id == R.id.addRestTimeView) {
            onAddRestClicked();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimerEvent(TimerEvent timerEvent) {
        super.onTimerEvent(timerEvent);

        try {
            if(!isSessionReady()) {
                return;
            } else if(timerEvent.type != 2) {
                return;
            } else if(remainingRestTime == 0) {
                // Done already
                stopTimer();
                return;
            } else if(restFinished) {
                // Done already
                stopTimer();
                return;
            } else if(actionStatus == 11) {
                // Paused - do nothing
                return;
            }

            // One second per tick. The new value goes to the ActionTimer together with the total,
            // the challenge flag and the host flags.
            remainingRestTime--;

            actionTimer.tick(getActivity(), remainingRestTime, totalRestTime, challengeMode, hasPendingActions(), hostAllowsNext());
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The timer for this screen is a BaseRewardedController bound to the session; subclasses can
     * replace it.
     */
    protected ActionTimer createCounter() {
        return new BaseRewardedController(session);
    }

    /**
     * Uses the rest value of the action before the current one: at index 3 with actions[2].rest of
     * 45 it returns 45. Index 0, an out-of-range index, a null or zero previous rest, a detached
     * fragment or a session that is not ready all give 30.
     */
    protected int computeRestTime() {
        // Fall back to default values if session is invalid
        if(!isAdded()) {
            return 30;
        } else if(!isSessionReady()) {
            return 30;
        }

        // Derive rest time from prior action

        List<ActionListVo> actions = session.actions;
        int actionIndex = session.getCurrentIndex();
        if (actionIndex >= 0 && actionIndex < actions.size()) {
            actionIndex--;
        } else {
            return 30;
        }

        if (actionIndex >= 0) {
            ActionListVo prevStep = actions.get(actionIndex);
            if(prevStep == null) {
                return 30;
            } else if(prevStep.rest != 0) {
                return prevStep.rest;
            } else {
                return 30;
            }
        } else {
            return 30;
        }
    }

    protected void setupCountdown() {
        if (!isAdded()) {
            return;
        } else if(countDownView == null) {
            return;
        }

        countDownView.setProgressDirection(getProgressDirection());
        // The rest ends through this listener when the ring runs out.
        countDownView.setOnCountdownEndListener(new CountDownView.CountdownEndListener() {

            @Override
            public void onEnd() {
                RestFragment.this.onRestFinished();
            }
        });
        // The ring speed follows the total rest seconds; onAddRestClicked sets it again after
        // extending.
        countDownView.setSpeed(totalRestTime);
        float density = getResources().getDisplayMetrics().density;
        // The line width is 4 dp converted to pixels, e.g. 8 px at density 2.
        countDownView.setProgressLineWidth(density * 4.0F);
        countDownView.setTextColor(getResources().getColor(R.color.countdownColor));
        countDownView.setShowProgressDot(false);
    }

    protected boolean isUnlimited() {
        return false;
    }

    protected boolean hasSetupBackground() { return true; }

    protected void onAddRestClicked() {
        // Total and remaining both grow by 20, so elapsed time stays the same. For example, 30 and
        // 12 become 50 and 32, and the ring restarts at 18 under the new speed.
        remainingRestTime += 20;

        if(!isUnlimited()) {
            addRestTimeView.setVisibility(View.INVISIBLE);
        }
        totalRestTime += 20;

        if (countDownView != null) {
            countDownView.setSpeed(totalRestTime);
            countDownView.startCountdown(totalRestTime - remainingRestTime);

            TimerService.getInstance().notifyChanged();
        }

        // The limit check uses the count from before this tap. With the default limit of 3, the
        // fourth extension in a workout shows the toast, yet the time is still added.
        int restCount = getCompletedCount();
        if(restCount >= getMaxRestCount()) {
            Toast.makeText(getActivity(), getTooManyMessage(), Toast.LENGTH_SHORT).show();
        }
        setRestCount(restCount + 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void onRestFinished() {
        if(!isSessionReady()) return;

        // Only elapsed rest is added, so skipping early records less than the full length.
        session.addRestTime(totalRestTime - remainingRestTime);
        restFinished = true;
        // Next step
        if (getArguments() != null) {
            getArguments().putInt("switch_direction",0);
        }
        // ExerciseActivity answers NextExerciseEvent by replacing this fragment with a new action
        // fragment.
        EventBus.getDefault().post(new NextExerciseEvent());
        session.waiting = false;
    }

    protected void onSkipClicked() {
        onRestFinished();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected void restoreState(Bundle savedInstanceState) {
        // A missing status reads as 10, and a saved 12 is also changed to 10, so the timer resumes
        // at the end of readHostSession.
        int currentStatus = savedInstanceState.getInt("state_action_status", 10);
        if (currentStatus == 12) {
            currentStatus = 10;
        }
        actionStatus = currentStatus;
    }

    protected void setRestCount(int count) {
        // Stored through RestCounter, which ExerciseActivity resets to 0 when a workout starts
        // fresh.
        RestCounter.setCount(getActivity(), count);
    }
}
