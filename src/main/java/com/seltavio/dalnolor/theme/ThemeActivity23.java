/*
 * A screen for choosing a theme and a pet from two horizontal lists, where a locked item is
 * unlocked either straight away or after a rewarded video ad. onCreate binds the views, then
 * loadSelection compares the pet and theme asked for by the launching intent with the stored ones
 * and may open the in-layout unlock overlay, then initLists builds both adapters and scrolls to
 * the requested rows. A tap goes to unlockTheme/unlockPet or to
 * loadVideoAdForTheme/loadVideoAdForPet, whose ad callbacks then call the unlock methods and the
 * success or failure overlays. Each unlock is saved through PeriodSettings and ThemeManager,
 * clears the item's locked flag in the local list and refreshes both adapters. The fields
 * loadingDialog and adWatched carry state from an ad request to its later callbacks, and leaving
 * by back or home always returns RESULT_OK.
 */
package com.seltavio.dalnolor.theme;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seltavio.dalnolor.BaseActivity;
import com.seltavio.dalnolor.ToolbarActivity;
import com.seltavio.dalnolor.ads.ActivityTracker;
import com.seltavio.dalnolor.settings.PeriodSettings;
import com.seltavio.dalnolor.analytics.EventLogger;

import java.io.File;
import java.util.ArrayList;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;

import dalnolor.pregnancy.ovulationtracker.R;

public class ThemeActivity23 extends ToolbarActivity {
   /**
    * Theme package name taken from the launching intent; loadSelection compares it with the
    * current theme, and initLists uses it to pick the theme row to scroll to.
    */
   private String themePkgName;
   /**
    * Pet index taken from the intent, or the stored pet index when the extra is absent; it is
    * matched against PetItem.getIndex(), not against list positions.
    */
   private int petIndex;
   /**
    * Mutable copy of the repository's themes, and the same list object handed to themeAdapter;
    * unlockTheme clears locked flags here.
    */
   private ArrayList<ThemeItem> themes;
   /**
    * Mutable copy of the repository's pets, and the same list object handed to petAdapter;
    * unlockPet clears locked flags here.
    */
   private ArrayList<PetItem> pets;
   private ThemeListAdapter themeAdapter;
   private PetListAdapter petAdapter;
   /**
    * A new dialog is created on each ad request; the callbacks check isShowing so they dismiss it
    * at most once, and onAdLoaded plays the ad only while it is still up.
    */
   private ProgressDialog loadingDialog;
   /**
    * Full-screen view that acts as the unlock dialog; the back key checks its visibility before
    * finishing.
    */
   private View rl_fake_dialog;
   private View btn_close;
   private TextView tv_title;
   private ImageView img_pet;
   private View btn_unlock;
   private View unlock_img;
   private TextView unlock_text;
   private KonfettiView kv_robbin;
   /**
    * Set by onAdPlayed and read and cleared by onAdClosed, so confetti appears only when a video
    * was actually played.
    */
   private boolean adWatched = false;

