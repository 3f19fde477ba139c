package app.ui.action;

import workout.R;

import events.SkipRestEvent;

import plan.ActionPlan;

import org.greenrobot.eventbus.EventBus;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * The pause screen of an exercise; the play view goes back to the exercise.
 */
public class PauseFragment extends ActionFragmentBase {
    protected View playView;
    protected TextView timeText;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_play;
    }

    @Override
    public String getTitle() {
        return "Pause";
    }

    public ActionPlan getAction() {
        return session;
    }

    protected final View findViewById(int id) {
        return findView(id);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        playView = findView(R.id.pausePlayView);
        timeText = (TextView) findView(R.id.pauseTimeText);
        progressBar = (android.widget.ProgressBar) findView(R.id.progressBar);
    }

    @Override
    public void readHostSession(Bundle savedInstanceState) {
        super.readHostSession(savedInstanceState);
        if (!isSessionReady()) {
            return;
        }
        setupView(savedInstanceState);
        if (savedInstanceState == null) {
            shouldIntercept();
        } else {
            restoreState(savedInstanceState);
        }
    }

    protected void setupView(Bundle savedInstanceState) {
    }

    /**
     * Called when the pause screen first shows.
     */
    protected void shouldIntercept() {
    }

    protected void restoreState(Bundle savedInstanceState) {
        actionStatus = savedInstanceState.getInt("state_action_status", idleStatus);
    }

    /**
     * Leaves the pause for the exercise, which starts again.
     */
    protected void resumeAction() {
        EventBus.getDefault().post(new SkipRestEvent());
    }

    @Override
    public void onExitRequested() {
        resumeAction();
    }
}
