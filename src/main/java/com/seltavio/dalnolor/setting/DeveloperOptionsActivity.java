package com.seltavio.dalnolor.setting;

import app.model.ReminderSettings;
import app.model.TimeRange;
import app.model.CycleSetting;

import app.period.PeriodEntry;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import com.android.billingclient.api.Purchase;
import com.facebook.ads.AdSettings;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.model.Note;
import com.seltavio.dalnolor.subnote.ovulation.OvulationTestScanResultActivity;

import app.backup2.FileUtils;
import app.backup2.FingerprintHelper;
import app.backup2.StorageSpace;
import app.backup2.PermissionHelper;
import app.backup2.ContextMessenger;
import app.backup2.DisplayUtil;
import app.backup2.FilterConfig;

import app.chart.ItemListAdapter2;

import ads.AdsInitializer;
import app.util2.ToastUtils;

import app.common.AppSettings;
import app.common.AppState;
import app.common.RemoteConfig;
import app.common.SettingsStore;

import app.dialog.ListPopup;
import app.dialog.ThemedAlertDialog;

import app.assetcache.ThemeUtils;

import app.autocheck.AnalyticsTracker;

import app.promo.BannerHelper;

import buildinfo.DebugFlags;

import app.prefs.PrefsHelper;


import reminder.ReminderNotifier;

import billing.BillingManager;
import billing.PurchaseDialogBase;

import billing.client.BillingClientHolder;

import billing.listener.ConsumeListener;
import billing.listener.PurchaseQueryListener;

import app.network.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Properties;
import java.util.Random;

import org.json.JSONObject;

import static app.text.StringDecoder.decode;

public class DeveloperOptionsActivity extends PurchaseDialogBase implements OnItemClickListener {
	private ListView listView;
	private final int MSG_UPDATE = 0;
	private final int MSG_DONE = 1;
	private final int MSG_FAILED = 2;
	private ProgressDialog progressDialog6;
	private ArrayList<ReminderSettings> items;
	private ItemListAdapter2 adapter;
	private FirebaseUser user;
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_UPDATE:
					if (progressDialog6.isShowing()) {
						ProgressDialog progressDialog = progressDialog6;
						StringBuilder builder = new StringBuilder();
						builder.append(decode("", ""));
						builder.append(msg.obj);
						builder.append(" ");
						int i = 1;
						if (msg.arg1 != 1) {
							i = 0;
						}
						builder.append(i != 0 ? decode("", "") : decode("", ""));
						builder.append("\n\n");
						builder.append(msg.arg2);
						builder.append(decode("", ""));
						progressDialog.setMessage(builder.toString());
					}
					break;
				case MSG_DONE:
					if (progressDialog6.isShowing()) {
						progressDialog6.dismiss();
					}
					break;

