package app.common;

import app.text.StringDecoder;

import androidx.lifecycle.MutableLiveData;

import com.seltavio.dalnolor.MoreActivity;

import dalnolor.pregnancy.ovulationtracker.ui.selfcare.selfcheck.CheckResultActivity;
import dalnolor.pregnancy.ovulationtracker.ui.selfcare.selfcheck.SelfCheckActivity;
import dalnolor.pregnancy.ovulationtracker.ui.selfcare.selfcheck.SelfCheckCompleteActivity;
import dalnolor.pregnancy.ovulationtracker.ui.selfcare.renvevex.RenvevexActivity;
import dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport.CompleteActivity;
import dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport.PoseActivity;
import dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport.SportActivity;
import dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport.action.SportDoActionActivity;

public class AppState {
    private static AppState instance = null;

    public static synchronized AppState getInstance() {
        if (null == instance)
            instance = new AppState();
        return (instance);
    }

    public static void resetInstance() {
        instance = null;
    }

    public AppState() {
    }

    public final boolean isReady = false;

    public boolean soundEnabled = false;
    public boolean vibrationEnabled = false;
    public boolean musicEnabled = false;
    public boolean guideShown = false;
    public String currentTitle = "";

    public boolean isPaused = false;
    public boolean isFinished = false;
    public boolean isCompleted = false;
    public boolean isSkipped = false;
    public long startTime = 0L;
    public boolean isFirstRun = true;
    public String currentName = "";

    public boolean showAds = false;

    public boolean isTimerRunning = false;
    public boolean isVisible = true;
    // The country picked in settings (CountryActivity), "" when none.
    public String country = "";
    public boolean isDirty = false;

    public String[] encodedKeys = {
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
    };

    public String[] encodedLabels = {
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
    };

    public boolean showHints = true;

    public boolean showIntro = true;
    public boolean showResult = true;
    public boolean hasSelfCheck = false;
    public boolean hasSport = false;

    public boolean isLoading = false;

    public boolean isRunning = false;
    public boolean isSaved = false;
    public boolean isDone = false;
    public boolean isChecked = false;
    public boolean isSelected = false;
    public boolean isActive = false;
    public boolean isExpanded = false;
    public boolean isHighlighted = false;
    public boolean isAnimating = false;
    public boolean isPlaying = false;
    public boolean isRepeat = false;

    public String selectedId = "";

    public int selectedIndex = -1;
    public int lastIndex = -1;
    public int pageIndex = -1;

    public String selectedName = "";
    public boolean isAnswered = false;
    public boolean isShown = true;
    public boolean isEnabled = true;
    public boolean isMuted = false;
    public boolean isHidden = false;

    public int resultCode = -1;
    public int maxCount = -1;

    public MoreActivity moreScreen = null;
    public RenvevexActivity renvevexScreen = null;
    public SportActivity sportScreen = null;
    public PoseActivity poseScreen = null;
    public CompleteActivity completeScreen = null;
    public SportDoActionActivity sportActionScreen = null;
    public SelfCheckActivity selfCheckScreen = null;
    public SelfCheckCompleteActivity selfCheckCompleteScreen = null;
    public CheckResultActivity checkResultScreen = null;

    public MutableLiveData<Boolean> valueLiveData = new MutableLiveData<>();

    public boolean isLoaded = false;
    public int loadCount = 0;

    // Session flags of the app and of the developer options.
    public boolean adDebug = false;
    public boolean adIntervalIgnored = false;
    public boolean adLogging = false;
    public boolean adTestMode = false;
    public boolean backupDebug = false;
    public boolean backupOptionEnabled = false;
    public boolean bannerDebug = false;
    public boolean dataReset = false;
    public boolean exitRequested = false;
    public boolean firstLaunch = false;
    public boolean forceGuide = false;
    public boolean forceNewFeature = false;
    public boolean forceNewUser = false;
    public boolean forceRating = false;
    public boolean forceSurvey = false;
    public boolean forceTips = false;
    public boolean hasStarted = false;
    public boolean inForeground = false;
    public boolean initialized = false;
    public boolean isMarked = false;
    public boolean isNewUser = false;
    public boolean isVisibleQ = false;
    public boolean notificationLogging = false;
    public boolean notificationSound = false;
    public boolean notificationVibrate = false;
    public boolean pinShowing = false;
    public boolean pregDataLoaded = false;
    public boolean premiumPreview = false;
    public boolean promoStatus = false;
    public boolean reminderTest = false;
    public boolean remoteConfigDebug = false;
    public boolean syncDebug = false;
    public boolean welcomeNavigating = false;
    // An auto backup is under way (MainActivity clears it when the app ends).
    public boolean backupRunning = false;
}
