/*
 * Runs a workout session screen. It builds an ActionPlan from createSession, creates the ready,
 * action, rest, pause and info fragments, and swaps them in response to FragmentEvent posts on the
 * EventBus. onCreate must run first: it registers for events, starts the TimerService, sets up the
 * toolbar and then calls setupFragments. That method either restores counters, the current index
 * and fragments by tag from saved state, or shows the first screen. Moving between actions goes
 * through tryNextAction and advanceAction, which add the finished action's seconds to the session
 * and raise completedCount.
 */
package app.ui.action;

import workout.AppConfig;
import workout.R;

import ads.AdManager;

import app.image.ActionPlayer;
import app.image.BitmapImagePlayer;

import events.ActionFinishedEvent;
import events.ContinueExerciseEvent;
import events.ExitEvent;
import events.FinishEvent;
import events.FragmentEvent;
import events.HideEvent;
import events.PauseEvent;
import events.ReadyEvent;
import events.ShowEvent;
import events.SkipRestEvent;
import events.AddRestEvent;
import events.StartExerciseEvent;
import events.NextExerciseEvent;

import plan.ActionPlan;

import prefs.PrefsHelper;

import navigation.FragmentSwitcher;
import navigation.RestCounter;
import timer.TimerService;

import lang.InstallerChecker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.gson.avo.ActionFrames;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * Base for workout screens. Subclasses must supply createSession and onActionChanged, and can
 * override the boolean hooks to turn on the toolbar, pause screen or info overlay, which are off
 * by default.
 */
public abstract class ExerciseActivity extends AppCompatActivity {
    /**
     * Created in setupFragments. It is null when createSession returns null; then no fragments are
     * set up and hasActiveSession stays false.
     */
    public ActionPlan currentSession;
    protected boolean isChallenge;
    /**
     * Number of actions finished or stepped past. It is saved as state_count and restored on
     * recreation.
     */
    protected int completedCount;
    protected ActionFragmentBase readyFragment;
    protected ActionFragmentBase restFragment;
    protected ActionFragmentBase pauseFragment;
    protected ActionFragmentBase infoFragment;
    /**
     * Fragment now on screen. Back presses go to it, and its title is saved as the tag used to
     * find it again after recreation.
     */
    protected ActionFragmentBase currentFragment;
    /**
     * Fragment of the action in progress. Its secCounter is the number of seconds added to the
     * session whenever an action is recorded.
     */
    protected ActionFragmentBase currentActionFragment;
    /**
     * Fragment that was on screen before the info overlay was added; HideEvent shows it again.
     */
    protected ActionFragmentBase lastFragment;
    /**
     * Stays null unless hasToolbar returns true, so showToolbar, hideToolbar and setTitleText then
     * do nothing.
     */
    protected Toolbar toolbar;


    /**
     * Called with true when tryNextAction completes the last action, and with false after
     * advanceAction moves the index.
     */
    abstract protected void onActionChanged(boolean isCompleted);

    /**
     * Chooses between the challenge and regular action fragment using isChallenge, which
     * setupFragments sets before the first call.
     */
    private ActionFragmentBase createActionFragment() {
        if (isChallenge) {
            return createChallengeFragment();
        }
        return createDoActionFragment();
    }

    /**
     * Acts only when the current index is the last one. It records the action's seconds, with
     * calories when getCaloriesPerAction is positive, counts the action and returns true, so
     * callers skip switching to a rest or ready screen. For any earlier index it changes nothing
     * and returns false; e.g. with 5 actions only index 4 returns true.
     */
    protected boolean tryNextAction(boolean saveCurrentProgress) {
        boolean lastAction = false;
        if(currentSession.getCurrentIndex() == currentSession.actions.size() - 1){
            lastAction = true;
        }
        if(lastAction){
            double totalCalories = getCaloriesPerAction();
            if (totalCalories > 0) {
                currentSession.addExerciseTimeAndCalories(
                        currentActionFragment.secCounter, totalCalories);
            } else {
                currentSession.addExerciseTime(currentActionFragment.secCounter);
            }
            this.completedCount++;
            this.onActionChanged(true);
            onActionAdvanced();
            return true;
        }

        return false;
    }

