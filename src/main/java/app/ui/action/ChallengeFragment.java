/*
 * Runs one timed challenge action. readHostSession restores or resets the count-in and elapsed
 * time, wires the views, and on a fresh count-in prepares a ChallengeTimer whose ready callback
 * resumes the timer and shows the first count. Each TimerEvent then shows the next count-in
 * number, then starts the action timer, then adds one second until getActionDurationSeconds (60 by
 * default) is reached and a FinishEvent with result 1 is posted. Swiping, the exit button and the
 * quit dialog also end through postResult, and the quit dialog and menu pause the session through
 * setSessionPaused until they are dismissed.
 */
package app.ui.action;

import workout.AppConfig;
import com.seltavio.dalnolor.R;

import events.FinishEvent;
import events.TimerEvent;

import prefs.PrefsHelper;

import timer.ActionTimer;
import timer.AnimUtils;
import timer.ChallengeTimer;
import timer.TimeFormat;

import dialog.ExitDialog;
import dialog.MenuDialog;

import org.greenrobot.eventbus.EventBus;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.ui.ProgressLayout;
import com.google.android.ui.SwipeView;
import com.google.android.ui.widget.play.ActionPlayView;
import com.google.gson.avo.ActionFrames;

/**
 * Provides the UI and interaction for the 'Challenge' Flow.
 */
public class ChallengeFragment extends ActionFragmentBase implements View.OnClickListener, SwipeView.b_2 {

    /**
     * Seconds left in the count-in. It starts at <strong>3</strong>
     * and is 0 or less once the action itself is running.
     */
    protected int countInTime = 3;
    protected int tickCount = 0;
    /**
     * Seconds elapsed in the current action.
     */
    protected int currentActionTime;

    protected TextView countdownText;
    protected TextView elapsedText;
    protected TextView totalText;
    protected TextView infoText;
    protected TextView titleText;
    protected ImageButton exitButton;
    protected ImageView menuButton;
    protected ViewGroup contentContainer;
    protected SwipeView swipeView;
    protected ProgressLayout progressLayout;

    @Override
    public void bindViews() {
        super.bindViews();
        contentContainer = (ViewGroup) findView(R.id.content_container);
        exitButton = (ImageButton) findView(R.id.btn_exit);
        actionView = (ActionPlayView) findView(R.id.action_play_view);
        menuButton = (ImageView) findView(R.id.btn_menu);
        elapsedText = (TextView) findView(R.id.tv_elapsed);
        totalText = (TextView) findView(R.id.tv_total);
        titleText = (TextView) findView(R.id.tv_title);
        swipeView = (SwipeView) findView(R.id.swipe_view);
        progressLayout = (ProgressLayout) findView(R.id.progress_layout);
        countdownText = (TextView) findView(R.id.tv_countdown);
        infoText = (TextView) findView(R.id.tv_info);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_challenge;
    }

    @Override
    public String getTitle() {
        return "Challenge";
    }

    @Override
    public void readHostSession(Bundle savedInstanceState) {
        super.readHostSession(savedInstanceState);

        // PrefsHelper is prepared with the activity only when the hook returns true, which is the
        // default.
        if (shouldKeepScreenOn()) {
            PrefsHelper.INSTANCE.prepare(this.getActivity());
        }

        if (null != savedInstanceState) {
            // A restored done status becomes idle, since the dialog that set it is removed on
            // restore and would never resume the session.
            actionStatus = savedInstanceState.getInt("state_action_status", idleStatus);
            if (actionStatus == doneStatus)
                actionStatus = idleStatus;
            countInTime = savedInstanceState.getInt("state_count_in_time", 3);
            currentActionTime = savedInstanceState.getInt("state_curr_action_time", 0);
        } else {
            // A fresh start is marked running so the onResume that follows resumes timer and
            // player and switches to idle; until then onTimerEvent ignores ticks.
            actionStatus = runningStatus;
            countInTime = 3;
            currentActionTime = 0;
        }

        onContentReady(contentContainer);

        if (null != exitButton) {

            if (showsCloseButton()) {
                exitButton.setVisibility(View.VISIBLE);
                exitButton.setOnClickListener(this);
            } else {
                exitButton.setVisibility(View.GONE);
            }
        }

        if (null != elapsedText) {
            // Durations are in seconds and TimeFormat takes milliseconds, so 60 becomes 60000.
            String totalTimeAsStr = TimeFormat.format(getActionDurationSeconds() * 1000);
            setTimeText("00:00", totalTimeAsStr);
        }

        if (null != menuButton) {
            menuButton.setOnClickListener(this);
        }

        if (null != titleText) {
            // Uses the session without a null check, so the host must provide one with action
            // info.
            titleText.setText(session.getActionInfo().name);
        }

        // Frames are looked up by the current action's id, and the player comes from the host,
        // which may return null.
        ActionFrames actionFrames = session.getActionFrames(session.getCurrentAction().actionId);
        if (null != actionFrames && null != actionView) {
            actionView.setPlayer(createPlayer(actionFrames));
            actionView.setActionFrames(actionFrames);
        }

        if (null != swipeView) {
            swipeView.setSwipeListener(this);
        }

        if (null != progressLayout) {
            progressLayout.setAutoProgress(isAutoProgress());
            // Under auto progress the maximum is one less than the duration, so a 60-second action
            // gives 59.
            progressLayout.setMaxProgress(getActionDurationSeconds() - (isAutoProgress() ? 1 : 0));
            progressLayout.setCurrentProgress(0);
        }

        // Setup info text
        if (null != infoText) {
            // The info text is hidden unless AppConfig.showInfo is set; tapping it shows the timer
            // statistics.
            infoText.setVisibility(!AppConfig.showInfo ? View.GONE : View.VISIBLE);
            infoText.setOnClickListener(this);
        }

        final ActionTimer timer = actionTimer = createTimer();
        // Preparation runs only when no count has been shown yet, so a restore during the count-in
        // or the action does not prepare the timer again.
        if (countInTime == 3) { // Only do this at beginning
            timer.prepare(getActivity(), getActionDurationSeconds(), new ActionTimer.TimerListener() {
                @Override
                public void onReady() {
                    ChallengeFragment.this.resumeTimer();
                    ChallengeFragment.this.showCountdown(countInTime);
                }
            });
        }
    }

