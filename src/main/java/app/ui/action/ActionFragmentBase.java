/*
 * Base fragment for the exercise screens hosted by ExerciseActivity. It inflates the subclass
 * layout and registers with the default EventBus so TimerEvent ticks reach onTimerEvent on the
 * main thread. On activity creation it binds views and then copies the host's current session. A
 * three-value actionStatus (idle, running, done) is moved by lifecycle callbacks, hide/show
 * changes and the exit dialog; each move pauses or resumes the shared TimerService (only when
 * usesTimer is true) and the ActionPlayView. Status and the seconds counter are written to the
 * saved-state bundle for subclasses to read back, and helpers that need the host return null or
 * false under any other activity.
 */
package app.ui.action;

import events.ContinueExerciseEvent;
import events.ExitEvent;
import events.TimerEvent;

import plan.ActionPlan;

import timer.ActionTimer;
import timer.TimerService;

import com.seltavio.dalnolor.R;

import app.image.ActionPlayer;

import dialog.ExitDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.ui.widget.play.ActionPlayView;
import com.google.gson.avo.ActionFrames;

import org.greenrobot.eventbus.ThreadMode;


public abstract class ActionFragmentBase extends Fragment {

    /**
     * Copied from the host in readHostSession and null until then; hasPendingActions and
     * animateSegments dereference it unchecked, so they must run after readHostSession.
     */
    protected ActionPlan session;

    protected ProgressBar progressBar;
    protected ViewGroup bottomView;
    protected ActionPlayView actionView;

    protected ActionTimer actionTimer;
    /**
     * Saved under "state_sec_counter"; subclasses advance it once per counted second.
     */
    protected int secCounter;

    /**
     * In the lifecycle code, idle means timer and player were last resumed, running means onPause
     * or onHiddenChanged stopped them, and done means setSessionPaused(true) stopped them, which
     * onPause and onResume then leave alone.
     */
    protected final int idleStatus = 10;
    protected final int runningStatus = 11;
    protected final int doneStatus = 12;

    protected int actionStatus = idleStatus;

    public abstract int getLayoutId();

    public abstract String getTitle();

    /**
     * Binds UI elements.
     */
    public void bindViews() {
    }

    /**
     * Returns null before the view exists or after it is gone, so every bound view must be
     * null-checked before use.
     */
    protected final View findView(int id) {
        return null != this.getView() ? this.getView().findViewById(id) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(this.getLayoutId(), container, false);
    }

    protected ActionPlayer createPlayer(ActionFrames actionFrames) {
        // Returns null under any host other than ExerciseActivity, so callers may receive a null
        // player.
        return null != this.getActivity() && (this.getActivity() instanceof ExerciseActivity)
                ? ((ExerciseActivity) this.getActivity()).createPlayer(actionFrames)
                : null;
    }

    protected Animation createAnimation(boolean in, int direction) {
        return null != this.getActivity() && (this.getActivity() instanceof ExerciseActivity)
                ? ((ExerciseActivity) this.getActivity()).createFragmentAnimation(in, direction)
                : null;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // A transit of -1 gets no animation; otherwise the direction comes from the
        // "switch_direction" argument, and both a missing arguments bundle and a missing key give
        // 0.
        return transit == -1
                ? null
                : this.createAnimation(enter, (null != this.getArguments()) ?
                this.getArguments().getInt("switch_direction") : 0);
    }

    /**
     * Both views start invisible; animateSegments makes a progress bar and its segment container
     * visible once the segments are built.
     */
    public void readHostSession(Bundle savedInstanceState) {
        if (null != this.getActivity() && (this.getActivity() instanceof ExerciseActivity)) {
            session = ((ExerciseActivity) this.getActivity()).currentSession;
        }

        if (null != this.progressBar) {
            this.progressBar.setVisibility(View.INVISIBLE);
        }

        if (null != this.bottomView) {
            this.bottomView.setVisibility(View.INVISIBLE);
        }
    }

    protected boolean hostAllowsBack() {
        return null != this.getActivity() && (this.getActivity() instanceof ExerciseActivity)
                ? ((ExerciseActivity) this.getActivity()).allowsBack()
                : false;
    }

