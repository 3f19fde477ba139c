package dalnolor.pregnancy.ovulationtracker;

import action.ActionPlayer;

import adconfig.AdConfig;

import adlog.AdLogger;

import analytics.AnalyticsContext;
import analytics.AnalyticsSdk;
import analytics.EventTracker;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Keep;

import app.lp.common.core.activity.PolicyActivity;

import app.ads.AdManagerHolder;
import app.chart.ChartActionHandler;

import appopen.AppOpenAdManager;

import audio.AudioListener;

import billing.iap.SkuRegistry;

import buildinfo.DebugFlags;

import listener.AdCallback;

import com.firebase.ui.auth.KickoffActivity;
import com.google.android.insight.ui.detail.ArticleDetailActivity;
import com.seltavio.dalnolor.PinActivity;
import com.seltavio.dalnolor.WelcomeActivity;
import com.seltavio.dalnolor.activity.guide.welcomenew.NewWelcomeActivity;
import com.seltavio.dalnolor.model.User;

import app.common.AppSettings;
import app.common.AppState;
import app.common.PeriodDao;
import app.common.RemoteConfig;
import app.common.SettingsStore;

import ads.AdDebugConfig;

import events.AppEvents;

import exit.ExitHelper;

import explore.AnalyticsTracker;

import app.coroutines.InsightPrefs;

import flags.FeatureFlags;

import holder.AppContextHolder;

import ads.AdManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import lang.InstallerChecker;
import lang.ModuleIds;

import app.analytics.EventLogger;

import log.LogFile;

import prefs.PrefsHelper;

import registry.AdRegistry;

import remote.RemoteUrlBuilder;
import remote.UrlConfig;

import reward.RewardManager;

import app.sport.action.AdLoader;

import stats.DurationBuckets;

import app.text.StringDecoder;

import trace.PageTracker;
import app.log.CrashReporter;

import tracking.AnalyticsConfig;

import tts.audio.SoundPlayer;
import tts.audio.TtsContextHolder;
import tts.TtsManager;

import util.AppDefaults;
import app.util2.LogUtils;
import app.util2.StatusBarStyle;

import workout.WorkoutConfig;

import workoutdata.ActionHelper;
import workoutdata.ActionRepository;

public class App extends LaunchState {
   public static long appStartTime = -1L;
   private final String tag = "App";
   private ArrayList<Activity> activities;
   private int activeActivityCount = 0;
   private long savedTimestamp = 0L;
   private long sessionStartTime = 0L;

