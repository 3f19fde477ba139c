/*
 * Lets the user choose an image theme, identified by an integer id, and a theme pack, identified
 * by name, from two horizontal lists. Locked entries are unlocked through a reward-ad dialog, a
 * free local unlock, or a purchase dialog. Each list's click listener checks AppState,
 * SettingsStore and the item's locked flag, then applies the choice, opens a RewardAdDialog, or
 * unlocks locally. A successful unlock refreshes both adapters and shows confetti and a
 * congratulation overlay. The pending unlock target and the shouldUnlock flag are saved with the
 * instance state, so an activity recreated while the ad runs finishes the unlock in onCreate.
 */
package com.seltavio.dalnolor.theme;

import app.text.StringDecoder;

import network.NetworkUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.backup2.BitmapHelper;
import app.backup2.DisplayUtil;

import app.common.AppSettings;
import app.common.AppState;
import app.common.SettingsStore;

import app.assetcache.AssetPackManager;
import app.assetcache.PackItem;
import app.assetcache.ThemeItem;
import app.assetcache.ThemeUtils;

import app.dialog2.RewardAdDialog;

import billing.PurchaseDialogBase;

import ads.AdManager;

import init.ActivityInitializer;

import java.io.File;
import java.util.ArrayList;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import dalnolor.pregnancy.ovulationtracker.R;

/**
 * One overlay view (actionLayout) serves every in-app info dialog here, and Back closes it before
 * normal back handling.
 */
public class ThemeActivity extends PurchaseDialogBase {
    /**
     * KEY_CHANGED stores the shouldUnlock flag across recreation. KEY_THEME_ID and KEY_THEME_NAME
     * are both the intent extras written by startForResult and the saved-state keys for the
     * pending unlock target.
     */
    private static final String KEY_CHANGED = StringDecoder.decode("O2Qncgp3WXJk", "X1cxx2sK");
    private static final String KEY_THEME_ID = StringDecoder.decode("RGU7XyZuVmV4", "dr4OO2qU");
    private static final String KEY_THEME_NAME = StringDecoder.decode("GGgObQdfG2sgXy1hXmU=", "v47lS47D");

    /**
     * Image index currently stored in AppSettings; it is assigned only on a fresh start in
     * onCreate.
     */
    private int defaultThemeId;
    /**
     * Pack name and image id the caller asked to preselect; both lists scroll to them, and on a
     * fresh start they may trigger an unlock offer.
     */
    private String selectedThemeName;
    private int selectedThemeId;

    private View overlayContainer;
    private View closeButton;
    private TextView titleTextView;
    private ImageView previewImageView;
    private View actionButton;
    private View descriptionContainer;
    private TextView descriptionTextView;

    private ThemeListAdapter themeAdapter;
    private ThemeGridAdapter packAdapter;
    private RecyclerView themeRecyclerView;
    private RecyclerView packRecyclerView;
    private LinearLayout bottomContainer;

    private ArrayList<ThemeItem> themeItemList;
    private ArrayList<PackItem> packItemList;
    /**
     * True from the moment a reward ad is shown, or when it succeeded, until the delayed result
     * handler has processed it; saved so onCreate can complete the unlock after recreation.
     */
    private boolean shouldUnlock = false;
    /**
     * Set when the purchase dialog is opened from a reward dialog, so the next onResume reloads
     * both adapters.
     */
    private boolean refreshOnResume = false;

    private KonfettiView konfettiView;
    /**
     * Target of the pending reward unlock. A theme sets the id and an empty name; a pack sets id
     * -1 and the name, which lets the restore code tell the two apart.
     */
    private int unlockThemeId = -1;
    private String unlockThemeName = "";

    /**
     * adDialog handles images (type 0) and adDialog2 handles packs (type 1). Both show methods
     * return early while either is showing, so only one reward dialog is open at a time.
     */
    private RewardAdDialog adDialog;
    private RewardAdDialog adDialog2;

    @Override
    public void initContent() {
        tag = StringDecoder.decode("iLjQ6cCYg6755_6u2qHf6f-iJTIz", "mJtQXWz5");
    }

    @Override
    public void handleBackPress() {
        // An interstitial screen is started when AdManager asks for one; the base back handling
        // still runs right after.
        if (AdManager.getInstance().shouldShowInterstitial(this)) {
            ThemeAdActivity.start(this);
        }
        super.handleBackPress();
    }