    protected boolean hostAllowsNext() {
        // Reports the host's canShowAd result; ChallengeFragment passes it to the timer's onTick.
        return null != this.getActivity() && (this.getActivity() instanceof ExerciseActivity)
                ? ((ExerciseActivity) this.getActivity()).canShowAd()
                : false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guarded so a fragment already registered earlier in its lifecycle is not registered a
        // second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // bindViews must run first because readHostSession and its overrides configure the bound
        // views.
        bindViews();
        readHostSession(savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A non-null bundle means the fragment is being recreated, so an exit dialog left over
        // from before is removed instead of reappearing.
        if (null != savedInstanceState) {
            dismissExitDialog();
        }
    }

    /**
     * Called when the user asks to leave the exercise.
     */
    public void onExitRequested() {
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // ChallengeFragment.readHostSession reads this status back when restoring.
        bundle.putInt("state_action_status", actionStatus);
        bundle.putInt("state_sec_counter", secCounter);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered here and again in onDetach.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimerEvent(TimerEvent $event) {
        // Only logs the tick count; subclasses override this and call super first.
        Log.d(this.getClass().getSimpleName(), "onTimerEvent: " + $event.count);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // The action view is reset and the timer released before the fragment itself is destroyed.
        if (null != actionView) {
            actionView.reset();
        }

        if (null != actionTimer) {
            actionTimer.release();
        }
        super.onDestroy();
    }

    /**
     * Pauses or resumes the session: the timer and the action player.
     * <p>
     * Implementations that want to react to pause/resume
     * events must override this method and make sure to
     * call {@link super#setSessionPaused(boolean)} too.
     *
     * @param shouldPause <strong>true</strong> to pause;
     *                    otherwise, <strong>false</strong>.
     */
    protected void setSessionPaused(boolean shouldPause) {
        // Pausing marks the status done so onPause and onResume skip it, pauses the TimerService
        // through stopTimer and calls startPlayback, which pauses the action view; resuming
        // reverses both through resumeTimer and pausePlayback, which restarts the view, and
        // returns to idle.
        if (shouldPause) {
            actionStatus = doneStatus;
            stopTimer();
            startPlayback();
        } else {
            resumeTimer();
            pausePlayback();
            actionStatus = idleStatus;
        }
    }

    /**
     * Stops or resumes the timer.
     */
    @Override
    public void onHiddenChanged(boolean isVisibleToUser) {
        super.onHiddenChanged(isVisibleToUser);
        // The framework passes true when the fragment becomes hidden, so a hidden fragment stops
        // its timer and is marked running; showing it again resumes the timer and returns to idle.
        if (isVisibleToUser) {
            stopTimer();
            actionStatus = runningStatus;
        } else {
            resumeTimer();
            actionStatus = idleStatus;
        }
    }

    /**
     * Stops the timer and notifies the action player.
     */
    @Override
    public void onPause() {
        super.onPause();

        // isHidden() is checked before any status change is made.
        if (isHidden()) return;

        // Done means a dialog paused the session; its dismiss callback resumes it, so the status
        // is left unchanged.
        if (actionStatus == doneStatus) return;

        // Marking running tells onResume that this pause must be undone.
        actionStatus = runningStatus;
        stopTimer();
        startPlayback();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isHidden()) return;

        if (actionStatus == doneStatus) return;
        // Only a running status, set by onPause or onHiddenChanged, is resumed; idle means nothing
        // was stopped.
        if (actionStatus == runningStatus) {
            resumeTimer();
            pausePlayback();
            actionStatus = idleStatus;
        }
    }

    /**
     * Dismisses the exit dialog if it was previously created. This
     * prevents the dialog from showing up again if the fragment was
     * recreated while the dialog was on top of it.
     */
    protected void dismissExitDialog() {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (null != fragmentManager) {
            // The "DialogExit" tag matches the tag used by showExitDialog and ChallengeFragment's
            // quit dialog.
            Fragment exitDialog = fragmentManager.findFragmentByTag("DialogExit");
            if ((null != exitDialog) && (exitDialog instanceof ExitDialog)) {
                fragmentManager.beginTransaction().remove(exitDialog).commit();
            }
        }
    }

    /**
     * Notifies the action player that the session is paused.
     */
    protected void startPlayback() {
        // Pauses the action view; onPause and setSessionPaused(true) call this.
        if (null != actionView) {
            actionView.pause();
        }
    }

    /**
     * Returns whether the host activity's session (read in readHostSession) holds any actions.
     */
    protected boolean hasPendingActions() {
        // Throws if readHostSession has not yet copied a session.
        return session.actions.size() != 0;
    }

    /**
     * Restarts the action view; the resume paths of onResume and setSessionPaused call this.
     */
    protected void pausePlayback() {
        // play() is only called when isPlaying() reports false.
        if (null != actionView && !actionView.isPlaying()) {
            actionView.play();
        }
    }

    /**
     * Hook for filling the content container.
     * <p>
     * Base class implementation does nothing.
     *
     * @param contentContainer the container of the content views
     */
    protected void onContentReady(ViewGroup contentContainer) {
    }

    /**
     * Shows the current segment index and # of segments as a progress
     * bar for the user.
     *
     * @param $progress        used to display the segments directly
     * @param segmentContainer to place the child views in.
     */
    protected void animateSegments(final ProgressBar $progress,
                                   final ViewGroup segmentContainer) {

        // Returns silently when either view is missing, leaving both invisible.
        if (null == $progress || null == segmentContainer) return;

        // Posted so the segments are built on the UI thread after the progress bar is laid out.
        $progress.post(new Runnable() {
            @Override
            public void run() {
                // It is possible for the view to be
                // destroyed while this is in progress.
                try {
                    if (null == getActivity() || null == getContext()) {
                        return;
                    }

                    // Each action is 100 progress units; with 5 actions and current index 2, max
                    // is 500 and progress 200, so 40% shows as done.
                    int segmentCount = session.actions.size();
                    $progress.setMax(segmentCount * 100);
                    $progress.setProgress(session.getCurrentIndex() * 100);
                    $progress.setSecondaryProgress(0);

                    // Create the view containing the segments
                    if (segmentCount >= 20) {
                        segmentContainer.setBackgroundColor(ContextCompat.getColor($progress.getContext(), R.color.segment_background));
                    } else {
                        // Integer division truncates, so the last segment takes the remainder:
                        // 1080 px over 7 segments gives six of 154 px and a last one of 1080 - 924
                        // = 156 px. With zero actions the loop adds nothing.
                        int width = (int) ((float) getResources().getDisplayMetrics().widthPixels / segmentCount);
                        ViewGroup.LayoutParams lp = null;
                        for (int i = 0; i < segmentCount; i++) {
                            // Inflated without a parent, so layout params are set explicitly on
                            // every branch.
                            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_segment, null);
                            if (i == 0) {
                                lp = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
                                view.setLayoutParams(lp);
                                // Hide the separator of the first segment.
                                view.findViewById(R.id.segment_divider).setVisibility(View.GONE);
                            } else {
                                if (i == segmentCount - 1) {
                                    lp = new ViewGroup.LayoutParams(getResources().getDisplayMetrics().widthPixels - (width * (segmentCount - 1)), ViewGroup.LayoutParams.MATCH_PARENT);
                                    view.setLayoutParams(lp);
                                } else {
                                    lp = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
                                    view.setLayoutParams(lp);
                                }
                            }
                            segmentContainer.addView(view);
                        }
                    }
                    // Both views become visible only after the segments are added; any exception,
                    // such as from a destroyed fragment, skips this and is ignored.
                    $progress.setVisibility(View.VISIBLE);
                    segmentContainer.setVisibility(View.VISIBLE);
                } catch (Exception ex) {
                    // Ignored.
                }
            }
        });
    }