   public static String getProcessName() {
      try {
         File file = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
         BufferedReader reader = new BufferedReader(new FileReader(file));
         String processName = reader.readLine();
         reader.close();
         return processName != null ? processName.trim() : processName;
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private String buildFeatureList() {
      List<String> moduleIds = new ArrayList<>();
      moduleIds.add(ModuleIds.moduleI().getId());
      moduleIds.add(ModuleIds.moduleK().getId());
      moduleIds.add(ModuleIds.moduleR().getId());
      moduleIds.add(ModuleIds.moduleL().getId());
      moduleIds.add(ModuleIds.moduleCapitalG().getId());
      moduleIds.add(ModuleIds.moduleT().getId());
      moduleIds.add(ModuleIds.moduleS().getId());
      moduleIds.add(ModuleIds.moduleCapitalI().getId());
      moduleIds.add(ModuleIds.moduleCapitalJ().getId());
      moduleIds.add(ModuleIds.moduleCapitalE().getId());
      moduleIds.add(ModuleIds.moduleC().getId());
      moduleIds.add(ModuleIds.moduleCapitalC().getId());
      moduleIds.add(ModuleIds.moduleQ().getId());
      moduleIds.add(ModuleIds.moduleCapitalK().getId());
      moduleIds.add(ModuleIds.moduleZ().getId());
      moduleIds.add(ModuleIds.moduleM().getId());
      moduleIds.add(ModuleIds.moduleCapitalD().getId());
      moduleIds.add(ModuleIds.moduleD().getId());
      moduleIds.add(ModuleIds.moduleCapitalL().getId());
      moduleIds.add(ModuleIds.moduleX().getId());
      moduleIds.add(ModuleIds.moduleH().getId());
      moduleIds.add(ModuleIds.moduleY().getId());
      moduleIds.add(ModuleIds.moduleCapitalF().getId());
      moduleIds.add(ModuleIds.moduleG().getId());
      moduleIds.add(ModuleIds.moduleP().getId());
      moduleIds.add(ModuleIds.moduleCapitalB().getId());
      moduleIds.add(ModuleIds.moduleV().getId());
      moduleIds.add(ModuleIds.moduleB().getId());
      moduleIds.add(ModuleIds.moduleCapitalN().getId());
      moduleIds.add(ModuleIds.moduleU().getId());
      moduleIds.add(ModuleIds.moduleE().getId());
      moduleIds.add(ModuleIds.moduleO().getId());
      moduleIds.add(ModuleIds.moduleN().getId());
      moduleIds.add(ModuleIds.moduleCapitalM().getId());
      moduleIds.add(ModuleIds.moduleCapitalH().getId());
      moduleIds.add(ModuleIds.moduleF().getId());
      moduleIds.add(ModuleIds.moduleW().getId());
      moduleIds.add(ModuleIds.moduleJ().getId());
      moduleIds.add(ModuleIds.moduleCapitalA().getId());
      return String.join(",", moduleIds);
   }

   private void configureConsentFlags() {
      ActionPlayer.Settings settings = ActionPlayer.settings;
      settings.setConsentRequired(false);
      settings.setAnalyticsConsent(false);
      settings.setAdsConsent(false);
   }

   private void setupLogListener() {
      if (!DebugFlags.isRelease() && SettingsStore.isDebugMode(this)) {
         AdLogger.getInstance().addListener(new AdLogger.AdErrorListener() {
            @Override
            public void onMessage(String message) {
               if (message.contains(StringDecoder.decode("", ""))) {
                  LogUtils.logErrorWithTag(message, StringDecoder.decode("", ""));
               }
            }

            @Override
            public void onError(Throwable throwable) {
            }
         });
      }
   }

   private void initSdkDefaults() {
      AdConfig.setLogEnabled(false);
      AdConfig.setAudioListener(new AudioListener() {
      });
      AdRegistry.register(new AdCallback() {
      });
   }

   private void initServices() {
      this.setupLogListener();
      AdDebugConfig.apply(this);
      this.registerExploreCallbacks();
      this.configureConsentFlags();
      AnalyticsTracker.init(this);
      this.initHelpers();
      this.initSdkDefaults();
      int savedPid = AppEvents.getInstance().getSavedPid(this);
      if (savedPid == 0) {
         AppEvents.getInstance().savePid(this, android.os.Process.myPid());
      } else {
         AppEvents.getInstance().onPreviousProcess(this, savedPid);
         AppEvents.getInstance().savePid(this, android.os.Process.myPid());
      }

      FeatureFlags.INSTANCE.init(this);
   }

   private void registerExploreCallbacks() {
      AnalyticsTracker.register(this, "explore_default", new AnalyticsTracker.Callback() {
         @Override
         public boolean isDebug() {
            return false;
         }

         @Override
         public void logEvent(String event, String value) {
            EventLogger.log(App.this, event, value);
         }

         @Override
         public Context wrapContext(Context context) {
            return InstallerChecker.wrap(context);
         }
      });
   }

   private void initHelpers() {
      SoundPlayer soundPlayer = SoundPlayer.INSTANCE;
      soundPlayer.load(4, R.raw.app_raw_2);
      soundPlayer.load(1, R.raw.app_raw);
      PrefsHelper.INSTANCE.setLoader(new AdLoader());
   }

   private void initWorkoutConfig() {
      WorkoutConfig.Builder builder = new WorkoutConfig.Builder();
      builder.setWorkoutFolder("workout");
      builder.setLanguageFolder("language");
      builder.setActionFolder("action_pl/");
      builder.setDebugMode(false);
      RemoteUrlBuilder.setResourceHost("resource.workout.example");
      RemoteUrlBuilder.setBackupHost("resource.workout.example");
      if (!DebugFlags.isRelease()) {
         RemoteUrlBuilder.setTestConfigName("workout_config_test");
         RemoteUrlBuilder.setTestMode(true);
      } else {
         RemoteUrlBuilder.setConfigName("workout_config");
         RemoteUrlBuilder.setTestMode(false);
      }

      builder.setCallback(new ActionRepository.Callback() {
         private void logEventNow(String event, String value) {
            EventLogger.log(App.this, event, value);
         }

         @Override
         public boolean isDebug() {
            return false;
         }

         @Override
         public void logEvent(String event, String value) {
            // Logging runs off the calling thread
            new Thread(() -> logEventNow(event, value)).start();
         }

         @Override
         public boolean isAvailable() {
            return ActionHelper.isAvailable(App.this);
         }
      });
      builder.setShowLog(false);
      UrlConfig.setMode(0);
      ActionRepository.init(this, builder.build());
   }

   private boolean isMainProcess(Context context) {
      String processName = this.getCurrentProcessName(context);
      return processName == null || processName.equals(this.getPackageName());
   }

   private void initInBackground() {
      SettingsStore.load(this);
   }

   private void initFeedbackConfig() {
      try {
         InsightPrefs.getInstance().setLocale(this, Locale.ENGLISH);
         InsightPrefs.getInstance().setUrlAutoFeedback(this, "http://dev.feedback.example/feedback_email.php");
         InsightPrefs.getInstance().setEmailFeedback(this, "support@mail.example");
         InsightPrefs.getInstance().setDebugMode(this, SettingsStore.isDebugMode(this));
         InsightPrefs.getInstance().setFileProvider(this, this.getString(R.string.app_text));
         InsightPrefs.getInstance().setVersionCode(this, String.valueOf(118));
         InsightPrefs.getInstance().setAutoSecond(this, RemoteConfig.getRequestTimeout(this));
         InsightPrefs.getInstance().setLineSpacingMult(this, 1.0F);
         InsightPrefs.getInstance().setShowNaviBar(this, false);
         InsightPrefs.getInstance().setAppIconResId(this, R.drawable.ic_app_2);
         InsightPrefs.getInstance().setShowNaviBar(this, false);
         InsightPrefs.getInstance().setShareType(this, 0);
      } catch (Exception e) {
         e.printStackTrace();
      }

      if (FeatureFlags.INSTANCE.isOptimizedLaunch(this)) {
         this.initServices();
      }
   }

   private String getCurrentProcessName(Context context) {
      List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) getSystemService("activity"))
            .getRunningAppProcesses();
      if (runningAppProcesses != null && !runningAppProcesses.isEmpty()) {
         for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
            if (info != null && info.pid == android.os.Process.myPid()) {
               return info.processName;
            }
         }
      }