   /**
    * Launches this screen for a result; loadSelection reads the two extras, and the caller later
    * gets RESULT_OK with no data.
    */
   public static void start(BaseActivity activity, int defPetIndex, String defThemePkgName, int requestCode) {
      Intent intent = new Intent(activity, ThemeActivity23.class);
      intent.putExtra("pet_index", defPetIndex);
      intent.putExtra("theme_pkg_name", defThemePkgName);
      activity.startActivityForResult(intent, requestCode);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_setting_theme23);
      // Views must be bound first, because loadSelection may open the overlay, and initLists needs
      // the themePkgName and petIndex that loadSelection sets.
      this.initViews();
      this.loadSelection();
      this.initLists();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Removes this activity from ActivityTracker so the shared ad helper stops using it once the
      // screen is gone.
      ActivityTracker.getInstance().release(this);
   }

   @Override
   public void initViews() {
      super.initViews();
      rl_fake_dialog = findViewById(R.id.rl_fake_dialog);
      btn_close = findViewById(R.id.btn_close);
      // The title view is looked up with an id from a library's R class rather than the app's own
      // R.
      tv_title = (TextView) findViewById(com.mopub.mobileads.base.R.id.title);
      img_pet = (ImageView) findViewById(R.id.img_pet);
      btn_unlock = findViewById(R.id.btn_unlock);
      unlock_img = findViewById(R.id.unlock_img);
      unlock_text = (TextView) findViewById(R.id.unlock_text);
      kv_robbin = (KonfettiView) findViewById(R.id.kv_robbin);
   }

   public void loadSelection() {
      Intent intent = this.getIntent();
      // Both values start from the stored current settings; the intent only says which theme and
      // pet to offer.
      String curThemePkgName = ThemeManager.getCurrentTheme(this);
      themePkgName = intent.getStringExtra("theme_pkg_name");
      int curPetIndex = PeriodSettings.getPetIndex(this, settingsKey);
      petIndex = intent.getIntExtra("pet_index", curPetIndex);
      // The pet is checked first, so when both pet and theme differ from the current ones, only
      // the pet offer opens.
      if (curPetIndex != petIndex) {
         // 与当前宠物不同，显示解锁提示框
         showPetUnlockDialog(petIndex);
      } else if (!curThemePkgName.equals(themePkgName)) {
         // 与当前主题不同，显示解锁提示框
         showThemeUnlockDialog(themePkgName);
      } else {
         // The requested pet and theme are already in use, so no offer is shown and only a video
         // ad is preloaded.
         ActivityTracker.getInstance().preloadVideoAd(this);
      }
   }

   public void initLists() {
      this.setTitle(this.getString(R.string.theme));
      final RecyclerView rv_bg = (RecyclerView) this.findViewById(R.id.rv_bg);
      LinearLayoutManager layoutManager = new LinearLayoutManager(this);
      layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
      rv_bg.setLayoutManager(layoutManager);
      // With no item animator, notifyDataSetChanged redraws rows without change animations.
      rv_bg.setItemAnimator(null);
      themes = new ArrayList<>(ThemeRepository.getThemes(this));
      themeAdapter = new ThemeListAdapter(this, themes, new ThemeListAdapter.ThemeClickListener() {
         @Override
         public void onThemeClick(ThemeItem themeItem, int index) {
            // Tapping the theme already in use skips every branch below and only scrolls to it.
            if (!ThemeManager.getCurrentTheme(ThemeActivity23.this).equals(themeItem.getPkgName())) {
               // Locked and new opens the offer overlay; locked and not new uses a video when
               // video unlock is on, otherwise it unlocks at once; unlocked is applied directly.
               if (themeItem.isLocked()) {
                  if (themeItem.isNew()) {
                     // 展示弹框
                     showThemeUnlockDialog(themeItem.getPkgName());
                  } else {
                     if (PeriodSettings.isVideoUnlockEnabled(ThemeActivity23.this)) {
                        // 需要看视频
                        loadVideoAdForTheme(themeItem.getPkgName(), true);
                     } else {
                        // 直接解锁
                        unlockTheme(themeItem.getPkgName(), true);
                     }
                  }
               } else {
                  // 已解锁
                  ThemeManager.setCurrentTheme(ThemeActivity23.this, themeItem.getPkgName());
                  // Every selection and unlock path refreshes both adapters, not just the list
                  // that changed.
                  if (petAdapter != null) {
                     petAdapter.notifyDataSetChanged();
                  }
                  if (themeAdapter != null) {
                     themeAdapter.notifyDataSetChanged();
                  }
               }
               // The event name carries the tapped package name, whether or not that tap unlocked
               // anything.
               EventLogger.logEvent(ThemeActivity23.this, pageName, "选择主题-"+themeItem.getPkgName());
            }
            rv_bg.smoothScrollToPosition(index);
         }
      });
      rv_bg.setAdapter(themeAdapter);
      // Only the first row whose package name matches themePkgName is scrolled to, and the loop
      // stops there; with no match the list stays at the start.
      for (int i = 0; i < themes.size(); i++) {
         if (themes.get(i).getPkgName().equals(themePkgName)) {
            final int pos = i;
            // The 500 ms delay lets the scroll run after the list has been laid out.
            new Handler().postDelayed(new Runnable() {
               @Override
               public void run() {
                  rv_bg.smoothScrollToPosition(pos);
               }
            }, 500);
            break;
         }
      }
      final RecyclerView rv_pet = (RecyclerView) this.findViewById(R.id.rv_pet);
      LinearLayoutManager petLayoutManager = new LinearLayoutManager(this);
      petLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
      rv_pet.setLayoutManager(petLayoutManager);
      rv_pet.setItemAnimator(null);
      pets = new ArrayList<>(ThemeRepository.getPets(this));
      petAdapter = new PetListAdapter(this, pets, new PetListAdapter.PetClickListener() {
         @Override
         public void onPetClick(PetItem petItem, int index) {
            // Compares with the stored pet index, so a pet just unlocked without being applied
            // still counts as a different pet.
            if (PeriodSettings.getPetIndex(ThemeActivity23.this, settingsKey) != petItem.getIndex()) {
               if (petItem.isLocked()) {
                  if (petItem.isNew()) {
                     // 展示弹框
                     showPetUnlockDialog(petItem.getIndex());
                  } else {
                     if (PeriodSettings.isVideoUnlockEnabled(ThemeActivity23.this)) {
                        // 需要看视频
                        loadVideoAdForPet(petItem.getIndex(), true);
                     } else {
                        // 直接解锁
                        unlockPet(petItem.getIndex(), true);
                     }
                  }
               } else {
                  // 已解锁
                  PeriodSettings.setPetIndex(ThemeActivity23.this, petItem.getIndex());
                  if (petAdapter != null) {
                     petAdapter.notifyDataSetChanged();
                  }
                  if (themeAdapter != null) {
                     themeAdapter.notifyDataSetChanged();
                  }
               }
               EventLogger.logEvent(ThemeActivity23.this, pageName, "选择宠物-"+petItem.getIndex());
            }
            rv_pet.smoothScrollToPosition(index);
         }
      });
      rv_pet.setAdapter(petAdapter);
      for (int i = 0; i < pets.size(); i++) {
         // pos is the list position of the item whose index equals petIndex; the two differ
         // whenever the pet indices are not 0..n-1 in order.
         if (pets.get(i).getIndex() == petIndex) {
            final int pos = i;
            new Handler().postDelayed(new Runnable() {
               @Override
               public void run() {
                  rv_pet.smoothScrollToPosition(pos);
               }
            }, 500);
            break;
         }
      }
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // The toolbar home button leaves exactly as the back key does, with RESULT_OK.
      switch (item.getItemId()) {
         case android.R.id.home:
            finishWithResult();
            return true;
      }
      return super.onOptionsItemSelected(item);
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         // An open overlay is closed on the first back press; only the next one finishes the
         // activity.
         if (rl_fake_dialog.getVisibility() == View.VISIBLE) {
            rl_fake_dialog.setVisibility(View.GONE);
         } else {
            finishWithResult();
         }
         return true;
      }
      return super.onKeyDown(keyCode, event);
   }

   private void finishWithResult() {
      // The result is OK even when nothing changed; any selection made has already been saved.
      setResult(Activity.RESULT_OK);
      finish();
   }

   @Override
   public void setPageName() {
      // Used as the category of every EventLogger call on this screen.
      pageName = "主题设置页面_23";
   }

   // 展示新主题解锁弹框
   private void showThemeUnlockDialog(final String themePkgName) {
      // Offer overlay showing the FREE label and the video icon; its button starts a video with
      // themeSelected false, so a failed load shows the failure overlay instead of unlocking.
      showUnlockDialog(getString(R.string.new_theme_for_you), ThemeRepository.getNewThemeImage(this), getString(R.string.free).toUpperCase(), true, new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // 看视频解锁
            loadVideoAdForTheme(themePkgName, false);
            EventLogger.logEvent(ThemeActivity23.this, pageName, "宠物引导-弹引导框-点击解锁");
         }
      });
      EventLogger.logEvent(this, pageName, "宠物引导-弹引导框");
   }

   // 展示新主题解锁成功弹框
   private void showThemeUnlockSuccessDialog(final String themePkgName) {
      // The theme is already unlocked when this opens; it is applied only when the user presses
      // OK. The image is looked up by package name.
      showUnlockDialog(getString(R.string.congratulations), ThemeRepository.getThemeImages(this).get(themePkgName), getString(R.string.ok).toUpperCase(), false, new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            ThemeManager.setCurrentTheme(ThemeActivity23.this, themePkgName);
            if (petAdapter != null) {
               petAdapter.notifyDataSetChanged();
            }
            if (themeAdapter != null) {
               themeAdapter.notifyDataSetChanged();
            }
            // 去使用
            EventLogger.logEvent(ThemeActivity23.this, pageName, "宠物引导-解锁-"+themePkgName+"-成功-使用");
            EventLogger.logEvent(ThemeActivity23.this, pageName, "宠物引导-解锁-主题总计-成功-使用");
         }
      });
      EventLogger.logEvent(this, pageName, "宠物引导-解锁-"+themePkgName+"-成功");
      EventLogger.logEvent(this, pageName, "宠物引导-解锁-主题总计-成功");
   }

   // 展示新主题解锁失败弹框
   private void showThemeUnlockFailDialog(final String themePkgName) {
      // The OK button preloads another video ad so that the next attempt has one ready.
      showUnlockDialog(getString(R.string.get_pet_failed), ThemeRepository.getFailedImage(this), getString(R.string.ok).toUpperCase(), false, new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            ActivityTracker.getInstance().preloadVideoAd(ThemeActivity23.this);
         }
      });
      EventLogger.logEvent(this, pageName, "宠物引导-解锁-"+themePkgName+"-失败");
      EventLogger.logEvent(this, pageName, "宠物引导-解锁-主题总计-失败");
   }

   // 展示新宠物解锁弹框
   private void showPetUnlockDialog(final int petId) {
      // Confetti plays together with the pet offer, which does not happen for the theme offer.
      showConfetti();
      showUnlockDialog(getString(R.string.new_pet_for_you), ThemeRepository.getNewPetImage(this), getString(R.string.free).toUpperCase(), true, new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // 看视频解锁
            loadVideoAdForPet(petId, false);
            EventLogger.logEvent(ThemeActivity23.this, pageName, "宠物引导-弹引导框-点击解锁");
         }
      });
      EventLogger.logEvent(this, pageName, "宠物引导-弹引导框");
   }

   // 展示新宠物解锁成功弹框
   private void showPetUnlockSuccessDialog(final int petId) {
      // The image is looked up by petId; the OK button stores the pet as current and refreshes
      // both lists.
      showUnlockDialog(getString(R.string.congratulations), ThemeRepository.getPetImages(this).get(petId), getString(R.string.ok).toUpperCase(), false, new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // 去使用
            PeriodSettings.setPetIndex(ThemeActivity23.this, petId);
            if (petAdapter != null) {
               petAdapter.notifyDataSetChanged();
            }
            if (themeAdapter != null) {
               themeAdapter.notifyDataSetChanged();
            }
            EventLogger.logEvent(ThemeActivity23.this, pageName, "宠物引导-解锁-"+petId+"-成功-使用");
            EventLogger.logEvent(ThemeActivity23.this, pageName, "宠物引导-解锁-宠物总计-成功-使用");
         }
      });
      EventLogger.logEvent(this, pageName, "宠物引导-解锁-"+petId+"-成功");
      EventLogger.logEvent(this, pageName, "宠物引导-解锁-宠物总计-成功");
   }

   // 展示新宠物解锁失败弹框
   private void showPetUnlockFailDialog(final int petId) {
      // Same failure overlay as for themes; OK preloads a fresh video ad.
      showUnlockDialog(getString(R.string.get_pet_failed), ThemeRepository.getFailedImage(this), getString(R.string.ok).toUpperCase(), false, new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            ActivityTracker.getInstance().preloadVideoAd(ThemeActivity23.this);
         }
      });
      EventLogger.logEvent(this, pageName, "宠物引导-解锁-"+petId+"-失败");
      EventLogger.logEvent(this, pageName, "宠物引导-解锁-宠物总计-失败");
   }

   /**
    * Shared body of all overlays: it makes the overlay visible, fills it in, and replaces every
    * click listener, so only the action of the latest call can run.
    */
   private void showUnlockDialog(String title, Object resource, String btn_text, boolean showVideoIcon, View.OnClickListener action) {
      rl_fake_dialog.setVisibility(View.VISIBLE);
      // Tapping the background or the close button hides the overlay without running the action.
      rl_fake_dialog.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            rl_fake_dialog.setVisibility(View.GONE);
         }
      });
      btn_close.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            rl_fake_dialog.setVisibility(View.GONE);
         }
      });
      tv_title.setText(title);
      // An Integer is a drawable resource id; any other value must be a String file path.
      if (resource instanceof Integer) {
         try {
            img_pet.setImageResource((int) resource);
         } catch (Exception | Error e1) {
            EventLogger.logEvent(this, "OOM", "主题选择页解锁");
         }
      } else {
         File file = new File((String)resource);
         // A missing file leaves img_pet with whatever image it showed before.
         if (file.exists()) {
            Glide.with(this)
                  .load(file)
                  .into(img_pet);
         }
      }
      btn_unlock.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // The overlay is hidden before the action runs, so an action that opens another
            // overlay is not hidden again by this step.
            rl_fake_dialog.setVisibility(View.GONE);
            if (action != null) {
               action.onClick(view);
            }
         }
      });
      // The video icon appears only on offer overlays; success and failure overlays pass false.
      unlock_img.setVisibility(showVideoIcon?View.VISIBLE:View.GONE);
      unlock_text.setText(btn_text);
   }

   /**
    * petSelected is true for a tap on a list row and false for the offer overlay; it decides
    * whether a failure still unlocks and whether the unlocked pet is applied.
    */
   private void loadVideoAdForPet(final int petId, final boolean petSelected) {
      loadingDialog = new ProgressDialog(this);
      loadingDialog.setMessage(getString(R.string.loading));
      // Touches outside the dialog do not dismiss it while the ad loads.
      loadingDialog.setCanceledOnTouchOutside(false);
      loadingDialog.show();
      EventLogger.logEvent(this, pageName, "视频广告-加载-开始-宠物-"+petId);
      EventLogger.logEvent(this, pageName, "视频广告-加载-开始-宠物总计");
      ActivityTracker.getInstance().loadVideoAd(this, new ActivityTracker.VideoAdListener() {
         @Override
         public void onAdLoaded() {
            // If the loading dialog is no longer showing, for example after being cancelled with
            // back, the loaded ad is not played.
            if (loadingDialog != null && loadingDialog.isShowing()) {
               loadingDialog.dismiss();
               // showVideoAd returning false is handled like a failed load: a list tap unlocks
               // anyway, and the overlay path shows the failure overlay.
               if (ActivityTracker.getInstance().showVideoAd()) {
                  EventLogger.logEvent(ThemeActivity23.this, pageName, "视频广告-加载-成功-宠物-"+petId);
                  EventLogger.logEvent(ThemeActivity23.this, pageName, "视频广告-加载-成功-宠物总计");
               } else {
                  EventLogger.logEvent(ThemeActivity23.this, pageName, "视频广告-加载-成功-播放失败-宠物-"+petId);
                  EventLogger.logEvent(ThemeActivity23.this, pageName, "视频广告-加载-成功-播放失败-宠物总计");
                  if (petSelected) {
                     unlockPet(petId, true);
                  } else {
                     showPetUnlockFailDialog(petId);
                  }
               }
            }
         }

         @Override
         public void onAdLoadFailed() {
            if (loadingDialog != null && loadingDialog.isShowing()) {
               loadingDialog.dismiss();
            }
            // Same split as a failed play: the list path unlocks and applies the pet, and the
            // overlay path unlocks nothing.
            if (petSelected) {
               unlockPet(petId, true);
            } else {
               showPetUnlockFailDialog(petId);
            }
            EventLogger.logEvent(ThemeActivity23.this, pageName, "视频广告-加载-失败-宠物-"+petId);
            EventLogger.logEvent(ThemeActivity23.this, pageName, "视频广告-加载-失败-宠物总计");
         }

         @Override
         public void onAdPlayed() {
            adWatched = true;
            // Both branches amount to unlockPet(petId, petSelected); on the overlay path the pet
            // is unlocked but becomes current only when OK is pressed on the success overlay.
            if (petSelected) {
               unlockPet(petId, true);
            } else {
               unlockPet(petId, false);
            }
            showPetUnlockSuccessDialog(petId);
            // Counted only after a played video, not after a load failure.
            PeriodSettings.recordVideoWatched(ThemeActivity23.this);
            EventLogger.logEvent(ThemeActivity23.this, pageName, "视频广告-播放-成功-宠物-"+petId);
            EventLogger.logEvent(ThemeActivity23.this, pageName, "视频广告-播放-成功-宠物总计");
         }

         @Override
         public void onAdClosed() {
            if (loadingDialog != null && loadingDialog.isShowing()) {
               loadingDialog.dismiss();
            }
            // Runs only after onAdPlayed, so closing an ad before its reward gives no confetti.
            if (adWatched) {
               // 展示解锁礼花
               showConfetti();
               adWatched = false;
            }
         }
      });
   }

   /**
    * Saves the unlock, recomputes the saved unlock state from the repository after the addition,
    * and optionally applies the pet; then it updates the first matching list item and refreshes
    * both adapters.
    */
   private void unlockPet(int petId, boolean change) {
      try {
         if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
         }
         PeriodSettings.addUnlockedPet(this, petId);
         // Must follow addUnlockedPet, so that the state read from ThemeRepository already
         // includes this pet.
         PeriodSettings.setUnlockState(this, ThemeRepository.getUnlockState(this));
         if (change) {
            PeriodSettings.setPetIndex(this, petId);
         }
         for (int i = 0; i < pets.size(); i++) {
            if (pets.get(i).getIndex() == petId) {
               pets.get(i).setLocked(false);
               break;
            }
         }
         if (petAdapter != null) {
            petAdapter.notifyDataSetChanged();
         }
         if (themeAdapter != null) {
            themeAdapter.notifyDataSetChanged();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Theme version of loadVideoAdForPet with the same callback flow; themeSelected plays the part
    * of petSelected.
    */
   private void loadVideoAdForTheme(final String themePkgName, final boolean themeSelected) {
      loadingDialog = new ProgressDialog(this);
      loadingDialog.setMessage(getString(R.string.loading));
      loadingDialog.setCanceledOnTouchOutside(false);
      loadingDialog.show();
      EventLogger.logEvent(this, pageName, "视频广告-加载-开始-主题-"+themePkgName);
      EventLogger.logEvent(this, pageName, "视频广告-加载-开始-主题总计");
      ActivityTracker.getInstance().loadVideoAd(this, new ActivityTracker.VideoAdListener() {
         @Override
         public void onAdLoaded() {
            // A dismissed loading dialog means the loaded ad is not played.
            if (loadingDialog != null && loadingDialog.isShowing()) {
               loadingDialog.dismiss();
               // A failed play falls back like a failed load: unlock and apply on the list path,
               // failure overlay on the offer path.
               if (ActivityTracker.getInstance().showVideoAd()) {
                  EventLogger.logEvent(ThemeActivity23.this, pageName, "视频广告-加载-成功-主题-"+themePkgName);
                  EventLogger.logEvent(ThemeActivity23.this, pageName, "视频广告-加载-成功-主题总计");
               } else {
                  EventLogger.logEvent(ThemeActivity23.this, pageName, "视频广告-加载-成功-播放失败-主题-"+themePkgName);
                  EventLogger.logEvent(ThemeActivity23.this, pageName, "视频广告-加载-成功-播放失败-主题总计");
                  if (themeSelected) {
                     unlockTheme(themePkgName, true);
                  } else {
                     showThemeUnlockFailDialog(themePkgName);
                  }
               }
            }
         }

         @Override
         public void onAdLoadFailed() {
            if (loadingDialog != null && loadingDialog.isShowing()) {
               loadingDialog.dismiss();
            }
            // The unlock still happens for a list tap even though no video was seen.
            if (themeSelected) {
               unlockTheme(themePkgName, true);
            } else {
               showThemeUnlockFailDialog(themePkgName);
            }
            EventLogger.logEvent(ThemeActivity23.this, pageName, "视频广告-加载-失败-主题-"+themePkgName);
            EventLogger.logEvent(ThemeActivity23.this, pageName, "视频广告-加载-失败-主题总计");
         }

         @Override
         public void onAdPlayed() {
            adWatched = true;
            // Equivalent to unlockTheme(themePkgName, themeSelected); the success overlay's OK
            // applies the theme on the offer path.
            if (themeSelected) {
               unlockTheme(themePkgName, true);
            } else {
               unlockTheme(themePkgName, false);
            }
            showThemeUnlockSuccessDialog(themePkgName);
            PeriodSettings.recordVideoWatched(ThemeActivity23.this);
            EventLogger.logEvent(ThemeActivity23.this, pageName, "视频广告-播放-成功-主题-"+themePkgName);
            EventLogger.logEvent(ThemeActivity23.this, pageName, "视频广告-播放-成功-主题总计");
         }

         @Override
         public void onAdClosed() {
            if (loadingDialog != null && loadingDialog.isShowing()) {
               loadingDialog.dismiss();
            }
            // adWatched is shared with pet requests, so it is cleared here to keep a later close
            // from showing confetti again.
            if (adWatched) {
               // 展示解锁礼花
               showConfetti();
               adWatched = false;
            }
         }
      });
   }

   /**
    * Same steps as unlockPet, keyed by package name instead of pet index.
    */
   private void unlockTheme(String themePkgName, boolean change) {
      try {
         if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
         }
         PeriodSettings.addUnlockedTheme(this, themePkgName);
         // Must follow addUnlockedTheme so the recomputed unlock state includes this theme.
         PeriodSettings.setUnlockState(this, ThemeRepository.getUnlockState(this));
         if (change) {
            ThemeManager.setCurrentTheme(this, themePkgName);
         }
         for (int i = 0; i < themes.size(); i++) {
            if (themes.get(i).getPkgName().equals(themePkgName)) {
               themes.get(i).setLocked(false);
               break;
            }
         }
         if (petAdapter != null) {
            petAdapter.notifyDataSetChanged();
         }
         if (themeAdapter != null) {
            themeAdapter.notifyDataSetChanged();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private void showConfetti() {
      kv_robbin.build().addColors(new int[]{getResources().getColor(R.color.lt_yellow), getResources().getColor(R.color.lt_orange),
            getResources().getColor(R.color.lt_purple), getResources().getColor(R.color.lt_pink)}).setDirection(0.0, 359.0).setSpeed(4f, 9f)
            .setFadeOutEnabled(true).setTimeToLive(1800L).addShapes(Shape.RECT, Shape.CIRCLE).addSizes(new nl.dionsegijn.konfetti.models.Size(12, 6f))
            .setPosition(-50f, getResources().getDisplayMetrics().widthPixels + 50f, -50f, -50f)
            .streamFor(getResources().getDisplayMetrics().widthPixels > 720?200:100, 2000L);
   }
}