    @Override
    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        if (null != bundle) {
            // Redraws the time from the restored currentActionTime.
            updateTimeText();
        }
    }

    @Override
    protected boolean usesTimer() {
        return true;
    }

    /**
     * Called by the swipe view.
     */
    @Override
    public void d() {
        // Swiping before 10 seconds have elapsed asks for confirmation instead of finishing; from
        // 10 seconds on it finishes with result 1. The zero delay lets the dialog open after the
        // swipe callback returns.
        if (currentActionTime < 10) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showQuitDialog();
                    swipeView.e();
                }
            }, 0);
            return;
        }

        finishWithResult(1);
    }

    /**
     * Shows the dialog that lets the user decide whether to
     * quit the session or cancel the exit request and continue.
     */
    private void showQuitDialog() {
        setSessionPaused(true);
        ExitDialog quitDialog = new ExitDialog();
        quitDialog.setListener(new ExitDialog.ExitDialogListener() {
            @Override
            public void onQuit() {
                // Result 2 when at least one second elapsed, else 0; for example at 0 seconds the
                // result is 0. This path marks the exit as user-requested.
                postResult((currentActionTime >= 1 ? 2 : 0), true);
            }

            @Override
            public void onContinue(boolean continueExecution) {
            }

            @Override
            public void onFinish() {
                // Same result rule as onQuit, but posted as not user-requested.
                finishWithResult((currentActionTime >= 1 ? 2 : 0));
            }

            @Override
            public void dismiss() {
                // Resumes the session when the dialog closes without ending it.
                ChallengeFragment.this.setSessionPaused(false);
            }
        });
        quitDialog.show(this.getChildFragmentManager(), "DialogExit");
    }

    /**
     * Saves currentActionTime to be restored on screen rotation.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Together with the base keys, these let readHostSession continue a count-in or action
        // after recreation.
        bundle.putInt("state_count_in_time", countInTime);
        bundle.putInt("state_curr_action_time", currentActionTime);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets the text for the timer.
     *
     * @param timeElapsed The time elapsed for the current action.
     * @param timeTotal   The total time for this action.
     */
    protected void setTimeText(String timeElapsed, String timeTotal) {
        // While counting in, only the total time is shown.
        if (countInTime <= 0) {
            if (null != elapsedText) {
                elapsedText.setText(timeElapsed);
            }

            if (null != totalText) {
                totalText.setText("/" + timeTotal);
            }
        } else {
            if (null != elapsedText) {
                elapsedText.setText(timeTotal);
            }

            if (null != totalText) {
                totalText.setText("");
            }
        }
    }

    /**
     * Shows the elapsed and the total time of the current action.
     */
    protected void updateTimeText() {
        String totalActionTimeAsStr = TimeFormat.format(getActionDurationSeconds() * 1000);
        setTimeText(TimeFormat.format(currentActionTime * 1000), totalActionTimeAsStr);
    }

    @Override
    protected void stopTimer() {
        super.stopTimer();
        if (null != progressLayout) {
            if (progressLayout.isRunning()) {
                progressLayout.stop();
            }
        }
    }

    @Override
    protected void resumeTimer() {
        super.resumeTimer();
        if (null != progressLayout) {
            // Progress restarts only after the count-in, one step behind the elapsed time, so at
            // 12 seconds it is set to 11.
            if (countInTime <= 0) {
                progressLayout.setCurrentProgress(currentActionTime - 1);
                progressLayout.start();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onTimerEvent(TimerEvent $event) {
        super.onTimerEvent($event);
        if (!isSessionReady()) return;

        // A running status means the lifecycle stopped the session, so ticks are ignored until
        // onResume.
        if (actionStatus == runningStatus) return;

        // The count-in from 3 shows 3 in onReady and 2 and 1 on the next two ticks; at 0 the
        // countdown hides, the action timer starts and countInTime becomes -1 so this branch runs
        // once.
        if (countInTime > 0) {
            showCountdown(countInTime);
        } else if (countInTime == 0) {
            countInTime = -1;
            countdownText.setVisibility(View.GONE);
            actionTimer.start(getActivity());
            setTimeText("00:00", TimeFormat.format(getActionDurationSeconds() * 1000));
        } else {
            // Each tick adds one second and updates the session, timer and progress; once
            // currentActionTime equals the duration, the next tick finishes with result 1, so a
            // 60-second action finishes on the 61st counted tick.
            if (currentActionTime < getActionDurationSeconds()) {
                // Circular progress
                if (null != progressLayout) {
                    if (!progressLayout.isRunning()) {
                        progressLayout.start();
                    }
                }

                secCounter++;
                currentActionTime++;
                // secCounter is copied into session.elapsedTime every second.
                session.elapsedTime = secCounter;
                actionTimer.onTick(getActivity(), currentActionTime, getActionDurationSeconds(), hostAllowsNext(), infoText);

                if (null != this.progressLayout) {
                    // With auto progress the layout advances itself once started; otherwise it is
                    // set on every tick.
                    if (!isAutoProgress()) {
                        progressLayout.setCurrentProgress(currentActionTime);
                    }
                }

                updateTimeText();
            } else {
                // Autonext when done
                finishWithResult(1);
            }
        }
    }

    public boolean isAutoProgress() {
        return true;
    }

    /**
     * Returns the number of seconds it takes to
     * complete the current action or challenge.
     */
    protected int getActionDurationSeconds() {
        return 60;
    }

    /**
     * Returns the timer instance to use this session.
     */
    protected ActionTimer createTimer() {
        // showStats casts the timer to ChallengeTimer, so overrides must return that type or
        // showStats must change.
        return new ChallengeTimer(session);
    }

    /**
     * Called for a count-in step when the count is not spoken.
     */
    protected void onCountInDone(int countInTime) {

    }

    /**
     * Stops the timer and posts a {@link FinishEvent} with the given
     * result through the application main event bus.
     *
     * @param finishedReason The reason the session finished.
     */
    protected void finishWithResult(int finishedReason) {
        postResult(finishedReason, false);
    }

    protected void postResult(int finishedReason, boolean userRequestedExit) {
        // The timer and progress are stopped before the event is posted, so no further counted
        // tick follows the finish.
        stopTimer();
        EventBus.getDefault().post(new FinishEvent(finishedReason, userRequestedExit));
    }

    @Override
    public void onExitRequested() {
        super.onExitRequested();
        showQuitDialog();
    }

    public void showCountdown(final int countInTime) {
        try {
            countdownText.post(new Runnable() {
                @Override
                public void run() {
                    // The text shows the value passed in, while the announcement reads the field
                    // when the runnable runs; the field is decremented last, so the next tick
                    // shows the next lower number.
                    countdownText.setText(countInTime + "");
                    // The text animation scales the text towards a quarter of the screen height.
                    int height = getActivity().getResources().getDisplayMetrics().heightPixels / 4;
                    AnimUtils.createTextAnimator(countdownText, countdownText.getTextSize(), height).start();
                    PrefsHelper prefs = PrefsHelper.INSTANCE;
                    if (!prefs.isVoiceOff(getActivity())) {
                        prefs.announce(getActivity(), ChallengeFragment.this.countInTime + "", false);
                    } else {
                        onCountInDone(0);
                    }
                    ChallengeFragment.this.countInTime--;
                }
            });
        } catch (Exception ex) {
            // Exceptions thrown by post, such as when countdownText was not bound, are printed and
            // the count is not advanced.
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to exit, menu or statistics; any other id does nothing.
        int viewId = v.getId();
        if (viewId == R.id.btn_exit) {
            onExitRequested();
        } else if (viewId == R.id.btn_menu) {
            showMenu();
        } else if (viewId == R.id.tv_info) {
            showStats();
        }
    }

    /**
     * Shows the timer statistics in the info text.
     */
    protected void showStats() {
        ChallengeTimer timer = (ChallengeTimer) actionTimer;
        // The info text shows header, body and footer from the timer, one per line.
        infoText.setText(timer.getInfoHeader(this.getActivity())
                + "\n" + timer.getInfoBody(this.getActivity())
                + "\n" + timer.getInfoFooter(this.getActivity()));
    }

    protected void showMenu() {
        // The menu is shown before the session is paused; closing it resumes the session, and its
        // action callback does nothing here.
        MenuDialog menuDialog = new MenuDialog(this.getActivity());
        menuDialog.setListener(new MenuDialog.MenuDismissListener() {
            @Override
            public void onAction() {
            }

            @Override
            public void onDismiss() {
                ChallengeFragment.this.setSessionPaused(false);
            }
        });
        menuDialog.show();

        setSessionPaused(true);
    }

    /**
     * True if close button should be visible during the timer.
     */
    protected boolean showsCloseButton() {
        // Default hides the exit button; overriding to true shows it and wires it to
        // onExitRequested.
        return false;
    }

    protected boolean shouldKeepScreenOn() {
        // Default true makes readHostSession prepare PrefsHelper with the activity.
        return true;
    }

}
