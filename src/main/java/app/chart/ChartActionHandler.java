package app.chart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import app.ads.AdManager;
import app.analytics.EventLogger;
import app.model2.Article;
import app.backup2.LocaleStrings;
import app.common.AppSettings;
import app.common.SettingsStore;
import app.dialog.FeedbackDialog;
import feedback.FeedbackLauncher;
import app.text.StringDecoder;

import com.google.android.insight.ui.detail.ArticleDetailActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.seltavio.dalnolor.iap.pay.PayActivity;

import java.util.Locale;
import java.util.Objects;

public class ChartActionHandler extends AdManager {

    @Override
    public boolean isUnlocked(Context activity, Article article, String key) {
        if (Objects.equals(key, StringDecoder.decode("", ""))) {
            return SettingsStore.isFeatureEnabled(activity);
        }
        return true;
    }

    @Override
    public int getActionType(Activity activity, Article article) {
        return 1;
    }

    @Override
    public void showFeedback(Activity activity, Article article, UnlockListener callback) {
        new FeedbackDialog("").showDialog(activity);
        callback.onFeedbackSubmitted();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        FeedbackLauncher.Launcher.handleResult(activity, requestCode, resultCode);
    }

    @Override
    public void reportEvent(Context context, String eventName, String eventValue) {
        EventLogger.logEvent(context, eventName, eventValue);
    }

    @Override
    public void attach(Activity activity) {
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            Locale l = LocaleStrings.loadLocale(activity, AppSettings.getLanguage(activity));
            firebaseAnalytics.setUserProperty(StringDecoder.decode("", ""), l.getLanguage().toLowerCase());
            firebaseAnalytics.setUserProperty(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show(Activity activity, Article article, String extraTag, AdCallback callback) {
        callback.onResult(false);
    }

    @Override
    public void requestUnlock(Activity activity, AdCallback callback) {
        callback.onResult(false);
    }

    @Override
    public void openPay(Activity activity, Article article, String source) {
        if (Objects.equals(source, StringDecoder.decode("", ""))) {
            PayActivity.Companion.start(activity, StringDecoder.decode("", "") + article.getWidth());
        }
    }

    @Override
    public void onExit(Activity activity) { }

    @Override
    public View createCustomView(Activity activity, Article article, int index, String customKey, ViewGroup container, View.OnClickListener viewMoreClickListener, View.OnClickListener likeClickListener) {
        return null;
    }

    @Override
    public void onStateChanged(Activity activity, int v) { }

    @Override
    public void onArticleShown(Activity activity, Article article, String source) { }

    @Override
    public void trackFeedback(Activity activity, Article article, String source, int extra) { }

    @Override
    public void onPageEnter(Activity activity, Article article, int progress, String source, ArticleDetailActivity.NavigationSource navSource) { }

    @Override
    public void onPageLeft(Activity activity, Article article, int progress, String source, ArticleDetailActivity.NavigationSource navSource) { }

    @Override
    public void onCardCreated(Activity activity, Article article, int progress) { }
}