    /**
     * Hook run after the last action is recorded and after a challenge reports result 1; empty by
     * default.
     */
    protected void onActionAdvanced(){}

    abstract protected ActionPlan createSession();

    /**
     * The default returns a bitmap player bound to this activity for any frames passed.
     */
    protected ActionPlayer createPlayer(ActionFrames frames) {
        return new BitmapImagePlayer(this);
    }

    protected ActionFragmentBase createChallengeFragment() {
        return new ChallengeFragment();
    }

    protected ActionFragmentBase createDoActionFragment() {
        return new DoActionFragment();
    }

    /**
     * Zero makes every recording path call addExerciseTime instead of addExerciseTimeAndCalories.
     */
    protected double getCaloriesPerAction() {
        return 0;
    }

    protected Animation createFragmentAnimation(boolean nextAction, int progress) {
        return null;
    }

    protected BaseSportFragment createInfoFragment() {
        return new BaseSportFragment();
    }

    public int getLayoutRes() {
        return R.layout.activity_exercise;
    }

    protected PauseFragment createPauseFragment() {
        return new PauseFragment();
    }

    protected BaseSportFragment2 createReadyFragment() {
        return new BaseSportFragment2();
    }

    protected RestFragment createRestFragment() {
        return new RestFragment();
    }

    public void hideToolbar() {
        if (this.toolbar != null) {
            this.toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Runs at the end of onCreate. A non-null bundle means recreation: counters and the current
     * index go into the new session, the session is prepared and attached, and fragments are found
     * by the tags they were added under. Any fragment not found stays null, except infoFragment,
     * which is rebuilt. A null bundle starts fresh with new fragments.
     */
    public void setupFragments(Bundle bundle) {
        isChallenge = isChallengeIntent();

        currentSession = createSession();

        if(currentSession == null) {
            return;
        }

        FragmentManager fragmentManager;
        if (bundle != null) {
            // Missing keys read back as zero, so a bundle saved without an active session restores
            // index 0 and no time.
            this.completedCount = bundle.getInt("state_count");

            int exerciseTime = bundle.getInt("state_exercise_time");
            currentSession.addExerciseTime(exerciseTime);
            int restTime = bundle.getInt("state_rest_time");
            currentSession.addRestTime(restTime);
            double totalCalories = bundle.getDouble("state_total_calories");
            currentSession.setTotalCalories(totalCalories);

            int actionIndex = bundle.getInt("state_curr_action_index");
            currentSession.setCurrentIndex(actionIndex);
            // prepare and attach run only after the index is restored, so they start from the
            // saved position.
            currentSession.prepare();
            currentSession.attach(this);

            String currFragment = bundle.getString("state_current_fragment_tag");
            String lastFragment = bundle.getString("state_last_fragment_tag");
            this.currentFragment = (ActionFragmentBase) getSupportFragmentManager().findFragmentByTag(currFragment);
            if (!TextUtils.isEmpty(lastFragment)) {
                this.lastFragment = (ActionFragmentBase) getSupportFragmentManager().findFragmentByTag(lastFragment);
            }

            // The action fragment is looked up under a different tag in challenge mode. These
            // strings must match the titles the fragments report, because titles are used as tags
            // when fragments are added.
            if (isChallenge) {
                this.currentActionFragment = (ActionFragmentBase) getSupportFragmentManager().findFragmentByTag("Challenge");
            } else {
                this.currentActionFragment = (ActionFragmentBase) getSupportFragmentManager().findFragmentByTag("DoAction");
            }
            // "Rest" is the title RestFragment returns.
            this.restFragment = (ActionFragmentBase) getSupportFragmentManager().findFragmentByTag("Rest");
            this.readyFragment = (ActionFragmentBase) getSupportFragmentManager().findFragmentByTag("Ready");
            this.pauseFragment = (ActionFragmentBase) getSupportFragmentManager().findFragmentByTag("Pause");
            this.infoFragment = (ActionFragmentBase) getSupportFragmentManager().findFragmentByTag("Info");
            if (this.infoFragment == null) {
                this.infoFragment = createInfoFragment();
            }
        } else {

            this.currentActionFragment = createActionFragment();
            this.restFragment = createRestFragment();
            this.readyFragment = createReadyFragment();
            this.pauseFragment = createPauseFragment();
            this.infoFragment = createInfoFragment();
            // Normal mode shows the ready screen first; challenge mode goes straight to the action
            // fragment.
            this.currentFragment = readyFragment;

            if(isChallenge) {
                this.currentFragment = this.currentActionFragment;
                onChallengeStarted();
            } else {
                onReadyShown();
            }

            fragmentManager = getSupportFragmentManager();
            // Only the first screen is added here; later screens replace it through
            // FragmentSwitcher.
            FragmentSwitcher.addFragment(fragmentManager, this.currentFragment, this.currentFragment.getTitle());

            // Resets the stored count of rest extensions that RestFragment checks against its
            // limit.
            RestCounter.setCount(this, 0);
        }
    }

    protected void onChallengeStarted() {}

    protected void onRestStarted() {}

    protected void onReadyShown() {}
    
    protected void onPauseShown() {}

    /**
     * Reads the is_challenge intent extra; the result is false when the extra is absent or there
     * is no intent.
     */
    protected boolean isChallengeIntent() {
        if (this.getIntent() != null) {
            return this.getIntent().getBooleanExtra("is_challenge", false);
        }
        return false;
    }

    /**
     * Whether a step screen may leave by back on its own.
     */
    public boolean allowsBack() {
        return true;
    }

    protected boolean isAdBlocked() {
        return false;
    }

    protected boolean canShowAd() {
        return AdManager.INSTANCE.isReady();
    }

    /**
     * Returning false makes onCreate stop after setting the volume stream, so no events, timer,
     * layout or fragments are set up.
     */
    protected boolean shouldSetup(){return true;}

    /**
     * The default ignores saveProgress and just finishes; overrides decide what to keep.
     */
    protected void finishWorkout(boolean saveProgress) {
        finish();
    }

    protected void setTitleText(String text) {

        // The title is set only when a toolbar was bound. Any failure, such as a missing action
        // bar, is printed and ignored.
        try {
            if (this.toolbar != null) {
                getSupportActionBar().setTitle(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context passes through InstallerChecker.wrap before the activity uses it.
        super.attachBaseContext(InstallerChecker.wrap(newBase));
    }

    public void showToolbar() {
        if (this.toolbar != null) {
            this.toolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When true, finish also clears the session stored in PrefsHelper.
     */
    protected boolean shouldFinishWorkoutOnExit() { return true; }

    // Stop the timer and clear the stored session when finishing
    @Override
    public void finish() {
        super.finish();

        // Every finish path, including ExitEvent and finishWorkout, stops the shared TimerService
        // started in onCreate.
        TimerService.getInstance().stop();

        if(shouldFinishWorkoutOnExit()) {
            PrefsHelper.INSTANCE.clearSession(this);
        }
    }

    // Let the current fragment handle the back press
    @Override
    public void onBackPressed() {
        // When there is no current fragment, as when setup stopped early, back simply finishes.
        if(currentFragment != null) {
            currentFragment.onExitRequested();
        } else {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueExerciseEvent(ContinueExerciseEvent continueExerciseEvent) {
    }

    @Override
    @SuppressLint({"InvalidWakeLockTag"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hardware volume keys adjust the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        if (!shouldSetup()) {
            return;
        }

        // Guarded because EventBus throws when a subscriber that is already registered registers
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        try {
            // Cancels this app's posted notifications; any failure is printed and ignored.
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        } catch(Exception e) {
            e.printStackTrace();
        }
        // A subclass returning 0 from getLayoutRes gets no content view set here.
        if (getLayoutRes() != 0) {
            setContentView(getLayoutRes());
        }

        // Started before fragments are created; finish stops it.
        TimerService.getInstance().start();

        setupToolbar();
        setupFragments(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow behaves like the back key.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Keep-screen-on lasts only while the activity is in the foreground; onResume sets it
        // again together with AppConfig.isForeground.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppConfig.isForeground = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuitChallengeEvent(FinishEvent finishEvent) {

        // Result 1 records and counts the current action but keeps the workout going. Result 2
        // records it and ends with progress saved. Any other value ends without saving.
        switch(finishEvent.result) {
            case 1: {
                double totalCalories = getCaloriesPerAction();
                if(totalCalories > 0) {
                    currentSession.addExerciseTimeAndCalories(currentActionFragment.secCounter, totalCalories);
                } else {
                    currentSession.addExerciseTime(currentActionFragment.secCounter);
                }
                completedCount ++;

                onActionAdvanced();

                break;
            }
            case 2: {
                double totalCalories = getCaloriesPerAction();
                if(totalCalories > 0) {
                    currentSession.addExerciseTimeAndCalories(currentActionFragment.secCounter, totalCalories);
                } else {
                    currentSession.addExerciseTime(currentActionFragment.secCounter);
                }
                finishWorkout(true);
                break;
            }
            default: {
                finishWorkout(false);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuitExerciseEvent(ExitEvent exitEvent) throws JSONException {
        // Ends at once without recording the current action's time.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppConfig.isForeground = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Counters and fragment titles are always saved. Session figures are saved only under
        // hasActiveSession, so otherwise setupFragments reads zero for them.
        outState.putInt("state_count", completedCount);
        if (this.currentFragment != null) {
            outState.putString("state_current_fragment_tag", this.currentFragment.getTitle());
        }

        if (this.lastFragment != null) {
            outState.putString("state_last_fragment_tag", this.lastFragment.getTitle());
        }

        if(hasActiveSession()) {
            outState.putInt("state_curr_action_index", currentSession.getCurrentIndex());
            outState.putInt("state_exercise_time", currentSession.getExerciseTime());
            outState.putInt("state_rest_time", currentSession.getRestTime());
            outState.putDouble("state_total_calories", currentSession.getTotalCalories());
        }
    }

    /**
     * True only when the session, its action list, current step and current action all exist.
     * advanceAction and state saving both depend on this guard.
     */
    protected boolean hasActiveSession() {
        return currentSession != null &&
                currentSession.actions != null &&
                currentSession.getCurrentStep() != null &&
                currentSession.getCurrentAction() != null;
    }

    /**
     * The default false makes PauseEvent open the info overlay instead of the pause fragment.
     */
    public boolean shouldShowPause() {
        return false;
    }

    public boolean hasToolbar() {
        return false;
    }

    /**
     * The default false hides the screen under the info overlay; true leaves that screen visible.
     */
    protected boolean shouldShowInfo() {
        return false;
    }

    /**
     * Handles every screen change. Each branch replaces or overlays currentFragment, updates the
     * fields that track it and calls one of the hook methods.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchFragEvent(FragmentEvent fragmentEvent) {
        // Starting an action shows a new action fragment and puts the current action's name in the
        // title.
        if (fragmentEvent instanceof StartExerciseEvent) {
            this.currentActionFragment = createActionFragment();
            FragmentSwitcher.replaceFragment(getSupportFragmentManager(), this.currentFragment, this.currentActionFragment, true);
            this.currentFragment = this.currentActionFragment;
            setTitleText(currentSession.getActionInfo().name);
            onChallengeStarted();

        } else if (fragmentEvent instanceof PauseEvent) {
            if (shouldShowPause()) {
                FragmentSwitcher.replaceFragment(getSupportFragmentManager(), this.currentFragment, this.pauseFragment, false);
                this.currentFragment = this.pauseFragment;
            } else {
                // Without a pause screen, pausing shows the existing info fragment as an overlay
                // with watch status 0.
                Bundle bundle = new Bundle();
                bundle.putInt("info_watch_status", 0);
                this.infoFragment.setArguments(bundle);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentSwitcher.addFragment(fragmentManager, this.infoFragment, this.infoFragment.getTitle());
                    // Remembered so that HideEvent can bring it back.
                    this.lastFragment = this.currentFragment;
                if (!shouldShowInfo()) {
                    FragmentSwitcher.hideFragment(getSupportFragmentManager(), this.lastFragment);
                }
                this.currentFragment = this.infoFragment;
            }
            hideToolbar();
            onRestStarted();
        } else if(fragmentEvent instanceof ActionFinishedEvent) {

            ActionFinishedEvent actionFinishedEvent = (ActionFinishedEvent) fragmentEvent;
            boolean nextAction = actionFinishedEvent.forward;
            boolean saveProgress = actionFinishedEvent.saveProgress;
            // Forward gives 1, so the rest screen slides with direction 1 ^ 1 = 0; going back
            // gives 0 and direction 1.
            int switchDirection = nextAction ? 1 : 0;
            // Short-circuit: going back never calls tryNextAction. Only a forward finish on the
            // last action ends without a rest screen; every other case moves the index and shows a
            // new rest fragment.
            if (!nextAction || !tryNextAction(saveProgress)) {
                advanceAction(saveProgress, nextAction);
                this.restFragment = createRestFragment();
                FragmentSwitcher.replaceFragmentWithDirection(getSupportFragmentManager(), this.currentFragment, this.restFragment, true, 1 ^ switchDirection);
                this.currentFragment = this.restFragment;
                hideToolbar();
            }
            // Runs in both cases, including after the last action was completed.
            onPauseShown();
        } else if (fragmentEvent instanceof NextExerciseEvent) {
            // Reached when RestFragment posts NextExerciseEvent after rest ends or is skipped.
            currentActionFragment = createActionFragment();
            FragmentSwitcher.replaceFragment(getSupportFragmentManager(), this.currentFragment, this.currentActionFragment, true);
            this.currentFragment = this.currentActionFragment;
            showToolbar();
            setTitleText(currentSession.getActionInfo().name);
            onChallengeStarted();
        } else if (fragmentEvent instanceof SkipRestEvent) {
            this.currentActionFragment = createActionFragment();
            FragmentSwitcher.replaceFragment(getSupportFragmentManager(), this.currentFragment, this.currentActionFragment, true);
            this.currentFragment = this.currentActionFragment;
            showToolbar();
            setTitleText(currentSession.getActionInfo().name);
            onChallengeStarted();
        } else if (fragmentEvent instanceof AddRestEvent) {
            // Unless this was the last action, an action fragment is put on screen and the index
            // advances, recording that fragment's secCounter. A ready fragment then replaces it
            // and is stored in restFragment.
            if (!tryNextAction(false)) {
                this.currentActionFragment = createActionFragment();
                FragmentSwitcher.replaceFragment(getSupportFragmentManager(), this.currentFragment, this.currentActionFragment, true);

                advanceAction(false, true);
                this.restFragment = createReadyFragment();
                FragmentSwitcher.replaceFragment(getSupportFragmentManager(),this.currentActionFragment , restFragment, true);
                this.currentFragment = this.restFragment;
            }
            onChallengeStarted();
        } else if (fragmentEvent instanceof ReadyEvent && this.currentFragment instanceof DoActionFragment){
            int i = 0;
            int type = ((ReadyEvent) fragmentEvent).type;
            if (type == ReadyEvent.START) {
                if (tryNextAction(false)){
                    return;
                }
                advanceAction(false, true);
            } else if (type == ReadyEvent.SKIP) {
                advanceAction(false, false);
                i = 1;
            }
            ActionFragmentBase doActionFragment = createDoActionFragment();
            FragmentSwitcher.replaceFragmentWithDirection(getSupportFragmentManager(), this.currentFragment, doActionFragment, true, i);
            this.currentActionFragment = doActionFragment;
            this.currentFragment = doActionFragment;
            showToolbar();
            setTitleText(currentSession.getActionInfo().name);
            onChallengeStarted();
        } else if(fragmentEvent instanceof ShowEvent) {
            // A new info fragment is made each time, with watch status 1 when the event says
            // watched and 0 otherwise.
            infoFragment = createInfoFragment();
            if (((ShowEvent) fragmentEvent).watched) {
                Bundle bundle = new Bundle();
                bundle.putInt("info_watch_status", 1);
                this.infoFragment.setArguments(bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("info_watch_status", 0);
                this.infoFragment.setArguments(bundle);
            }

            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentSwitcher.addFragment(supportFragmentManager, this.infoFragment, this.infoFragment.getTitle());
            this.lastFragment = this.currentFragment;
            if (!shouldShowInfo()) {
                FragmentSwitcher.hideFragment(getSupportFragmentManager(), this.lastFragment);
            }
            this.currentFragment = this.infoFragment;
            hideToolbar();
            onRestStarted();
        } else if(fragmentEvent instanceof HideEvent) {
            // Undoes ShowEvent or the pause overlay: the info fragment is removed, and the
            // remembered screen is shown and made current again.
            FragmentSwitcher.removeFragment(getSupportFragmentManager(), this.infoFragment);
            // Switch back to the previous fragment
            FragmentSwitcher.showFragment(getSupportFragmentManager(), this.lastFragment);
            this.currentFragment = this.lastFragment;

            // Hooks are chosen by comparing against the stored fragment objects; any other
            // remembered screen gets no hook call.
            if(this.lastFragment == this.currentActionFragment) {
                showToolbar();
                onChallengeStarted();
            } else if(this.lastFragment == this.readyFragment) {
                onReadyShown();
            }
        }
    }

    /**
     * Records the current action's seconds, counts the action and moves the index one step. Does
     * nothing without an active session or with an empty action list.
     */
    public void advanceAction(boolean saveProgress, boolean nextAction) {
        if(!hasActiveSession()) {
            return;
        }

        if(currentSession.actions.size() == 0) {
            return;
        }

        double totalCalories = getCaloriesPerAction();
        if(totalCalories > 0) {
            currentSession.addExerciseTimeAndCalories(currentActionFragment.secCounter, totalCalories);
        } else {
            currentSession.addExerciseTime(currentActionFragment.secCounter);
        }
        // startTime is cleared for the next action.
        currentSession.startTime = 0;
        this.completedCount ++;

        if(nextAction) {
            // Every forward caller first lets tryNextAction handle the last index, so this step
            // lands at most on the last action.
            currentSession.setCurrentIndex(currentSession.getCurrentIndex() + 1);
        } else {
            // For example, at index 0 this gives -1, which is reset to 0 below; completedCount has
            // still gone up by one.
            currentSession.setCurrentIndex(currentSession.getCurrentIndex() - 1);
            // Stay at the first action when moving back from it
            if(currentSession.getCurrentIndex() < 0) {
                currentSession.setCurrentIndex(0);
            }
        }

        onActionChanged(false);


        // The session is attached again and its progress saved after every move, so the new index
        // is stored.
        currentSession.attach(this);
        currentSession.saveProgress();
    }

    public void setupToolbar() {

        // Only subclasses reporting hasToolbar bind the toolbar; the up arrow it enables is
        // handled in onOptionsItemSelected.
        if (this.hasToolbar()) {
            this.toolbar = this.findViewById(R.id.toolbar);
            setSupportActionBar(this.toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
}