      String processName = getProcessName();
      if (processName != null) {
         return processName;
      }
      return "";
   }

   public static void startSplashActivity(Activity activity, int goSignIn) {
      Intent intent = new Intent(activity, SplashActivity.class);
      intent.putExtra("show_anim", false);
      intent.putExtra("go_sign_in", goSignIn);
      activity.startActivity(intent);
      activity.finish();
   }

   @Override
   protected void attachBaseContext(Context context) {
      super.attachBaseContext(InstallerChecker.createContext(context, this.buildFeatureList(),
            InstallerChecker.Option.of(context, AppSettings.getLanguage(context))));
      new Thread(() -> initInBackground()).start();
   }

   @Keep
   public int mzNightModeUseOf() {
      return 0;
   }

   @Override
   public void onConfigurationChanged(Configuration configuration) {
      super.onConfigurationChanged(configuration);
      if (this.isMainProcess(this)) {
         this.getApplicationContext().createConfigurationContext(configuration);
         AdDebugConfig.apply(this);
         this.registerExploreCallbacks();
         TtsManager ttsManager = TtsManager.getInstance(this);
         ttsManager.engine = null;
         TtsManager.getInstance(this).init();
      }
   }

   @Override
   public void onCreate() {
      super.onCreate();
      appStartTime = System.currentTimeMillis();
      AnalyticsContext.app = this;
      AppContextHolder.app = this;
      TtsContextHolder.init(this);
      AdManagerHolder.getInstance().setAdManager(new ChartActionHandler());
      SkuRegistry skuRegistry = SkuRegistry.INSTANCE;
      skuRegistry.addInappSkus("dalnolor.pregnancy.ovulationtracker.removeads",
            "dalnolor.pregnancy.ovulationtracker.removeads2",
            "dalnolor.pregnancy.ovulationtracker.removeads3");
      skuRegistry.addSubsSkus("yearly.subscription.1", "yearly.subscription.2");
      AnalyticsConfig.Builder analyticsBuilder = new AnalyticsConfig.Builder();
      analyticsBuilder.setDebug(false);
      analyticsBuilder.setAppTag("FPC");
      analyticsBuilder.setChannel(0);
      analyticsBuilder.setLogEnabled(AppDefaults.DEBUG);
      EventTracker.Options trackerOptions = new EventTracker.Options();
      trackerOptions.setPrintLog(AppDefaults.DEBUG);
      trackerOptions.setLogEnabled(AppDefaults.DEBUG);
      trackerOptions.setDebug(false);
      LogFile.Options logOptions = new LogFile.Options();
      logOptions.setMaxSize(-1);
      AnalyticsSdk.init(this, DebugFlags.isRelease(), analyticsBuilder, trackerOptions, logOptions,
            SettingsStore.load(this), true);
      this.initWorkoutConfig();
      activities = new ArrayList<>();
      registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
         @Override
         public void onActivityCreated(Activity activity, Bundle bundle) {
            PageTracker.getInstance().record(activity, "in:" + activity.getLocalClassName());
            if (activities != null && !activities.contains(activity)) {
               activities.add(activity);
            }
         }

         @Override
         public void onActivityDestroyed(Activity activity) {
            if (activities != null) {
               activities.remove(activity);
            }
         }

         @Override
         public void onActivityPaused(Activity activity) {
         }

         @Override
         public void onActivityResumed(Activity activity) {
            if (activity instanceof PolicyActivity) {
               StatusBarStyle.setLightStatusBarIcons(activity, true);
            }
         }

         @Override
         public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
         }

         @Override
         public void onActivityStarted(Activity activity) {
            // Coming back from the background
            if (activeActivityCount == 0) {
               sessionStartTime = System.currentTimeMillis();
               ArticleDetailActivity.readSeconds = 0L;
               HashMap<Integer, Integer> readArticles = ArticleDetailActivity.visitCounts;
               if (readArticles != null) {
                  readArticles.clear();
               }
               AppState.getInstance().inForeground = true;
               int lockShown;
               if (!activities.isEmpty() && AppState.getInstance().hasStarted
                     && !activity.getClass().getSimpleName().equals("SignInHubActivity")) {
                  Activity topActivity = activities.get(activities.size() - 1);
                  if (!(topActivity instanceof SplashActivity) && !(topActivity instanceof PinActivity)) {
                     String lockPassword = AppSettings.getLockPassword(App.this);
                     if (lockPassword.equals("")) {
                        PeriodDao dao = AppSettings.dao;
                        User user = dao.getUser(App.this, AppSettings.getUserId(App.this));
                        if (user == null || user.getPassword() == null) {
                           lockShown = 0;
                        } else if (user.getPassword().equals("") || user.getPwdType() != 1) {
                           // Marker stored when no lock password is set
                           AppSettings.setLockPassword(App.this, "5236d7cfebd7d7049bc1acf8");
                           AppSettings.setLockType(App.this, 0);
                           lockShown = 0;
                        } else {
                           AppState.getInstance().pinShowing = true;
                           Intent intent = new Intent(App.this, PinActivity.class);
                           intent.putExtra("doAnmi", false);
                           intent.putExtra("fromBg", true);
                           activity.startActivity(intent);
                           LaunchState.enabled = false;
                           lockShown = 1;
                        }
                     } else if (lockPassword.equals("5236d7cfebd7d7049bc1acf8")) {
                        lockShown = 0;
                     } else {
                        AppState.getInstance().pinShowing = true;
                        Intent intent = new Intent(App.this, PinActivity.class);
                        intent.putExtra("doAnmi", false);
                        intent.putExtra("fromBg", true);
                        activity.startActivity(intent);
                        LaunchState.enabled = false;
                        lockShown = 1;
                     }
                  } else {
                     lockShown = 0;
                  }
               } else {
                  lockShown = 0;
               }

               if (AppOpenAdManager.getInstance().canShow(activity) && !RewardManager.getInstance().isShowing(activity)
                     && !AdManager.getInstance().isShowing(activity)) {
                  int delay = Build.MANUFACTURER.equalsIgnoreCase("xiaomi") ? 100 : 1;
                  // Give the lock screen time to open first
                  if (lockShown != 0) {
                     delay = 500;
                  }
                  if (activity instanceof KickoffActivity || activity instanceof SplashActivity) {
                     LaunchState.enabled = false;
                  }
                  if (activeActivityCount == 0 && LaunchState.enabled) {
                     new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                           AppOpenAdManager.getInstance().show(activity);
                        }
                     }, delay);
                  }
               }
            }

            activeActivityCount = activeActivityCount + 1;
            AppState.getInstance().hasStarted = true;
            LaunchState.enabled = true;
         }

         @Override
         public void onActivityStopped(Activity activity) {
            activeActivityCount = activeActivityCount - 1;
            // The app went to the background
            if (activeActivityCount == 0) {
               long seconds = (System.currentTimeMillis() - sessionStartTime) / 1000L;
               if (seconds > 0L) {
                  EventLogger.logEvent(App.this, StringDecoder.decode("", ""),
                        StringDecoder.decode("", "") + String.valueOf(seconds));
               }
               if (ArticleDetailActivity.readSeconds > 0L) {
                  EventLogger.logEvent(App.this, StringDecoder.decode("", ""),
                        StringDecoder.decode("", "") + String.valueOf(ArticleDetailActivity.readSeconds));
               }
               HashMap<Integer, Integer> readArticles = ArticleDetailActivity.visitCounts;
               if (readArticles != null && readArticles.size() > 0) {
                  EventLogger.logEvent(App.this, StringDecoder.decode("", ""),
                        StringDecoder.decode("", "") + String.valueOf(ArticleDetailActivity.visitCounts.size()));
               }
               savedTimestamp = AppSettings.timeHelper.getCurrentTime();
               AppState.getInstance().inForeground = false;
               if (activity instanceof WelcomeActivity && !AppState.getInstance().welcomeNavigating) {
                  ExitHelper.exitApp(activity, -1);
                  activity.finish();
               }
               if (activity instanceof NewWelcomeActivity && !AppState.getInstance().welcomeNavigating) {
                  ExitHelper.exitApp(activity, -1);
                  activity.finish();
               }
            }
         }
      });
      FeatureFlags featureFlags = FeatureFlags.INSTANCE;
      if (!featureFlags.isOptimizedLaunch(this)) {
         CrashReporter.getInstance().saveLog(this, "use app open old");
         this.initServices();
      } else {
         CrashReporter.getInstance().saveLog(this, "use app open opt");
      }
      new Thread(() -> initFeedbackConfig()).start();
      // Report the cold start duration once
      if (appStartTime > 0L) {
         long elapsed = System.currentTimeMillis() - appStartTime;
         appStartTime = -1L;
         if (featureFlags.isOptimizedLaunch(this)) {
            EventLogger.logEvent(this, "app_cold_start_use", "new_" + DurationBuckets.bucket(elapsed, 10));
         } else {
            EventLogger.logEvent(this, "app_cold_start_use", "old_" + DurationBuckets.bucket(elapsed, 10));
         }
      }
   }
}
