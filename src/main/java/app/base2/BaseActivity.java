package app.base2;

import static app.text.StringDecoder.decode;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.MutableLiveData;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.seltavio.dalnolor.MoreActivity;
import com.seltavio.dalnolor.msg.MsgActivity;

import app.backup2.RequestCodes;
import app.backup2.FileUtils;
import app.backup2.LocaleStrings;
import app.backup2.BackupHelper;
import app.backup2.ErrorReporter;
import app.backup2.CrashLogger;
import app.backup2.FilterConfig;
import app.ads2.AdFactory;
import app.assetcache.ThemeUtils;
import app.log.CrashReporter;
import app.util2.AppUtils;
import app.util2.ViewExtensionsKt;
import app.util2.LogUtils;
import adcore.AdLoadResult;
import app.common.AppSettings;
import app.common.AppState;
import app.common.RemoteConfig;
import app.common.SettingsStore;
import app.dialog.NoticeDialog;
import app.dialog.RateDialog;
import app.events.AppEvents;
import lang.InstallerChecker;
import app.screen.ScreenUtils;
import adcore.InterstitialAd;
import adcore.AdInfo;
import adcore.AdError2;
import adcore.AdListener2;
import adcore.AdRequest;

import java.io.File;
import java.util.Locale;

import dalnolor.pregnancy.ovulationtracker.R;
import dalnolor.pregnancy.ovulationtracker.SplashActivity;
import dalnolor.pregnancy.ovulationtracker.TabActivity;

@SuppressLint("NewApi")
public abstract class BaseActivity extends AppCompatActivity {
	public Locale locale;
	public int systemUiMode;
	public boolean launching = false;
	public ProgressDialog progressDialog;
	protected ActionBar actionBar = null;
	protected boolean restored = false;
	public boolean alive = true;
	protected long createTime = 0L;
	public String tag = "";
	private boolean errorReported = false;
	private final int state = 0;
	protected Boolean adsEnabled;
	private final MutableLiveData<Boolean> sessionExpired;
	private boolean countdownEnabled;
	protected boolean resumed;
	private SessionTimer sessionTimer;
	private Long elapsedTime;
	private LinearLayout adContainer;
	private InterstitialAd interstitialAd;
	private long adLoadTime;
	private long adLastShownTime;
	protected boolean savedState;
	private final Handler delayHandler;
	private final Handler messageHandler;