    @Override
    public void applyToolbarAndBackground() {
        super.applyToolbarAndBackground();
        // These overlay views are reused by showInfoDialog. This method is called again after a
        // pack is applied, so the base class re-applies toolbar and background and the views are
        // bound again.
        overlayContainer = findViewById(R.id.actionLayout);
        closeButton = findViewById(R.id.btn_close_ok);
        titleTextView = findViewById(R.id.tv_hint);
        previewImageView = findViewById(R.id.iv_level);
        actionButton = findViewById(R.id.btn_start);
        descriptionContainer = findViewById(R.id.optionalLayout);
        descriptionTextView = findViewById(R.id.tv_message);
        konfettiView = findViewById(R.id.kfv_theme);
        packRecyclerView = findViewById(R.id.rv_theme_pack);
        themeRecyclerView = findViewById(R.id.rv_theme_pack_id);
        bottomContainer = findViewById(R.id.bottomLayout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before views are looked up, and readIntentExtras must run before
        // initThemeList because both lists scroll to the requested entries.
        setContentView(R.layout.ac_theme);
        applyToolbarAndBackground();
        readIntentExtras();
        initThemeList();

        boolean isNewTheme = false;
        if (savedInstanceState != null) {
            // On recreation the flag saved in onSaveInstanceState decides. True means a reward ad
            // had been shown or had succeeded for a target that was not yet unlocked, so the
            // unlock is completed here instead of offering it again.
            isNewTheme = (boolean) savedInstanceState.get(KEY_CHANGED);
            if (isNewTheme) {
                // Cleared first so that another recreation right after this does not unlock a
                // second time.
                shouldUnlock = false;

                // unlock new theme item
                Integer themeId = (Integer) savedInstanceState.get(KEY_THEME_ID);
                String themeName = (String) savedInstanceState.get(KEY_THEME_NAME);
                // The id branch wins whenever it is set. A pack target is saved as id -1 with its
                // name, for example id -1 and name "x", so it falls through to unlockPack("x").
                if (themeId != null && themeId != -1) {
                    for (int i = 0; i < themeItemList.size(); i++) {
                        if (themeItemList.get(i).getId() == themeId) {
                            final int position = i;
                            // The scroll is delayed 500 ms so the RecyclerView has laid out its
                            // items before smoothScrollToPosition runs.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    themeRecyclerView.smoothScrollToPosition(position);
                                }
                            }, 500);
                            break;
                        }
                    }
                    unlockThemeById(themeId);
                    showKonfetti();
                } else if (themeName != null && !themeName.equals("")) {
                    for (int i = 0; i < packItemList.size(); i++) {
                        if (packItemList.get(i).getName().equals(themeName)) {
                            final int position = i;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    packRecyclerView.smoothScrollToPosition(position);
                                }
                            }, 500);
                            break;
                        }
                    }
                    unlockPack(themeName);
                    showKonfetti();
                }
            }
        } else {
            // Fresh start: the caller's requested image and pack are compared with the current
            // settings, and an unlock overlay is offered when the requested one is still locked.
            final String currentTheme = ThemeUtils.getCurrentTheme(this);
            defaultThemeId = AppSettings.getImageIndex(this, locale);
            // The image check takes precedence, and the pack name is checked only when the
            // requested id equals the current index. Example: current index 3, requested 5,
            // unlocked ids {3} gives the theme unlock overlay for 5.
            if (defaultThemeId != selectedThemeId) {
                if (!AppSettings.getUnlockedThemeIds(this).contains(selectedThemeId)) {
                    showThemeUnlockDialogFor(selectedThemeId);
                }
            } else if (!currentTheme.equals(selectedThemeName)) {
                if (!AppSettings.getUnlockedPackNames(this).contains(selectedThemeName)) {
                    showThemeUnlockDialog(selectedThemeName);
                }
            }
        }

        ActivityInitializer.init(this);
        ActivityInitializer.init(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first hides the overlay if it is visible, otherwise it runs
                // handleBackPress. Both paths return true, so the key event is consumed.
                if (overlayContainer.getVisibility() == View.VISIBLE) {
                    overlayContainer.setVisibility(View.GONE);
                } else {
                    handleBackPress();
                }

                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // One-shot refresh after returning from the purchase flow; the flag is cleared first, and
        // reloading happens only when SettingsStore reports the cached refresh as on.
        if (refreshOnResume) {
            refreshOnResume = false;
            if (SettingsStore.isCachedRefreshOn(this)) {
                if (themeAdapter != null) {
                    themeAdapter.refresh(this);
                }
                if (packAdapter != null) {
                    packAdapter.refresh(this);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Persists the pending unlock so onCreate can finish it after recreation.
        outState.putBoolean(KEY_CHANGED, shouldUnlock);
        outState.putString(KEY_THEME_NAME, unlockThemeName);
        outState.putInt(KEY_THEME_ID, unlockThemeId);
        super.onSaveInstanceState(outState);
    }

    public void readIntentExtras() {
        Intent intent = getIntent();
        selectedThemeName = intent.getStringExtra(KEY_THEME_NAME);
        // When the id extra is absent, the current value of defaultThemeId is used.
        selectedThemeId = intent.getIntExtra(KEY_THEME_ID, defaultThemeId);
    }

    public void initThemeList() {
        setTitle(getString(R.string.app_theme));

        // theme packs
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        packRecyclerView.setLayoutManager(layoutManager);
        // With the item animator removed, notifyDataSetChanged redraws the lock and selection
        // states without change animations.
        packRecyclerView.setItemAnimator(null);
        // Copied into a new list whose items the unlock methods mutate directly through
        // setLocked(false).
        packItemList = new ArrayList<>(AssetPackManager.getItems(this));
        initPackList();

        // themes
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        themeRecyclerView.setLayoutManager(layoutManager2);
        themeRecyclerView.setItemAnimator(null);
        themeItemList = new ArrayList<>(AssetPackManager.getIdItems(this));
        themeAdapter = new ThemeListAdapter(this, themeItemList, new ThemeListAdapter.OnThemeClickListener() {
            @Override
            public void onThemeClick(ThemeItem item, int position) {
                // Clicking the image already selected only scrolls. A locked item, with neither
                // hasSport nor cached refresh on, opens the reward dialog when it is purchasable
                // or the daily stamp is stale, and is unlocked for free otherwise. Every other
                // case selects the image directly.
                if (AppSettings.getImageIndex(ThemeActivity.this, locale) != item.getId()) {
                    if (!AppState.getInstance().hasSport && !SettingsStore.isCachedRefreshOn(ThemeActivity.this) && item.isLocked()) {
                        if (item.isPurchasable() || SettingsStore.isDailyStampStale(ThemeActivity.this)) {
                            showThemeDialog(item.getId());
                        } else {
                            // Free unlock: the image is both unlocked and applied, without any ad.
                            unlockThemeLocal(item.getId(), true);
                        }
                    } else {
                        AppSettings.setImageIndex(ThemeActivity.this, item.getId());
                        if (themeAdapter != null) {
                            themeAdapter.notifyDataSetChanged();
                        }
                        if (packAdapter != null) {
                            packAdapter.notifyDataSetChanged();
                        }
                    }
                }
                themeRecyclerView.smoothScrollToPosition(position);
            }
        });
        themeRecyclerView.setAdapter(themeAdapter);

        // The break stops at the first item whose id matches, so only one scroll is scheduled.
        for (int i = 0; i < themeItemList.size(); i++) {
            if (themeItemList.get(i).getId() == selectedThemeId) {
                final int position = i;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        themeRecyclerView.smoothScrollToPosition(position);
                    }
                }, 500);
                break;
            }
        }
    }

    /**
     * resId may be an Integer drawable resource, a String file path, or null, and null leaves the
     * previous image in place. buttonText goes into descriptionTextView, which is visible only
     * when hasImage is true. Tapping the background, the close view or the action view hides the
     * overlay, and only the action view then runs actionListener.
     */
    private void showInfoDialog(String title, Object resId, String buttonText, boolean hasImage, final View.OnClickListener actionListener) {
        overlayContainer.setVisibility(View.VISIBLE);
        overlayContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayContainer.setVisibility(View.GONE);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayContainer.setVisibility(View.GONE);
            }
        });
        titleTextView.setText(title);
        if (resId != null) {
            if (resId instanceof Integer) {
                int id = (int) resId;
                // Any Exception or Error while setting the resource is swallowed, so the previous
                // image stays.
                try {
                    previewImageView.setImageResource(id);
                } catch (Exception | Error e) {
                }
            } else {
                String filePath = (String) resId;
                File file = new File(filePath);
                // A path that does not exist leaves the image view unchanged.
                if (file.exists()) {
                    BitmapHelper.loadImage(this, file, previewImageView);
                }
            }
        }
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayContainer.setVisibility(View.GONE);
                if (actionListener != null) {
                    actionListener.onClick(v);
                }
            }
        });
        descriptionContainer.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        descriptionTextView.setText(buttonText);
    }

    private void showKonfetti() {
        // Emits rectangles and circles in four colours in every direction, each living 1.8 s. They
        // start on a line just above the screen, from -50 px to width+50 px. The stream lasts 2 s,
        // at 200 particles per second on screens wider than 720 px and 100 otherwise.
        konfettiView.build().addColors(getResources().getColor(R.color.colorGreen), getResources().getColor(R.color.colorOrange),
                getResources().getColor(R.color.colorPurple), getResources().getColor(R.color.red_dot_item))
                .setDirection(0.0d, 359.0d).setSpeed(4F, 9F).setFadeOutEnabled(true)
                .setTimeToLive(1800)
                .addShapes(Shape.RECT, Shape.CIRCLE)
                .addSizes(new Size(12, 6.0f))
                .setPosition(-50f, DisplayUtil.getScreenWidth(this) + 50f, -50f, -50f)
                .streamFor(DisplayUtil.getScreenWidth(this) > 720 ? 200 : 100, 2000L);
    }

    private void showThemeDialog(final int index) {
        // No second reward dialog opens while either one is already showing.
        if (adDialog2 != null && adDialog2.isShowing()) {
            return;
        }
        if (adDialog != null) {
            if (adDialog.isShowing()) {
                return;
            }
        }
        // The target is recorded before the dialog shows so that onSaveInstanceState captures it,
        // and the name is cleared so a restore takes the id branch.
        unlockThemeId = index;
        unlockThemeName = "";
        shouldUnlock = false;

        adDialog = new RewardAdDialog(this, 0, new RewardAdDialog.ResultListener() {

            @Override
            public void onAdShown() {
                // Set as soon as the ad appears, so a recreation during the ad leads onCreate to
                // grant the unlock.
                shouldUnlock = true;
            }

            @Override
            public void onFinish(RewardAdDialog dialog, boolean success) {
                super.onFinish(dialog, success);
                // On success the flag stays true until the delayed handler below has unlocked and
                // cleared it.
                shouldUnlock = success;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            SettingsStore.saveLastCheckTime(ThemeActivity.this);
                            showKonfetti();
                            unlockThemeById(unlockThemeId);
                            shouldUnlock = false;
                        } else {
                            if (NetworkUtil.isNetworkAvailable(ThemeActivity.this)) {
                                // online but no reward: unlock anyway once enough attempts have failed
                                int index = SettingsStore.getSavedIndex(ThemeActivity.this);
                                if (index >= 2) {
                                    showKonfetti();
                                    unlockThemeById(unlockThemeId);
                                    SettingsStore.saveAndLogCount(ThemeActivity.this, 0);
                                } else {
                                    SettingsStore.saveAndLogCount(ThemeActivity.this, ++index);
                                    showLockedDialog(unlockThemeId);
                                }
                            } else {
                                // Offline failures leave the counter untouched and only show the
                                // locked overlay.
                                showLockedDialog(unlockThemeId);
                            }

                        }
                    }
                }, 500);
            }

            @Override
            public void onBuyClicked() {
                // The purchase flow may leave this screen, so onResume is told to reload the lists
                // on return.
                refreshOnResume = true;
                showPurchaseDialog(ThemeActivity.this, 10);
            }
        });
        adDialog.show();
    }

    /**
     * Used on a fresh start for a requested locked image. It plays confetti and shows an overlay
     * whose Unlock action opens the reward dialog for that id.
     */
    private void showThemeUnlockDialogFor(final int index) {
        showKonfetti();
        showInfoDialog(
                getString(R.string.unlock_new_theme),
                AssetPackManager.findBannerFile(this),
                getString(R.string.app_Unlock).toUpperCase(),
                true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showThemeDialog(index);
                    }
                }
        );
    }

    private void showLockedDialog(int index) {
        showInfoDialog(getString(R.string.no_premium_product), AssetPackManager.findIconFile(this), getString(R.string.app_Unlock_in_Premium).toUpperCase(), false, null);
    }

    /**
     * Persists the unlock, optionally selects the image, clears the locked flag on the first list
     * item with that id, and refreshes both adapters. An exception stops the remaining steps and
     * is only printed.
     */
    private void unlockThemeLocal(int index, boolean selectAfterUnlock) {
        try {
            AppSettings.unlockTheme(this, index);
            if (selectAfterUnlock) {
                AppSettings.setImageIndex(this, index);
            }
            for (int j = 0; j < themeItemList.size(); j++) {
                if (themeItemList.get(j).getId() == index) {
                    themeItemList.get(j).setLocked(false);
                    break;
                }
            }

            if (themeAdapter != null) {
                themeAdapter.notifyDataSetChanged();
            }
            if (packAdapter != null) {
                packAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlocks without selecting. The congratulation overlay's action view is what applies the
     * image; the preview comes from the drawable map entry for that id.
     */
    private void unlockThemeById(int id) {
        unlockThemeLocal(id, false);
        showInfoDialog(getString(R.string.app_Congratulations), AssetPackManager.getDrawableIdMap(this).get(id), getString(R.string.app_Unlock_in_Premium).toUpperCase(), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.setImageIndex(ThemeActivity.this, id);
                if (themeAdapter != null) {
                    themeAdapter.notifyDataSetChanged();
                }
                if (packAdapter != null) {
                    packAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Pack counterpart of showThemeDialog; the guard order differs but the effect is the same.
     */
    private void showPackUnlockDialog(final String item) {
        if (adDialog != null) {
            if (adDialog.isShowing()) {
                return;
            }
        }
        if (adDialog2 != null && adDialog2.isShowing()) {
            return;
        }
        // id -1 marks the target as a pack, so a restore in onCreate takes the name branch.
        unlockThemeId = -1;
        unlockThemeName = item;
        shouldUnlock = false;
        adDialog2 = new RewardAdDialog(this, 1, new RewardAdDialog.ResultListener() {

            @Override
            public void onAdShown() {
                shouldUnlock = true;
            }

            @Override
            public void onFinish(RewardAdDialog dialog, boolean success) {
                super.onFinish(dialog, success);
                shouldUnlock = success;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Success and failure handling mirror the image flow, including the shared
                        // counter, but they act on unlockThemeName through the pack methods.
                        if (success) {
                            SettingsStore.saveLastCheckTime(ThemeActivity.this);
                            showKonfetti();
                            unlockPack(unlockThemeName);
                            SettingsStore.saveLastCheckTime(ThemeActivity.this);
                            shouldUnlock = false;
                        } else {
                            if (NetworkUtil.isNetworkAvailable(ThemeActivity.this)) {
                                // online but no reward: unlock anyway once enough attempts have failed
                                int index = SettingsStore.getSavedIndex(ThemeActivity.this);
                                if (index >= 2) {
                                    showKonfetti();
                                    unlockPack(unlockThemeName);
                                    SettingsStore.saveAndLogCount(ThemeActivity.this, 0);
                                } else {
                                    SettingsStore.saveAndLogCount(ThemeActivity.this, ++index);
                                    showPackLockedDialog(unlockThemeName);
                                }
                            } else {
                                showPackLockedDialog(unlockThemeName);
                            }
                        }

                    }
                }, 500);
            }

            @Override
            public void onBuyClicked() {
                refreshOnResume = true;
                // Same purchase path as the image dialog, with refreshOnResume set beforehand.
                showPurchaseDialog(ThemeActivity.this, 10);
            }
        });
        adDialog2.show();
    }

    /**
     * Pack version of the fresh-start unlock offer; it does not play confetti.
     */
    private void showThemeUnlockDialog(final String item) {
        showInfoDialog(
                getString(R.string.unlock_new_theme_pack),
                AssetPackManager.findPackFile(this),
                getString(R.string.app_Unlock).toUpperCase(),
                true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPackUnlockDialog(item);
                    }
                }
        );
    }

    private void showPackLockedDialog(String item) {
        showInfoDialog(getString(R.string.no_premium_product), AssetPackManager.findIconFile(this), getString(R.string.app_Unlock_in_Premium).toUpperCase(), false, null);
    }

    /**
     * When selectAfter is true, the pack is applied through ThemeUtils and
     * applyToolbarAndBackground runs again, so the new pack's toolbar and background appear at
     * once. Only the first list item with a matching name is unlocked.
     */
    private void unlockPackLocal(String item, boolean selectAfter) {
        try {
            AppSettings.unlockPack(this, item);
            if (selectAfter) {
                ThemeUtils.setCurrentTheme(this, item);
                applyToolbarAndBackground();
            }
            for (int i = 0; i < packItemList.size(); i++) {
                if (packItemList.get(i).getName().equals(item)) {
                    packItemList.get(i).setLocked(false);
                    break;
                }
            }

            if (themeAdapter != null) {
                themeAdapter.notifyDataSetChanged();
            }
            if (packAdapter != null) {
                packAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlocks without applying; the congratulation overlay's action view applies the pack and
     * re-runs applyToolbarAndBackground.
     */
    private void unlockPack(final String item) {
        unlockPackLocal(item, false);
        showInfoDialog(getString(R.string.app_Congratulations), AssetPackManager.getNameResourceMap(this).get(item), getString(R.string.app_Unlock_in_Premium).toUpperCase(), false,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ThemeUtils.setCurrentTheme(ThemeActivity.this, item);
                        applyToolbarAndBackground();
                        if (themeAdapter != null) {
                            themeAdapter.notifyDataSetChanged();
                        }
                        if (packAdapter != null) {
                            packAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void initPackList() {
        try {
            packAdapter = new ThemeGridAdapter(this, packItemList, new ThemeGridAdapter.OnGridThemeClickListener() {
                @Override
                public void onThemeClick(PackItem item, int position) {
                    // Any pack click sets RESULT_OK and finishes the moreScreen activity held in
                    // AppState before any lock check, so even a click on the current pack reports
                    // OK.
                    setResult(RESULT_OK);
                    if (null != AppState.getInstance().moreScreen) {
                        AppState.getInstance().moreScreen.finish();
                    }

                    // Clicking the current pack only scrolls. hasSport, cached refresh or an
                    // unlocked item apply the pack at once; otherwise the reward dialog or a free
                    // local unlock-and-apply follows the same rule as images.
                    if (!ThemeUtils.getCurrentTheme(ThemeActivity.this).equals(item.getName())) {
                        if (AppState.getInstance().hasSport || SettingsStore.isCachedRefreshOn(ThemeActivity.this) || !item.isLocked()) {
                            ThemeUtils.setCurrentTheme(ThemeActivity.this, item.getName());
                            applyToolbarAndBackground();
                            if (themeAdapter != null) {
                                themeAdapter.notifyDataSetChanged();
                            }
                            if (packAdapter != null) {
                                packAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (item.isPurchasable() || SettingsStore.isDailyStampStale(ThemeActivity.this)) {
                                showPackUnlockDialog(item.getName());
                            } else {
                                unlockPackLocal(item.getName(), true);
                            }
                        }
                    }
                    packRecyclerView.smoothScrollToPosition(position);
                }
            });
            packRecyclerView.setAdapter(packAdapter);

            // Matching calls equals on the item name, so a null selectedThemeName matches no item
            // and nothing is scrolled.
            for (int i = 0; i < packItemList.size(); i++) {
                if (packItemList.get(i).getName().equals(selectedThemeName)) {
                    final int position = i;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            packRecyclerView.smoothScrollToPosition(position);
                        }
                    }, 500);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pos and name become the requested preselection read by readIntentExtras. The caller receives
     * RESULT_OK once a pack has been clicked.
     */
    public static void startForResult(Activity context, int pos, String name, int requestCode) {
        Intent intent = new Intent(context, ThemeActivity.class);
        intent.putExtra(KEY_THEME_ID, pos);
        intent.putExtra(KEY_THEME_NAME, name);

        context.startActivityForResult(intent, requestCode);
    }
}