				case MSG_FAILED:
					if (progressDialog6.isShowing()) {
						progressDialog6.dismiss();
					}
					ContextMessenger.showMessageWithExtra(new WeakReference(DeveloperOptionsActivity.this), decode("", ""), "");
					break;
			}
		}
	};

	@Override
	public void setupTitle() {
		screenName = decode("", "");
	}

	public void findViews() {
		applyToolbarAndBackground();
		listView = (ListView) findViewById(R.id.list_view);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 101) {
			buildItems();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.developer_options);
		findViews();
		setupAdapter();
		setupView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		ReminderSettings row = items.get(position);
		switch (row.getDuration()) {
			case R.string.developer_options_item:
				FilterConfig.includeFirstGroup = !FilterConfig.includeFirstGroup;
				this.buildItems();
				break;
			case R.string.developer_options_item_2:
				FilterConfig.includeThirdGroup = !FilterConfig.includeThirdGroup;
				this.buildItems();
				break;
			case R.string.developer_options_item_3:
				FilterConfig.includeSecondGroup = !FilterConfig.includeSecondGroup;
				this.buildItems();
				break;
			case R.string.developer_options_item_4:
				FilterConfig.includeSeventhGroup = !FilterConfig.includeSeventhGroup;
				this.buildItems();
				break;
			case R.string.developer_options_item_5:
				FilterConfig.includeSixthGroup = !FilterConfig.includeSixthGroup;
				this.buildItems();
				break;
			case R.string.developer_options_item_6:
				FilterConfig.includeFifthGroup = !FilterConfig.includeFifthGroup;
				this.buildItems();
				break;
			case R.string.developer_options_item_7:
				FilterConfig.includeFourthGroup = !FilterConfig.includeFourthGroup;
				this.buildItems();
				break;
			case R.string.developer_options_item_8:
				FilterConfig.includeEighthGroup = !FilterConfig.includeEighthGroup;
				this.buildItems();
				break;
			case R.string.developer_options_item_9:
				FilterConfig.includeNinthGroup = !FilterConfig.includeNinthGroup;
				this.buildItems();
				break;
			case R.string.developer_options_item_10:
				FilterConfig.includeFirstVariant = !FilterConfig.includeFirstVariant;
				this.buildItems();
				break;
			case R.string.developer_options_item_11:
				FilterConfig.includeSecondVariant = !FilterConfig.includeSecondVariant;
				this.buildItems();
				break;
			case R.string.reminders_text141:
				boolean isAlarm = AnalyticsTracker.getInstance().isReminderType(this);
				AnalyticsTracker.getInstance().setReminderType(this, !isAlarm);
				ContextMessenger.showMessage(new WeakReference(this), AnalyticsTracker.getInstance().isReminderType(this) ?
						decode("",
								"") : decode("", ""));
				this.buildItems();
				break;
			case R.string.developer_options_item_12:
				AppState.getInstance().premiumPreview = !AppState.getInstance().premiumPreview;
				this.buildItems();
				break;
			case R.string.developer_options_item_13:
				AppState.getInstance().forceNewUser = !AppState.getInstance().forceNewUser;
				this.buildItems();
				break;
			case R.string.developer_options_item_14:
				BillingClientHolder.getInstance().queryPurchases(this, new PurchaseQueryListener() {
					@Override
					public void onQueryFailed(String error) {

					}

					@Override
					public void onQueryResult(ArrayList<Purchase> purchases) {
						for (int i = 0; i < purchases.size(); i++) {
							Purchase purchase = purchases.get(i);
							if (purchase.getProducts().contains(decode("",
									"")) || purchase.getProducts().contains(decode("", "")) || purchase.getProducts().contains(decode("", ""))) {
								ToastUtils.showToastOnce(new WeakReference(DeveloperOptionsActivity.this), decode("", ""));
								BillingClientHolder.getInstance().consumePurchase(DeveloperOptionsActivity.this, purchase, new ConsumeListener() {
									@Override
									public void onConsumeSuccess(String purchaseToken) {
										ToastUtils.showToastOnce(new WeakReference(DeveloperOptionsActivity.this), decode("", ""));
										new Handler(Looper.getMainLooper()).post(new Runnable() {
											@Override
											public void run() {
												buildItems();
											}
										});
									}

									@Override
									public void onConsumeFailed(String error) {
										SettingsStore.saveStoredFlagQ(DeveloperOptionsActivity.this, false);
										SharedPreferences sp = AppSettings.getPrefs(DeveloperOptionsActivity.this);
										sp.edit().putInt(decode("", ""), -1).apply();
										ToastUtils.showToastOnce(new WeakReference(DeveloperOptionsActivity.this), decode("", ""));
										new Handler(Looper.getMainLooper()).post(new Runnable() {
											@Override
											public void run() {
												buildItems();
											}
										});
									}

									@Override
									public void onInitFailed(String error) {

									}
								});
								break;
							}
						}
					}

					@Override
					public void onInitFailed(String error) {

					}
				});
				this.buildItems();
				break;
			case R.string.developer_options_item_22:
				AppState.getInstance().bannerDebug = !AppState.getInstance().bannerDebug;
				this.buildItems();
				break;
			case R.string.developer_options_item_33:
				AppState.getInstance().forceRating = !AppState.getInstance().forceRating;
				this.buildItems();
				break;
			case R.string.developer_options_item_34:
				AppState.getInstance().notificationLogging = !AppState.getInstance().notificationLogging;
				this.buildItems();
				break;
			case R.string.developer_options_item_37:
				final int[] select = {0};
				String[] resArr = {decode("", ""), decode("", ""), decode("", ""), decode("", "")};
				AlertDialog.Builder adb = new AlertDialog.Builder(this);
				adb.setSingleChoiceItems(resArr, select[0], new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int index) {
						select[0] = index;
					}
				});
				adb.setPositiveButton(decode("", ""), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int index) {
						OvulationTestScanResultActivity.Companion.start(DeveloperOptionsActivity.this,
								"", System.currentTimeMillis(), select[0]);
					}
				});
				adb.setNegativeButton(decode("", ""), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int index) {
					}
				});
				adb.show();
				break;
			case R.string.developer_options_item_38:
				AppState.getInstance().forceGuide = !AppState.getInstance().forceGuide;
				this.buildItems();
				break;
			case R.string.developer_options_item_39:
				AppState.getInstance().forceTips = !AppState.getInstance().forceTips;
				this.buildItems();
				break;
			case R.string.developer_options_item_40:
				AppState.getInstance().forceSurvey = !AppState.getInstance().forceSurvey;
				this.buildItems();
				break;
			case R.string.developer_options_item_41:
				BillingManager.instance.initBilling(this);
				this.buildItems();
				break;
			case R.string.developer_options_item_42:
				AppState.getInstance().pregDataLoaded = !AppState.getInstance().pregDataLoaded;
				this.buildItems();
				break;
			case R.string.enable_backup:
				SettingsStore.saveAndNotifyFlag(this, !SettingsStore.isTrackingEnabled(this));
				this.buildItems();
				break;
			case R.string.feedback_backup_note:
				SettingsStore.saveSecretFlag(this, !SettingsStore.isFirstRunFlag(this));
				this.buildItems();
				break;
			case R.string.backup_storage:
				SettingsStore.saveDebugLevel(this, !SettingsStore.isDebugEnabled(this));
				this.buildItems();
				break;
			case R.string.filter_dialey:
				SettingsStore.saveFirstRunFlag(this, !SettingsStore.isPromptEnabled(this));
				this.buildItems();
				break;
			case R.string.basal_temperature:
				SettingsStore.saveAnalyticsOn(this, !SettingsStore.isRatingEnabled(this));
				this.buildItems();
				break;
			case R.string.enable_pregnancy_mode:
				SettingsStore.saveEmailFlag(this, !SettingsStore.isCompactMode(this));
				this.buildItems();
				break;
			case R.string.closed_25_key_5:
				SettingsStore.saveDeadlineFlag(this, !SettingsStore.isAdsEnabled(this));
				this.buildItems();
				break;
			case R.string.developer_options_item_15:
				AppState.getInstance().remoteConfigDebug = !AppState.getInstance().remoteConfigDebug;
				this.buildItems();
				break;
			case R.string.developer_options_item_16:
				AppState.getInstance().syncDebug = !AppState.getInstance().syncDebug;
				this.buildItems();
				break;
			case R.string.msg_debug_info:
				AlertDialog.Builder builder = new ThemedAlertDialog.ThemedBuilder(this);
				builder.setMessage(buildDebugInfo(this));
				builder.setPositiveButton(this.getString(R.string.alert_ok), null);
				builder.show();
				break;
			case R.string.developer_options_item_17:
				AppState.getInstance().adTestMode = !AppState.getInstance().adTestMode;
				this.buildItems();
				break;
			case R.string.developer_options_item_18:
				this.uploadFile(this.getString(R.string.developer_options_item_18), decode("", ""));
				break;
			case R.string.developer_options_item_19:
				AppState.getInstance().backupDebug = !AppState.getInstance().backupDebug;
				this.buildItems();
				break;
			case R.string.developer_options_item_20:
				this.clearAllData();
				break;
			case R.string.developer_options_item_21:
				this.uploadFile(this.getString(R.string.developer_options_item_21), decode("", ""));
				break;
			case R.string.developer_options_item_23:
				final String[] cities = {decode("", ""),
						decode("", ""),
						decode("", ""),
						decode("", ""),
						decode("", ""),
						decode("", ""),
						decode("", ""),
						decode("", ""),
						decode("", "")};
				ListPopup.showListPopup(this, view.findViewById(R.id.item_image),
						cities, 0, new ListPopup.ItemClickListener() {
							@Override
							public void onClick(int which) {
								switch (which) {
									case 0:
										generateTestData(7);
										break;
									case 1:
										generateTestData(30);
										break;
									case 2:
										generateTestData(92);
										break;
									case 3:
										generateTestData(365);
										break;
									case 4:
										confirmYearsGeneration(5);
										break;
									case 5:
										confirmYearsGeneration(10);
										break;
									case 6:
										confirmYearsGeneration(15);
										break;
									case 7:
										confirmYearsGeneration(30);
										break;
									default:
										generateTestData(1);
										break;
								}
							}
						});
				break;
			case R.string.developer_options_item_24:
				AppState.getInstance().adLogging = !AppState.getInstance().adLogging;
				this.buildItems();
				break;
			case R.string.developer_options_item_25:
				AppState.getInstance().adIntervalIgnored = !AppState.getInstance().adIntervalIgnored;
				this.buildItems();
				break;
			case R.string.developer_options_item_26:
				AppState.getInstance().adDebug = !AppState.getInstance().adDebug;
				this.buildItems();
				break;
			case R.string.developer_options_item_27:
				AdsInitializer.init(this);
				AdSettings.addTestDevice(decode("", ""));
				break;
			case R.string.developer_options_item_28:
				final EditText editText = new EditText(this);
				editText.setHint(decode("", ""));
				editText.setText("");
				new AlertDialog.Builder(this).setTitle(decode("", ""))
						.setMessage(decode("", ""))
						.setView(editText).setPositiveButton(decode("", ""), (dialog, which) -> addTestDevice(editText, dialog, which))
						.setNegativeButton(decode("", ""), null).show();
				break;
			case R.string.developer_options_item_29:
				final ReminderNotifier reminderNotifier1 = new ReminderNotifier();
				reminderNotifier1.checkAndNotify(this, 1, 1);
				reminderNotifier1.checkAndNotify(this, 2, 1);
				reminderNotifier1.checkAndNotify(this, 4, 1);
				reminderNotifier1.checkAndNotify(this, 64, 1);
				break;
			case R.string.developer_options_item_30:
				final ReminderNotifier reminderNotifier2 = new ReminderNotifier();
				reminderNotifier2.checkAndNotify(this, 3, 1);
				reminderNotifier2.checkAndNotify(this, 6, 1);
				reminderNotifier2.checkAndNotify(this, 7, 1);
				reminderNotifier2.checkAndNotify(this, 5, 1);
				reminderNotifier2.checkAndNotify(this, 8, 1);
				break;
			case R.string.developer_options_item_31:
				final ReminderNotifier reminderNotifier3 = new ReminderNotifier();
				reminderNotifier3.checkAndNotify(this, 11, 1);
				reminderNotifier3.checkAndNotify(this, 12, 1);
				break;
			case R.string.developer_options_item_32:
				AppState.getInstance().reminderTest = !AppState.getInstance().reminderTest;
				this.buildItems();
				break;
			case R.string.developer_options_item_35:
				AppState.getInstance().notificationVibrate = !AppState.getInstance().notificationVibrate;
				this.buildItems();
				break;
			case R.string.developer_options_item_36:
				AppState.getInstance().notificationSound = !AppState.getInstance().notificationSound;
				this.buildItems();
				break;
			case R.string.userdata_backup_2:
				SettingsStore.saveBackgroundEnabled(this, !SettingsStore.isDeferredOn(this));
				this.buildItems();
				break;
			case R.string.developer_options_item_43:
				AppState.getInstance().forceNewFeature = !AppState.getInstance().forceNewFeature;
				this.buildItems();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void confirmYearsGeneration(final int count) {
		AlertDialog.Builder builder = new ThemedAlertDialog.ThemedBuilder(this);
		builder.setMessage(decode("", ""));
		builder.setPositiveButton(getString(R.string.alert_yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				generateTestData(count * 365);
			}
		});
		builder.setNegativeButton(getString(R.string.alert_no), null);
		builder.show();
	}

	// Fills the database with random notes for the given number of past days
	private void generateTestData(final int days) {
		progressDialog6 = new ProgressDialog(this, ThemeUtils.getDialogTheme(this));
		progressDialog6.setMessage(decode("", ""));
		progressDialog6.setCancelable(false);
		progressDialog6.show();
		new Thread() {
			@Override
			public void run() {
				if (AppSettings.dbHelper.countNotes(DeveloperOptionsActivity.this) != 0
						&& !AppSettings.dbHelper.deleteAllNotes(DeveloperOptionsActivity.this)
						|| AppSettings.getPeriods(DeveloperOptionsActivity.this).size() != 0
						&& !AppSettings.dbHelper.deleteAllPeriods(DeveloperOptionsActivity.this)) {
					Message message = Message.obtain();
					message.what = MSG_FAILED;
					handler.sendMessage(message);
				} else {
					AppSettings.setDataLoaded(DeveloperOptionsActivity.this, false);
					Calendar calendar = Calendar.getInstance();
					calendar.set(Calendar.HOUR_OF_DAY, 0);
					calendar.set(Calendar.MINUTE, 0);
					calendar.set(Calendar.SECOND, 0);
					calendar.set(Calendar.MILLISECOND, 0);
					calendar.add(Calendar.DAY_OF_YEAR, 1);
					for (int day = 0; day < days; day++) {
						calendar.add(Calendar.DAY_OF_YEAR, -1);
						long time = calendar.getTimeInMillis();
						if (day != 0 && day % 28 == 0) {
							PeriodEntry period = new PeriodEntry();
							period.setMenses_start(time);
							period.setMenses_length(3);
							AppSettings.DateMath.addPeriod(DeveloperOptionsActivity.this, AppSettings.dbHelper, period, true, false);
						}
						Note note = new Note();
						note.setDate(time);
						note.setUid(0);
						note.setNote("");
						note.setPill("");
						note.setHeight(0.0);
						note.setLastTestInput(decode("", ""));
						note.setLastCMInput(decode("", ""));
						note.setLastCMSympInput(decode("", ""));
						note.setFrequencyTaken("");
						Random sleepRandom = new Random();
						ArrayList<TimeRange> sleepItems = new ArrayList<>();
						sleepItems.add(new TimeRange(note.getDBDate(), 0L, 120));
						if (sleepRandom.nextInt(10) % 2 == 0) {
							sleepItems.add(new TimeRange(note.getDBDate(), 300L, 180));
						}
						if (sleepRandom.nextInt(10) % 2 == 0) {
							sleepItems.add(new TimeRange(note.getDBDate(), 700L, 240));
						}
						note.setSleepItems(sleepItems);
						BigDecimal temperature = BigDecimal.valueOf(new Random().nextDouble());
						RoundingMode mode = RoundingMode.HALF_UP;
						note.setTemperature(temperature.setScale(2, mode).doubleValue() * 10.0 + 32.0);
						note.setWeight(BigDecimal.valueOf(new Random().nextDouble()).setScale(2, mode).doubleValue()
								* 10.0 + 110.0);
						Random symptomRandom = new Random();
						StringBuffer symptoms = new StringBuffer();
						if (symptomRandom.nextInt(10) % 2 == 0) {
							symptoms.append(decode("", ""));
						}
						if (symptomRandom.nextInt(10) % 2 == 0) {
							symptoms.append(decode("", ""));
						}
						if (symptomRandom.nextInt(10) % 2 == 0) {
							symptoms.append(decode("", ""));
						}
						if (symptomRandom.nextInt(10) % 2 == 0) {
							symptoms.append(decode("", ""));
						}
						if (symptomRandom.nextInt(10) % 2 == 0) {
							symptoms.append(decode("", ""));
						}
						if (symptomRandom.nextInt(10) % 2 == 0) {
							symptoms.append(decode("", ""));
						}
						if (symptomRandom.nextInt(10) % 2 == 0) {
							symptoms.append(decode("", ""));
						}
						note.setSymptoms(symptoms.toString());
						Random moodRandom = new Random();
						StringBuffer moods = new StringBuffer();
						if (moodRandom.nextInt(10) % 2 == 0) {
							moods.append(decode("", ""));
						}
						if (moodRandom.nextInt(10) % 2 == 0) {
							moods.append(decode("", ""));
						}
						if (moodRandom.nextInt(10) % 2 == 0) {
							moods.append(decode("", ""));
						}
						if (moodRandom.nextInt(10) % 2 == 0) {
							moods.append(decode("", ""));
						}
						if (moodRandom.nextInt(10) % 2 == 0) {
							moods.append(decode("", ""));
						}
						if (moodRandom.nextInt(10) % 2 == 0) {
							moods.append(decode("", ""));
						}
						if (moodRandom.nextInt(10) % 2 == 0) {
							moods.append(decode("", ""));
						}
						note.setMoods(moods.toString());
						note.setOvulation_test(new Random().nextInt(10) % 2 == 0 ? 1 : -1);
						note.setFertility_test(new Random().nextInt(4));
						int pregnancy = new Random().nextInt(10) % 3;
						if (pregnancy != 0) {
							if (pregnancy != 1) {
								if (pregnancy == 2) {
									note.setPregnancy_test(2);
								}
							} else {
								note.setPregnancy_test(-1);
							}
						} else {
							note.setPregnancy_test(1);
						}
						note.setCervicalPosition(new Random().nextInt(4));
						note.setCervicalTexture(new Random().nextInt(4));
						note.setCervix(new Random().nextInt(4));
						note.setIntimate(new Random().nextInt(10) % 2 == 0);
						if (note.isIntimate()) {
							note.setMasturbation(new Random().nextInt(10) % 2 == 0);
							note.setPillAfter(new Random().nextInt(10) % 2 == 0);
							note.setSextimes(new Random().nextInt(10) + 1);
							note.setOrgansm(new Random().nextInt(10) % 2 == 0 ? 1 : 2);
							note.setCondom(new Random().nextInt(10) % 2 == 0 ? 0 : 1);
						} else {
							note.setMasturbation(false);
							note.setPillAfter(false);
							note.setSextimes(1);
							note.setOrgansm(0);
							note.setCondom(-1);
						}
						note.setDry(new Random().nextInt(10) % 2 == 0 ? 2 : 0);
						note.setSticky(new Random().nextInt(10) % 2 == 0 ? 2 : 0);
						note.setCreamy(new Random().nextInt(10) % 2 == 0 ? 2 : 0);
						note.setWatery(new Random().nextInt(10) % 2 == 0 ? 2 : 0);
						note.setEgg(new Random().nextInt(10) % 2 == 0 ? 2 : 0);
						ArrayList<CycleSetting> waterItems = new ArrayList<>();
						for (int cup = 0; cup < new Random().nextInt(10); cup++) {
							waterItems.add(new CycleSetting(300, 0));
						}
						note.setWaterItems(waterItems);
						note.setLochia(new Random().nextInt(10) % 5 - 1);
						ArrayList<Integer> breast = new ArrayList<>();
						Random breastRandom = new Random();
						if (breastRandom.nextInt(10) % 2 == 0) {
							breast.add(Integer.valueOf(0));
						} else {
							if (breastRandom.nextInt(10) % 2 == 0) {
								breast.add(Integer.valueOf(1));
							}
							if (breastRandom.nextInt(10) % 2 == 0) {
								breast.add(Integer.valueOf(2));
							}
							if (breastRandom.nextInt(10) % 2 == 0) {
								breast.add(Integer.valueOf(3));
							}
							if (breastRandom.nextInt(10) % 2 == 0) {
								breast.add(Integer.valueOf(4));
							}
							if (breastRandom.nextInt(10) % 2 == 0) {
								breast.add(Integer.valueOf(5));
							}
							if (breastRandom.nextInt(10) % 2 == 0) {
								breast.add(Integer.valueOf(6));
							}
							if (breastRandom.nextInt(10) % 2 == 0) {
								breast.add(Integer.valueOf(7));
							}
						}
						note.setBreast(breast);
						int inserted = AppSettings.dbHelper.insertNote(DeveloperOptionsActivity.this, note) ? 1 : 0;
						Message message = Message.obtain();
						int what;
						if (day == days - 1) {
							what = MSG_DONE;
						} else {
							what = MSG_UPDATE;
						}
						message.what = what;
						if (what == MSG_DONE) {
							AppSettings.reloadData(DeveloperOptionsActivity.this);
						}
						message.arg1 = inserted;
						message.arg2 = days - day - 1;
						message.obj = note.getDBDate();
						handler.sendMessage(message);
					}
					AppSettings.reloadData(DeveloperOptionsActivity.this);
				}
			}
		}.start();
	}

	public void setupAdapter() {
		FirebaseAuth auth = FirebaseAuth.getInstance();
		user = auth.getCurrentUser();
		items = new ArrayList<ReminderSettings>();
		adapter = new ItemListAdapter2(this, items);
		listView.setAdapter(adapter);
		this.buildItems();
	}

	public void setupView() {
		setTitle(getString(R.string.more_developer_options));
		listView.setOnItemClickListener(this);
	}

	private void buildItems() {
		items.clear();

		ReminderSettings r0 = new ReminderSettings();
		r0.setVersion(0);
		r0.setDuration(R.string.msg_debug_info);
		r0.setUrl(this.getString(r0.getDuration()));
		items.add(r0);

		ReminderSettings r8 = new ReminderSettings();
		r8.setVersion(10);
		r8.setSound(false);
		items.add(r8);

		if (!DebugFlags.isRelease()) {
			ReminderSettings r1 = new ReminderSettings();
			r1.setVersion(1);
			r1.setDuration(R.string.enable_backup);
			r1.setUrl(this.getString(r1.getDuration()));
			r1.setVibrate(SettingsStore.isTrackingEnabled(this));
			items.add(r1);

			ReminderSettings r2 = new ReminderSettings();
			r2.setVersion(1);
			r2.setDuration(R.string.backup_storage);
			r2.setUrl(this.getString(r2.getDuration()));
			r2.setVibrate(SettingsStore.isDebugEnabled(this));
			items.add(r2);

			ReminderSettings r3 = new ReminderSettings();
			r3.setVersion(1);
			r3.setDuration(R.string.feedback_backup_note);
			r3.setUrl(this.getString(r3.getDuration()));
			r3.setVibrate(SettingsStore.isFirstRunFlag(this));
			items.add(r3);

			ReminderSettings r9 = new ReminderSettings();
			r9.setVersion(1);
			r9.setDuration(R.string.userdata_backup_2);
			r9.setUrl(this.getString(r9.getDuration()));
			r9.setVibrate(SettingsStore.isDeferredOn(this));
			items.add(r9);
		}

		ReminderSettings r201 = new ReminderSettings();
		r201.setVersion(1);
		r201.setDuration(R.string.reminders_text141);
		r201.setUrl(this.getString(r201.getDuration()).toLowerCase()
				+ (AnalyticsTracker.getInstance().isReminderType(this) ?
				decode("", "") : decode("", "g0Meugm2")));
		r201.setVibrate(AnalyticsTracker.getInstance().isReminderType(this));
		items.add(r201);

		ReminderSettings r703 = new ReminderSettings();
		r703.setVersion(1);
		r703.setDuration(R.string.developer_options_item_42);
		r703.setUrl(this.getString(r703.getDuration()));
		r703.setVibrate(AppState.getInstance().pregDataLoaded);
		items.add(r703);

		ReminderSettings r31 = new ReminderSettings();
		r31.setVersion(11);
		r31.setDuration(R.string.developer_options_item_41);
		r31.setUrl(this.getString(r31.getDuration()));
		r31.setTitle(SettingsStore.isCachedRefreshOn(this) +
				decode("", "") + AppSettings.getAppStatus(this));
		items.add(r31);

		if (SettingsStore.isCachedRefreshOn(this)) {
			ReminderSettings r41 = new ReminderSettings();
			r41.setVersion(0);
			r41.setDuration(R.string.developer_options_item_14);
			r41.setUrl(this.getString(r41.getDuration()).toLowerCase());
			items.add(r41);
		}

		ReminderSettings r601 = new ReminderSettings();
		r601.setVersion(1);
		r601.setDuration(R.string.developer_options_item_26);
		r601.setUrl(this.getString(r601.getDuration()).toLowerCase());
		r601.setVibrate(AppState.getInstance().adDebug);
		items.add(r601);

		ReminderSettings r20 = new ReminderSettings();
		r20.setVersion(1);
		r20.setDuration(R.string.developer_options_item_10);
		r20.setUrl(this.getString(r20.getDuration()).toLowerCase());
		r20.setVibrate(FilterConfig.includeFirstVariant);
		items.add(r20);

		ReminderSettings r22 = new ReminderSettings();
		r22.setVersion(1);
		r22.setDuration(R.string.developer_options_item_11);
		r22.setUrl(this.getString(r22.getDuration()).toLowerCase());
		r22.setVibrate(FilterConfig.includeSecondVariant);
		items.add(r22);

		ReminderSettings r66 = new ReminderSettings();
		r66.setVersion(1);
		r66.setDuration(R.string.developer_options_item_17);
		r66.setUrl(this.getString(r66.getDuration()).toLowerCase());
		r66.setVibrate(AppState.getInstance().adTestMode);
		items.add(r66);

		ReminderSettings r61 = new ReminderSettings();
		r61.setVersion(1);
		r61.setDuration(R.string.developer_options_item_24);
		r61.setUrl(this.getString(r61.getDuration()).toLowerCase());
		r61.setVibrate(AppState.getInstance().adLogging);
		items.add(r61);

		ReminderSettings r12 = new ReminderSettings();
		r12.setVersion(1);
		r12.setDuration(R.string.developer_options_item);
		r12.setUrl(this.getString(r12.getDuration()).toLowerCase());
		r12.setVibrate(FilterConfig.includeFirstGroup);
		items.add(r12);

		ReminderSettings r13 = new ReminderSettings();
		r13.setVersion(1);
		r13.setDuration(R.string.developer_options_item_3);
		r13.setUrl(this.getString(r13.getDuration()).toLowerCase());
		r13.setVibrate(FilterConfig.includeSecondGroup);
		items.add(r13);

		ReminderSettings r14 = new ReminderSettings();
		r14.setVersion(0);
		r14.setDuration(R.string.developer_options_item_27);
		r14.setUrl(this.getString(r14.getDuration()));
		items.add(r14);

		ReminderSettings r19 = new ReminderSettings();
		r19.setVersion(0);
		r19.setDuration(R.string.developer_options_item_28);
		r19.setUrl(this.getString(r19.getDuration()));
		items.add(r19);

		ReminderSettings r15 = new ReminderSettings();
		r15.setVersion(1);
		r15.setDuration(R.string.developer_options_item_2);
		r15.setUrl(this.getString(r15.getDuration()).toLowerCase());
		r15.setVibrate(FilterConfig.includeThirdGroup);
		items.add(r15);

		ReminderSettings r17 = new ReminderSettings();
		r17.setVersion(1);
		r17.setDuration(R.string.developer_options_item_6);
		r17.setUrl(this.getString(r17.getDuration()).toLowerCase());
		r17.setVibrate(FilterConfig.includeFifthGroup);
		items.add(r17);

		ReminderSettings r16 = new ReminderSettings();
		r16.setVersion(1);
		r16.setDuration(R.string.developer_options_item_5);
		r16.setUrl(this.getString(r16.getDuration()).toLowerCase());
		r16.setVibrate(FilterConfig.includeSixthGroup);
		items.add(r16);

		ReminderSettings r18 = new ReminderSettings();
		r18.setVersion(1);
		r18.setDuration(R.string.developer_options_item_4);
		r18.setUrl(this.getString(r18.getDuration()).toLowerCase());
		r18.setVibrate(FilterConfig.includeSeventhGroup);
		items.add(r18);

		ReminderSettings r1000 = new ReminderSettings();
		r1000.setVersion(1);
		r1000.setDuration(R.string.developer_options_item_8);
		r1000.setUrl(this.getString(r1000.getDuration()).toLowerCase());
		r1000.setVibrate(FilterConfig.includeEighthGroup);
		items.add(r1000);

		ReminderSettings r1001 = new ReminderSettings();
		r1001.setVersion(1);
		r1001.setDuration(R.string.developer_options_item_9);
		r1001.setUrl(this.getString(r1001.getDuration()).toLowerCase());
		r1001.setVibrate(FilterConfig.includeNinthGroup);
		items.add(r1001);

		ReminderSettings r160 = new ReminderSettings();
		r160.setVersion(1);
		r160.setDuration(R.string.developer_options_item_25);
		r160.setUrl(this.getString(r160.getDuration()).toLowerCase());
		r160.setVibrate(AppState.getInstance().adIntervalIgnored);
		items.add(r160);

		ReminderSettings ra = new ReminderSettings();
		ra.setVersion(10);
		ra.setSound(false);
		items.add(ra);

		ReminderSettings rb = new ReminderSettings();
		rb.setVersion(11);
		rb.setDuration(R.string.developer_options_item_20);
		rb.setUrl(this.getString(rb.getDuration()));
		items.add(rb);

		ReminderSettings r21 = new ReminderSettings();
		r21.setVersion(1);
		r21.setDuration(R.string.developer_options_item_19);
		r21.setUrl(this.getString(r21.getDuration()).toLowerCase());
		r21.setVibrate(AppState.getInstance().backupDebug);
		items.add(r21);

		ReminderSettings r24 = new ReminderSettings();
		r24.setVersion(10);
		r24.setSound(false);
		items.add(r24);

		ReminderSettings r2231 = new ReminderSettings();
		r2231.setVersion(11);
		r2231.setDuration(R.string.developer_options_text_2);
		r2231.setUrl(this.getString(r2231.getDuration()));
		String ups;
		ups = RemoteConfig.getPrimaryValue(this);
		String setId = SettingsStore.getSavedCity(this);
		StringBuilder builder = new StringBuilder();
		builder.append(decode("", ""));
		if (!TextUtils.isEmpty(ups)) {
			try {
				long id = new JSONObject(ups).optLong(decode("", ""));
				builder.append(decode("", ""));
				builder.append(id);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		builder.append(decode("", ""));
		if (!TextUtils.isEmpty(setId)) {
			try {
				long id = new JSONObject(setId).optLong(decode("", ""));
				builder.append(decode("", ""));
				builder.append(id);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		r2231.setTitle(builder.toString());
		items.add(r2231);

		ReminderSettings r6 = new ReminderSettings();
		r6.setVersion(1);
		r6.setDuration(R.string.developer_options_item_15);
		r6.setUrl(this.getString(r6.getDuration()));
		r6.setVibrate(AppState.getInstance().remoteConfigDebug);
		items.add(r6);

		ReminderSettings r207 = new ReminderSettings();
		r207.setVersion(10);
		r207.setSound(false);
		items.add(r207);

		ReminderSettings r205 = new ReminderSettings();
		r205.setVersion(1);
		r205.setDuration(R.string.developer_options_item_22);
		r205.setUrl(this.getString(r205.getDuration()).toLowerCase());
		r205.setVibrate(AppState.getInstance().bannerDebug);
		items.add(r205);

		ReminderSettings r25 = new ReminderSettings();
		r25.setVersion(11);
		r25.setDuration(R.string.developer_options_text_3);
		r25.setUrl(this.getString(r25.getDuration()));
		String ups2;
		ups2 = RemoteConfig.getHelpText(this);
		String setId2 = SettingsStore.getSavedTag(this);
		StringBuilder builder2 = new StringBuilder();
		builder2.append(decode("", ""));
		builder2.append(AppSettings.getRecordCount(this));
		builder2.append(decode("", ""));
		builder2.append(AppSettings.getRecordTotal(this));
		builder2.append(decode("", ""));
		if (!TextUtils.isEmpty(ups2)) {
			try {
				JSONObject j = new JSONObject(ups2);
				long id = j.optLong(decode("", ""));
				int code = j.optInt(decode("", ""));
				builder2.append(decode("", ""));
				builder2.append(code);
				builder2.append(decode("", ""));
				builder2.append(decode("", ""));
				builder2.append(id);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		builder2.append(decode("", ""));
		if (!TextUtils.isEmpty(setId2)) {
			try {
				JSONObject j = new JSONObject(setId2);
				long id = j.optLong(decode("", ""));
				int code = j.optInt(decode("", ""));
				builder2.append(decode("", ""));
				builder2.append(code);
				builder2.append(decode("", ""));
				builder2.append(decode("", ""));
				builder2.append(id);
				builder2.append(decode("", ""));
				builder2.append(new File(BannerHelper.getBannerDir(this, code).getAbsolutePath() + decode("", "")).exists());
				builder2.append(decode("", ""));
				builder2.append(new File(BannerHelper.getBannerDir(this, code).getAbsolutePath() + decode("", "")).exists());
				builder2.append(decode("", ""));
				builder2.append(new File(BannerHelper.getBannerDir(this, code).getAbsolutePath() + decode("", "")).exists());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		builder2.append(decode("", ""));
		r25.setTitle(builder2.toString());
		items.add(r25);

		ReminderSettings r224 = new ReminderSettings();
		r224.setVersion(11);
		r224.setDuration(R.string.developer_options_text_4);
		r224.setUrl(this.getString(r224.getDuration()));
		String ups3;
		ups3 = RemoteConfig.getFallbackText(this);
		String setId3 = SettingsStore.getSavedToken(this);
		StringBuilder builder3 = new StringBuilder();
		builder3.append(decode("", ""));
		SettingsStore.isCachedFlagSet(this);
		builder3.append(AppState.getInstance().promoStatus);
		builder3.append(decode("", ""));
		if (!TextUtils.isEmpty(ups3)) {
			try {
				JSONObject j = new JSONObject(ups3);
				long id = j.optLong(decode("", ""));
				int code = j.optInt(decode("", ""));
				builder3.append(decode("", ""));
				builder3.append(code);
				builder3.append(decode("", ""));
				builder3.append(decode("", ""));
				builder3.append(id);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		builder3.append(decode("", ""));
		if (!TextUtils.isEmpty(setId3)) {
			try {
				JSONObject j = new JSONObject(setId3);
				long id = j.optLong(decode("", ""));
				int code = j.optInt(decode("", ""));
				builder3.append(decode("", ""));
				builder3.append(code);
				builder3.append(decode("", ""));
				builder3.append(decode("", ""));
				builder3.append(id);
				builder3.append(decode("", ""));
				builder3.append(new File(BannerHelper.getPromoDir(this, code).getAbsolutePath() + decode("", "")).exists());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		builder3.append(decode("", ""));
		r224.setTitle(builder3.toString());
		items.add(r224);

		ReminderSettings r2401 = new ReminderSettings();
		r2401.setVersion(10);
		r2401.setSound(false);
		items.add(r2401);

		ReminderSettings r240 = new ReminderSettings();
		r240.setVersion(11);
		r240.setDuration(R.string.developer_options_item_23);
		r240.setUrl(this.getString(r240.getDuration()));
		r240.setTitle(decode("", ""));
		items.add(r240);

		if (user != null) {
			ReminderSettings r23 = new ReminderSettings();
			r23.setVersion(0);
			r23.setDuration(R.string.developer_options_item_18);
			r23.setUrl(this.getString(r23.getDuration()));
			items.add(r23);

			ReminderSettings r60 = new ReminderSettings();
			r60.setVersion(0);
			r60.setDuration(R.string.developer_options_item_21);
			r60.setUrl(this.getString(r60.getDuration()));
			items.add(r60);
		}

		ReminderSettings r0111 = new ReminderSettings();
		r0111.setVersion(10);
		r0111.setSound(false);
		items.add(r0111);

		ReminderSettings r40 = new ReminderSettings();
		r40.setVersion(1);
		r40.setDuration(R.string.developer_options_item_34);
		r40.setUrl(this.getString(r40.getDuration()).toLowerCase());
		r40.setVibrate(AppState.getInstance().notificationLogging);
		items.add(r40);

		ReminderSettings r42 = new ReminderSettings();
		r42.setVersion(1);
		r42.setDuration(R.string.developer_options_item_36);
		r42.setUrl(this.getString(r42.getDuration()).toLowerCase());
		r42.setVibrate(AppState.getInstance().notificationSound);
		items.add(r42);

		ReminderSettings r702 = new ReminderSettings();
		r702.setVersion(1);
		r702.setDuration(R.string.developer_options_item_35);
		r702.setUrl(this.getString(r702.getDuration()).toLowerCase());
		r702.setVibrate(AppState.getInstance().notificationVibrate);
		items.add(r702);

		ReminderSettings r210 = new ReminderSettings();
		r210.setVersion(1);
		r210.setDuration(R.string.developer_options_item_32);
		r210.setUrl(this.getString(r210.getDuration()));
		r210.setVibrate(AppState.getInstance().reminderTest);
		items.add(r210);

		if (AppState.getInstance().reminderTest) {
			ReminderSettings r2101 = new ReminderSettings();
			r2101.setVersion(11);
			r2101.setDuration(R.string.developer_options_item_29);
			r2101.setUrl(this.getString(r2101.getDuration()));
			items.add(r2101);

			ReminderSettings r2102 = new ReminderSettings();
			r2102.setVersion(11);
			r2102.setDuration(R.string.developer_options_item_30);
			r2102.setUrl(this.getString(r2102.getDuration()));
			items.add(r2102);

			ReminderSettings r2103 = new ReminderSettings();
			r2103.setVersion(11);
			r2103.setDuration(R.string.developer_options_item_31);
			r2103.setUrl(this.getString(r2103.getDuration()));
			items.add(r2103);
		}

		ReminderSettings r602 = new ReminderSettings();
		r602.setVersion(10);
		r602.setSound(false);
		items.add(r602);

		ReminderSettings r205b = new ReminderSettings();
		r205b.setVersion(1);
		r205b.setDuration(R.string.developer_options_item_16);
		r205b.setUrl(this.getString(r205b.getDuration()));
		r205b.setVibrate(AppState.getInstance().syncDebug);
		items.add(r205b);

		ReminderSettings r2106 = new ReminderSettings();
		r2106.setVersion(10);
		r2106.setSound(false);
		items.add(r2106);

		ReminderSettings r17000 = new ReminderSettings();
		r17000.setVersion(1);
		r17000.setDuration(R.string.developer_options_item_40);
		r17000.setUrl(this.getString(r17000.getDuration()).toLowerCase());
		r17000.setVibrate(AppState.getInstance().forceSurvey);
		items.add(r17000);

		ReminderSettings r17001 = new ReminderSettings();
		r17001.setVersion(1);
		r17001.setDuration(R.string.developer_options_item_38);
		r17001.setUrl(this.getString(r17001.getDuration()).toLowerCase());
		r17001.setVibrate(AppState.getInstance().forceGuide);
		items.add(r17001);

		ReminderSettings r17003 = new ReminderSettings();
		r17003.setVersion(1);
		r17003.setDuration(R.string.developer_options_item_39);
		r17003.setUrl(this.getString(r17003.getDuration()).toLowerCase());
		r17003.setVibrate(AppState.getInstance().forceTips);
		items.add(r17003);

		ReminderSettings r211 = new ReminderSettings();
		r211.setVersion(1);
		r211.setDuration(R.string.developer_options_item_43);
		r211.setUrl(this.getString(r211.getDuration()).toLowerCase());
		r211.setVibrate(AppState.getInstance().forceNewFeature);
		items.add(r211);

		ReminderSettings r300 = new ReminderSettings();
		r300.setVersion(1);
		r300.setDuration(R.string.developer_options_item_12);
		r300.setUrl(this.getString(r300.getDuration()).toLowerCase());
		r300.setVibrate(AppState.getInstance().premiumPreview);
		items.add(r300);

		ReminderSettings r30 = new ReminderSettings();
		r30.setVersion(1);
		r30.setDuration(R.string.developer_options_item_13);
		r30.setUrl(this.getString(r30.getDuration()).toLowerCase());
		r30.setVibrate(AppState.getInstance().forceNewUser);
		items.add(r30);

		ReminderSettings r37 = new ReminderSettings();
		r37.setVersion(1);
		r37.setDuration(R.string.developer_options_item_33);
		r37.setUrl(this.getString(r37.getDuration()).toLowerCase());
		r37.setVibrate(AppState.getInstance().forceRating);
		items.add(r37);

		ReminderSettings r138 = new ReminderSettings();
		r138.setVersion(0);
		r138.setDuration(R.string.developer_options_item_37);
		r138.setUrl(this.getString(r138.getDuration()).toLowerCase());
		items.add(r138);

		ReminderSettings r173 = new ReminderSettings();
		r173.setVersion(0);
		r173.setDuration(R.string.developer_options_text);
		r173.setUrl(decode("", "") + NetworkUtils.getNetworkName(this));
		items.add(r173);

		ReminderSettings r171 = new ReminderSettings();
		r171.setVersion(1);
		r171.setDuration(R.string.basal_temperature);
		r171.setUrl(this.getString(r171.getDuration()).toLowerCase());
		r171.setVibrate(SettingsStore.isRatingEnabled(this));
		items.add(r171);

		ReminderSettings r172 = new ReminderSettings();
		r172.setVersion(1);
		r172.setDuration(R.string.filter_dialey);
		r172.setUrl(this.getString(r172.getDuration()).toLowerCase());
		r172.setVibrate(SettingsStore.isPromptEnabled(this));
		items.add(r172);

		ReminderSettings r175 = new ReminderSettings();
		r175.setVersion(1);
		r175.setDuration(R.string.closed_25_key_5);
		r175.setUrl(this.getString(r175.getDuration()).toLowerCase());
		r175.setVibrate(SettingsStore.isAdsEnabled(this));
		items.add(r175);

		ReminderSettings r174 = new ReminderSettings();
		r174.setVersion(1);
		r174.setDuration(R.string.enable_pregnancy_mode);
		r174.setUrl(this.getString(r174.getDuration()).toLowerCase());
		r174.setVibrate(SettingsStore.isCompactMode(this));
		items.add(r174);

		adapter.notifyDataSetChanged();
	}

	private void addTestDevice(EditText editText, DialogInterface dialog, int which) {
		String content = editText.getText().toString().trim();
		if (!TextUtils.isEmpty(content)) {
			AdSettings.addTestDevice(content);
			ContextMessenger.showMessageWithExtra(new WeakReference(this), decode("", "") + content, "");
		}
	}

	// Asks for confirmation, then deletes the named file from the user's cloud storage folder
	private void uploadFile(final String alert, final String name) {
		AlertDialog.Builder builder = new ThemedAlertDialog.ThemedBuilder(this);
		builder.setMessage(alert + decode("", ""));
		builder.setPositiveButton(getString(R.string.alert_yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				progressDialog6 = new ProgressDialog(DeveloperOptionsActivity.this, ThemeUtils.getDialogTheme(DeveloperOptionsActivity.this));
				progressDialog6.setMessage(alert);
				progressDialog6.setCancelable(false);
				progressDialog6.show();
				FirebaseStorage storage = FirebaseStorage.getInstance();
				StorageReference reference = storage.getReference();
				StorageReference storageRef = reference.child(decode("",
						"") + user.getUid() + decode("", "") + name);
				storageRef.delete().addOnCompleteListener(new OnCompleteListener<Void>() {
					@Override
					public void onComplete(Task<Void> task) {
						if (progressDialog6.isShowing()) {
							progressDialog6.dismiss();
						}
						if (task.isSuccessful()) {
							setResult(RESULT_OK);
							ContextMessenger.showMessageWithExtra(new WeakReference(DeveloperOptionsActivity.this), decode("", ""), "");
						} else {
							ContextMessenger.showMessageWithExtra(new WeakReference(DeveloperOptionsActivity.this), decode("", ""), "");
						}
					}
				});
			}
		});
		builder.setNegativeButton(getString(R.string.alert_no), null);
		builder.show();
	}

	private void clearAllData() {
		AlertDialog.Builder builder = new ThemedAlertDialog.ThemedBuilder(this);
		builder.setMessage(decode("", ""));
		builder.setPositiveButton(getString(R.string.button_quit), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				File data = new File(getFilesDir() + decode("", ""));
				File[] files = data.listFiles();
				if (files != null) {
					for (File file : files) {
						if (file.isDirectory()) {
							FileUtils.deleteFilesIn(file);
						}
						file.delete();
					}
				}
				ThemeUtils.setSkin(DeveloperOptionsActivity.this, "");
				buildItems();
			}
		});
		builder.setNegativeButton(getString(R.string.alert_no), null);
		builder.show();
	}

	private String getRegionCode(Context context) {
		String country = getStoredCountry(context);
		if (!TextUtils.isEmpty(country)) {
			return country + decode("", "");
		}
		country = getSimCountry(context);
		if (!TextUtils.isEmpty(country)) {
			return country + decode("", "");
		}
		country = getSystemCountry();
		if (!TextUtils.isEmpty(country)) {
			return country + decode("", "");
		}
		return getLocaleCountry() + decode("", "");
	}

	private String getStoredCountry(Context context) {
		String country = PrefsHelper.getPref(context, decode("", ""), "");
		if (!TextUtils.isEmpty(country)) {
			return country;
		}
		return "";
	}

	private String getLocaleCountry() {
		Locale locale = Locale.getDefault();
		if (locale != null) {
			String country = locale.getCountry();
			if (!TextUtils.isEmpty(country)) {
				return country;
			}
		}
		return "";
	}

	private String buildDebugInfo(Context context) {
		StringBuffer strBuffer = new StringBuffer();
		try {
			Properties properties = new Properties();
			properties.load(context.getAssets().open(decode("", "")));
			StringBuilder builder = new StringBuilder();
			builder.append(properties.containsKey(decode("", "")) ? properties.getProperty(decode("", "")) : "");
			builder.append("  ");
			String id = builder.toString();
			String name = properties.containsKey(decode("", "")) ? properties.getProperty(decode("", "")) : "";
			strBuffer.append(decode("", ""));
			strBuffer.append(decode("", ""));
			strBuffer.append(decode("", ""));
			strBuffer.append(id);
			strBuffer.append(name);
			strBuffer.append("\n\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
		strBuffer.append(decode("", ""));
		strBuffer.append(Build.MODEL);
		strBuffer.append("\n\n");
		strBuffer.append(decode("", ""));
		strBuffer.append(DisplayUtil.getScreenWidth(context));
		strBuffer.append(decode("", ""));
		strBuffer.append(DisplayUtil.getScreenHeight(context));
		strBuffer.append(decode("", ""));
		strBuffer.append(context.getResources().getDisplayMetrics().densityDpi);
		strBuffer.append(decode("", ""));
		strBuffer.append("\n\n");
		strBuffer.append(decode("", ""));
		strBuffer.append(DisplayUtil.toDp(context, DisplayUtil.getScreenWidth(context)));
		strBuffer.append(decode("", ""));
		strBuffer.append(DisplayUtil.toDp(context, DisplayUtil.getScreenHeight(context)));
		strBuffer.append(decode("", ""));
		strBuffer.append(context.getResources().getInteger(R.integer.screen_type));
		strBuffer.append("\n\n");
		strBuffer.append(decode("", ""));
		strBuffer.append(context.getResources().getConfiguration().fontScale);
		strBuffer.append("\n\n");
		strBuffer.append(decode("", ""));
		strBuffer.append(Build.VERSION.RELEASE);
		strBuffer.append(decode("", ""));
		strBuffer.append(new StorageSpace().dataFreeSpaceMb());
		strBuffer.append(decode("", ""));
		strBuffer.append("\n\n");
		strBuffer.append(decode("", ""));
		strBuffer.append(PermissionHelper.hasStoragePermission(context));
		strBuffer.append("\n\n");
		strBuffer.append(decode("", ""));
		strBuffer.append(Settings.System.getInt(context.getContentResolver(),
				decode("", ""), 0) == 0 ? decode("", "") : decode("", ""));
		strBuffer.append("\n\n");
		strBuffer.append(decode("", ""));
		strBuffer.append(AppSettings.DateMath.formatDate(System.currentTimeMillis()));
		strBuffer.append("\n\n");
		strBuffer.append(decode("", ""));
		strBuffer.append(locale.getLanguage());
		strBuffer.append(decode("", ""));
		strBuffer.append(locale.getCountry());
		strBuffer.append("\n\n");
		strBuffer.append(decode("", ""));
		strBuffer.append(getRegionCode(this));
		strBuffer.append("\n\n");
		strBuffer.append(decode("", ""));
		strBuffer.append(FingerprintHelper.hasFingerprintEnrolled(this));
		strBuffer.append("\n\n");
		strBuffer.append(decode("", ""));
		strBuffer.append(DeveloperOptionsActivity.getAppSignatureHash(this));
		strBuffer.append("\n\n");
		return strBuffer.toString();
	}

	public static String getAppSignatureHash(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			System.out.println(info.signatures[0].toCharsString());
			byte[] signatures = info.signatures[0].toByteArray();
			MessageDigest md;
			md = MessageDigest.getInstance(decode("", ""));
			byte[] digest = md.digest(signatures);
			StringBuilder hexString = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				String appendString = Integer.toHexString(0xFF & digest[i]).toUpperCase(Locale.US);
				if (appendString.length() == 1)
					hexString.append(decode("", ""));
				hexString.append(appendString).append(decode("", ""));
			}
			System.out.println(hexString);
			return hexString.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private String getSimCountry(Context context) {
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(decode("", ""));
			if (manager != null) {
				String country = manager.getSimCountryIso();
				if (!TextUtils.isEmpty(country)) {
					return country;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	private String getSystemCountry() {
		try {
			LocaleListCompat locales = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
			if (locales != null && locales.size() > 0) {
				String country = locales.get(0).getCountry();
				if (!TextUtils.isEmpty(country)) {
					return country;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