    public void showExitDialog() {
        try {
            // The session is paused before the dialog shows; each choice is posted as an event,
            // and dismissing the dialog resumes the session.
            setSessionPaused(true);
            ExitDialog exitDialog = new ExitDialog();
            exitDialog.setListener(new ExitDialog.ExitDialogListener() {
                @Override
                public void onQuit() {
                    // Quitting posts ExitEvent(true), while finishing posts the no-argument
                    // ExitEvent.
                    EventBus.getDefault().post(new ExitEvent(true));
                }

                @Override
                public void onContinue(boolean continueExecution) {
                    EventBus.getDefault().post(new ContinueExerciseEvent(continueExecution));
                }

                @Override
                public void onFinish() {
                    EventBus.getDefault().post(new ExitEvent());
                }

                @Override
                public void dismiss() {
                    setSessionPaused(false);
                }
            });
            exitDialog.show(getChildFragmentManager(), "DialogExit");
        } catch (final Exception ex) {
            ex.printStackTrace();
            setSessionPaused(false);
        }
    }

    /**
     * Whether this fragment drives the shared timer service.
     */
    protected boolean usesTimer() {
        // With false, stopTimer and resumeTimer do nothing; ChallengeFragment returns true.
        return false;
    }

    protected void stopTimer() {
        if (!usesTimer()) return;

        // TimerService is a process-wide singleton, so pausing here affects every listener of its
        // ticks.
        TimerService.getInstance().pause();
    }

    protected void resumeTimer() {
        if (!usesTimer()) return;

        TimerService.getInstance().resume();
    }

    protected boolean isSessionReady() {
        // Checks each link that the subclass tick handler and readHostSession dereference,
        // starting with whether the fragment is attached.
        return this.isAdded()
                && null != session
                && null != session.actions
                && null != session.getCurrentAction()
                && null != session.getActionInfo();
    }

}