	public BaseActivity() {
		adsEnabled = Boolean.TRUE;
		sessionExpired = new MutableLiveData<>();
		countdownEnabled = false;
		resumed = false;
		sessionTimer = null;
		elapsedTime = 0L;
		adContainer = null;
		savedState = false;

		delayHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					launching = false;
				}
			}
		};
		messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 124:
						Bundle data = msg.getData();
						backupInBackground(
								data.getString(decode("", "")),
								data.getString(decode("", "")),
								data.getBoolean(decode("", ""))
						);
						break;
					case 125:
						try {
							if (progressDialog != null && progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						Bundle data2 = msg.getData();
						boolean showResult = data2.getBoolean(decode("", ""));
						if (showResult) {
							String error = data2.getString(decode("", ""));
							if (error.equals("") || error.equals(decode("", ""))) {
								error = decode("", "");
							}
							ErrorReporter.sendErrorEmail(
									BaseActivity.this,
									error + "\n" + data2.getString(decode("", ""))
							);
						} else {
							AppState.getInstance().guideShown = true;
							checkRedirect();
						}
						break;
					case 126:
						progressDialog = new ProgressDialog(BaseActivity.this, ThemeUtils.getDialogTheme(BaseActivity.this));
						progressDialog.setMessage(getString(R.string.base_progress_dialog));
						progressDialog.show();
						progressDialog.setCancelable(false);

						String backupMsg = msg.getData().getString(decode("", ""));
						boolean showResult2 = msg.getData().getBoolean(decode("", ""));
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									File dbFile = getDatabasePath(decode("", ""));
									if (dbFile == null) {
										CrashReporter.getInstance().saveLog(BaseActivity.this, decode("", ""));
									} else if (dbFile.exists()) {
										CrashReporter.getInstance().saveLog(BaseActivity.this,
												decode("", "")
														+ dbFile.getAbsolutePath()
														+ decode("", "")
														+ dbFile.canRead()
														+ decode("", "")
														+ dbFile.canWrite()
										);
										if (dbFile.canRead()) {
											boolean backupResult = FileUtils.copyDatabaseFile(dbFile, FileUtils.getExternalPathOrEmpty(BaseActivity.this) + decode("", ""));
											CrashReporter.getInstance().saveLog(BaseActivity.this, decode("", "") + backupResult);
											String otherDbPath = BaseActivity.this.getDatabasePath(decode("", "")).getAbsolutePath();
											boolean otherBackupResult = FileUtils.copyFile(otherDbPath, FileUtils.getExternalPathOrEmpty(BaseActivity.this) + decode("", ""));
											CrashReporter.getInstance().saveLog(BaseActivity.this, decode("", "") + otherBackupResult);
											if (dbFile.isFile()) {
												CrashReporter.getInstance().saveLog(BaseActivity.this,
														decode("", "")
																+ dbFile.length()
												);
											}
											File parentDir = new File(dbFile.getParent());
											if (parentDir.exists()) {
												// free and total space of the database folder in MB
												StatFs stats = new StatFs(parentDir.getAbsolutePath());
												long blockSize = stats.getBlockSize();
												long totalBlocks = stats.getBlockCount();
												float freeMb = stats.getFreeBlocks() * blockSize / 1024L / 1024.0f;
												CrashReporter.getInstance().saveLog(BaseActivity.this,
														decode("", "")
																+ freeMb
																+ decode("", "")
																+ ((totalBlocks * blockSize) / 1024) / 1024.0f
												);
											}
										}
									} else {
										CrashReporter.getInstance().saveLog(BaseActivity.this,
												decode("", "")
										);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

								BackupHelper backupHelper = new BackupHelper();
								String backupError = backupHelper.createBackup(BaseActivity.this);
								String showMsg = backupMsg;
								Message message = Message.obtain();
								Bundle bundle = new Bundle();
								if (backupError != null) {
									bundle.putString(decode("", ""), backupError);
									message.what = 124;
								} else {
									message.what = 125;
									String dataDir = FileUtils.getDataDir(BaseActivity.this);
									showMsg = "" + dataDir;
									File dirFile = new File(dataDir);
									if (dirFile.exists()) {
										showMsg = showMsg + decode("", "")
												+ dirFile.canWrite()
												+ decode("", "")
												+ dirFile.canRead();
									} else {
										showMsg = showMsg + decode("", "");
									}
									showMsg = showMsg + "\n" + backupMsg;
								}
								bundle.putString(decode("", ""), showMsg);
								bundle.putBoolean(decode("", ""), showResult2);
								message.setData(bundle);
								messageHandler.sendMessage(message);
							}
						}).start();
						break;
					case 127:
						String errorText = (String) msg.obj;
						ErrorReporter.showErrorDialog(this, BaseActivity.this, errorText);
						break;
					case 128:
						new NoticeDialog().showNotice(BaseActivity.this, decode("", ""), RequestCodes.getInstance().codeG);
						break;
				}
			}
		};
	}

	public void finishSplash() {
		if (SplashActivity.instance != null
				&& !SplashActivity.instance.destroyed
				&& !SplashActivity.instance.isFinishing()) {
			SplashActivity.instance.finish();
		}
	}

	public void markLaunching() {
		launching = true;
		delayHandler.sendEmptyMessageDelayed(0, 500);
	}

	public abstract void initContent();

	public void showError(Exception cause) {
		try {
			if (errorReported) {
				return;
			}
			errorReported = true;
			CrashReporter.getInstance().uploadLog(this, decode("", ""), true);
			ErrorReporter.handleError(this, messageHandler, cause);
		} catch (Exception ignored) {
		}
	}

	public void setEdgeToEdge(final boolean unrestricted, boolean lightStatusBar) {
		EdgeToEdge.enable(
				this,
				lightStatusBar ? SystemBarStyle.dark(0) : SystemBarStyle.light(0, 0),
				SystemBarStyle.light(0, Color.BLACK)
		);

		View decor = getWindow().getDecorView().getRootView();
		ViewGroup content = (ViewGroup) decor.findViewById(android.R.id.content);
		if (content == null || content.getChildCount() == 0) return;
		WindowCompat.getInsetsController(getWindow(), decor)
				.setSystemBarsBehavior(2);
		View child = content.getChildAt(0);
		ViewCompat.setOnApplyWindowInsetsListener(child, new OnApplyWindowInsetsListener() {
			@Override
			public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
				Insets bars = insets.getInsets(WindowInsetsCompat.Type.statusBars() | WindowInsetsCompat.Type.navigationBars() | WindowInsetsCompat.Type.captionBar());

				if (!unrestricted) {
					v.setBackgroundColor(Color.WHITE);
				}

				ViewCompat.setPaddingRelative(v, bars.left, 0, bars.right, bars.bottom);

				return insets;
			}
		});
		ViewCompat.requestApplyInsets(child);
	}

	protected void setStatusBarAppearance(int color, boolean lightIcons) {
		try {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(color);
			View view = window.getDecorView();
			int flags = view.getSystemUiVisibility();
			if (lightIcons) {
				flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			} else {
				flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			}
			view.setSystemUiVisibility(flags);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void beforeCreate() {
	}

	public void applySystemBars() {
		Window window = getWindow();
		if (systemUiMode != 0 || ThemeUtils.hasNavigationBar(this)) {
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		} else {
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		window.setStatusBarColor(Color.TRANSPARENT);
		if (ThemeUtils.hasNavigationBar(this)) {
			window.setNavigationBarColor(Color.BLACK);
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(InstallerChecker.wrap(base));
	}

	// Keeps the chosen locale and a font scale of 1 on every resources lookup.
	@Override
	public Resources getResources() {
		try {
			Resources resources = super.getResources();
			Configuration configuration = resources.getConfiguration();
			if ((locale != null && !locale.getLanguage().equalsIgnoreCase(configuration.locale.getLanguage())) || configuration.fontScale != 1) {
				configuration.locale = locale;
				configuration.fontScale = 1;
				resources.updateConfiguration(configuration, resources.getDisplayMetrics());
			}
			return resources;
		} catch (Exception e) {
			e.printStackTrace();
			CrashLogger.getInstance().logException(this, e);
		} catch (Error e2) {
			e2.printStackTrace();
			CrashLogger.getInstance().logException(this, e2);
		}
		return super.getResources();
	}

	@Override
	public void onCreate(Bundle bundle) {
		if (this instanceof TabActivity || this instanceof MsgActivity) {
			ViewExtensionsKt.applyImmersiveFlags(this, getWindow(), true);
		}

		AppEvents.getInstance().getBannerState().observe(this, state -> updateBannerVisibility(state));
		int sdk = Build.VERSION.SDK_INT;
		if (sdk != Build.VERSION_CODES.O && sdk != Build.VERSION_CODES.O_MR1) {
			if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
		this.beforeCreate();
		this.createTime = System.currentTimeMillis();
		try {
			super.onCreate(bundle);
			this.actionBar = this.getSupportActionBar();
			if (this.actionBar != null) {
				this.actionBar.hide();
			}
		} catch (Exception e) {
			e.printStackTrace();
            new RateDialog(this).showDialog(decode("", ""));
		} catch (Error e2) {
			e2.printStackTrace();
            new RateDialog(this).showDialog(decode("", ""));
		}
		this.locale = LocaleStrings.loadLocale(this, AppSettings.getLocaleIndex(this));
		if (bundle != null) {
			this.restored = true;
		}
		AppState.getInstance().isCompleted = true;
		this.initContent();
		try {
			AppState.getInstance().currentTitle = this.getClass().getName();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e2) {
			e2.printStackTrace();
		}
		this.applySystemBars();
		try {
			FirebaseAnalytics fireA = FirebaseAnalytics.getInstance(this);
			fireA.setUserProperty(decode("", ""), locale.getLanguage().toLowerCase());
			fireA.setUserProperty(decode("", ""), decode("", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (InstallerChecker.getLayoutDirection(this) != AppSettings.getLayoutDirection(this)) {
			getResources().getConfiguration().setLayoutDirection(locale);
		}
	}

	@Override
	protected void onDestroy() {
		alive = false;
		if (interstitialAd != null) {
			interstitialAd.destroy(this);
			interstitialAd = null;
		}
		super.onDestroy();
		savedState = false;
	}

	@Override
	protected void onPause() {
		if (interstitialAd != null) {
			interstitialAd.pause();
		}
		super.onPause();
		resumed = false;
		if (sessionTimer != null) {
			sessionTimer.cancel();
		}
	}

	@Override
	public void onResume() {
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
			ScreenUtils.setStatusBarColor(this, Color.BLACK);
		} else {
			ScreenUtils.setStatusBarColor(this, Color.WHITE);
		}

		if (this instanceof TabActivity || this instanceof MsgActivity) {
			ViewExtensionsKt.applyImmersiveFlags(this, getWindow(), true);
		}

		markLaunching();

		if (!(this instanceof TabActivity)) {
			AppSettings.resetSafeMode(this);
			finishSplash();
		}
		checkRedirect();

		super.onResume();
		resumed = true;
		showAdBanner();
		if (interstitialAd != null) {
			interstitialAd.resume();
		}

		if (countdownEnabled) {
			if (sessionTimer != null) {
				sessionTimer.cancel();
			}
			sessionTimer = new SessionTimer(RemoteConfig.getPollIntervalMillis(this) - elapsedTime, 1000);
			sessionTimer.start();
			elapsedTime = 0L;
		} else if (sessionTimer != null) {
			sessionTimer.cancel();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		savedState = true;
		super.onSaveInstanceState(bundle);
	}

	@Override
	public void onStart() {
		try {
			CrashLogger.getInstance().log2(this, decode("", "") + tag);
		} catch (Exception e) {
		}
		super.onStart();
	}

	private void checkRedirect() {
		if (AppState.getInstance().exitRequested) {
			finish();
		}
		if (AppState.getInstance().guideShown) {
			if (this instanceof TabActivity || this instanceof MoreActivity) {
				Intent intent = new Intent(this, SplashActivity.class);
				intent.putExtra(decode("", ""), false);
				startActivity(intent);
				AppState.getInstance().guideShown = false;
			}
			finish();
		}
	}

	// Counts the time spent on screen; when it runs out the banner may be reloaded.
	class SessionTimer extends CountDownTimer {
		public SessionTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			sessionExpired.postValue(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			elapsedTime += 1000;
		}
	}

	private synchronized void showAdBanner() {
		if (!adsEnabled) {
			return;
		}
		if (this instanceof TabActivity) {
		} else {
			try {
				adContainer = (LinearLayout) findViewById(R.id.adsView);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (adContainer != null) {
				if (SettingsStore.isCachedRefreshOn(this)) {
					adContainer.removeAllViews();
					return;
				}
				DisplayMetrics dm = getResources().getDisplayMetrics();
				if (dm.widthPixels <= 480) {
					return;
				}
				if (interstitialAd != null
						&& (adLoadTime != 0
						&& System.currentTimeMillis() - adLoadTime > RemoteConfig.getSessionTimeoutMillis(this)
						|| adLastShownTime != 0 && System.currentTimeMillis() - adLastShownTime > RemoteConfig.getRefreshMinutesMillis(this))) {
					interstitialAd.destroy(this);
					interstitialAd = null;
				}
				if (interstitialAd == null) {
					LinearLayout sink = adContainer;
					AdRequest request = new AdRequest(new AdListener2() {
						@Override
						public void onAdLoaded(Context context, View banner, AdInfo info) {
							LogUtils.logError(tag + decode("", "") + AppUtils.mapCodeToType(info.getResponseInfo()));
							countdownEnabled = (AppUtils.mapCodeToType(info.getResponseInfo()) == AdLoadResult.REFRESHABLE);
							if (countdownEnabled) {
								if (sessionTimer != null) {
									sessionTimer.cancel();
								}
								sessionTimer = new SessionTimer(RemoteConfig.getPollIntervalMillis(BaseActivity.this), 1000);
								sessionTimer.start();
								elapsedTime = 0L;
							} else if (sessionTimer != null) {
								sessionTimer.cancel();
							}
							if (!SettingsStore.isCachedRefreshOn(BaseActivity.this)) {
								sink.removeAllViews();
								sink.addView(banner);
							}
							adLastShownTime = System.currentTimeMillis();
						}

						@Override
						public void onAdImpression(Context context, AdInfo adInfo) {
						}

						@Override
						public void onAdFailedToLoad(AdError2 adError) {
							LogUtils.logError(adError);
							if (interstitialAd != null) {
								interstitialAd.destroy(BaseActivity.this);
								interstitialAd = null;
							}

						}

						@Override
						public void onAdClosed() {
						}
					});
					switch (AppSettings.getAdPlatform(this)) {
						case 2:
							Log.e(decode("", ""), decode("", ""));
							request.addAll(AdFactory.createBannerListFallback(this, R.layout.layout_base, R.layout.layout_base_2, FilterConfig.buildPrimaryList(this)));
							break;
						case 3:
							Log.e(decode("", ""), decode("", ""));
							request.addAll(AdFactory.createBannerListAlt(this, R.layout.layout_base, R.layout.layout_base_2, FilterConfig.buildPrimaryList(this)));
							break;
						default:
							Log.e(decode("", ""), decode("", ""));
							request.addAll(AdFactory.createBannerList(this, R.layout.layout_base, R.layout.layout_base_2, FilterConfig.buildPrimaryList(this)));
							break;
					}
					adLastShownTime = 0;
					this.interstitialAd = new InterstitialAd();
					this.interstitialAd.load(this, request);
					this.adLoadTime = System.currentTimeMillis();
					sessionExpired.removeObservers(this);
					sessionExpired.setValue(false);
					sessionExpired.observe(this, b -> showInterstitialIfReady(request, b));
				}
			}
		}
	}

	private void showInterstitialIfReady(AdRequest request, Boolean b) {
		if (b && interstitialAd != null && request != null && resumed && countdownEnabled) {
			interstitialAd.load(BaseActivity.this, request);
		}
	}

	private void updateBannerVisibility(Integer state) {
		if (adContainer != null) {
			if (state != 1) {
				Log.e(decode("", ""), tag + decode("", ""));
				adContainer.setVisibility(View.VISIBLE);
			} else {
				Log.e(decode("", ""), tag + decode("", ""));
				adContainer.setVisibility(View.GONE);
			}
		}
	}

	public void backupInBackground(String errorMsg, final String backupPath, final boolean showResult) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				AppSettings.reloadData(BaseActivity.this);
				BackupHelper backupHelper = new BackupHelper();
				int result = backupHelper.saveBackup(BaseActivity.this, AppSettings.noteRepository, backupPath);
				Message message = Message.obtain();
				Bundle bundle = new Bundle();
				bundle.putString(decode("", ""), errorMsg);
				bundle.putBoolean(decode("", ""), showResult);
				bundle.putString(decode("", ""), result + decode("", "") + backupPath);
				message.setData(bundle);
				message.what = 125;
				messageHandler.sendMessage(message);
			}
		}).start();
	}
}
