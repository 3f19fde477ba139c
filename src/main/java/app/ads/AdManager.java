package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import app.model2.Article;

import com.google.android.insight.ui.detail.ArticleDetailActivity;

/**
 * What the article screens ask of the app about ads, locked articles and feedback. The app
 * hands its own to AdManagerHolder; this base answers for an app with none: nothing is
 * unlocked by it, no ad shows, events go nowhere.
 */
public class AdManager {

    public interface AdCallback {
        void onResult(boolean success);
    }

    public interface UnlockListener {
        void onFeedbackSubmitted();
    }

    /** Whether the article, locked or not, may be read in full from this source. */
    public boolean isUnlocked(Context context, Article article, String source) {
        return false;
    }

    /** How the article's lock is lifted: 0 none, 1 feedback, 2 an ad. */
    public int getActionType(Activity activity, Article article) {
        return 0;
    }

    public int getAdType(Context context, Article article) {
        return 0;
    }

    /** Watches an ad to unlock the article; the callback hears whether it was unlocked. */
    public void requestUnlock(Activity activity, AdCallback callback) {
        callback.onResult(false);
    }

    /** Shows the ad on leaving the article; the callback hears whether one is showing. */
    public void show(Activity activity, Article article, String source, AdCallback callback) {
        callback.onResult(false);
    }

    public void showInterstitial(Activity activity, Article article, String source) {
    }

    public void loadAd(Activity activity) {
    }

    public void prepare(Activity activity, Article article, int pageIndex) {
    }

    public void showFeedback(Activity activity, Article article, UnlockListener listener) {
    }

    public void trackFeedback(Activity activity, Article article, String source, int level) {
    }

    public void reportEvent(Context context, String name, String value) {
    }

    public void attach(Activity activity) {
    }

    public void onArticleShown(Activity activity, Article article, String source) {
    }

    public void onPageEnter(Activity activity, Article article, int index, String source,
                            ArticleDetailActivity.NavigationSource navigationSource) {
    }

    public void onPageLeft(Activity activity, Article article, int index, String source,
                           ArticleDetailActivity.NavigationSource navigationSource) {
    }

    public void onPageShown(Activity activity, Article article, int index, String source,
                            ArticleDetailActivity.NavigationSource navigationSource) {
    }

    public void onCardCreated(Activity activity, Article article, int index) {
    }

    /** A page the app builds itself; null when it builds none. */
    public View createCustomView(Activity activity, Article article, int index, String customKey, ViewGroup container,
                                 View.OnClickListener onPreviousClicked, View.OnClickListener onNextClicked) {
        return null;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onStateChanged(Activity activity, int state) {
    }

    public void openPay(Activity activity, Article article, String source) {
    }

    public void onExit(Activity activity) {
    }
}
