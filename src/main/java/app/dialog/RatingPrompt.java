package app.dialog;

import android.app.Activity;

import app.common.RemoteConfig;
import app.common.SettingsStore;
import id.h_2;
import kd.a_2;

public class RatingPrompt {
  public interface RatingListener {
    void onDismiss2();
    void onDismiss();
  }

  // prompt when the counter reaches 5 or 10
  public boolean shouldPrompt(Activity activity) {

    if (!RemoteConfig.shouldShowBanner(activity)) {
      return false;
    }

    int saveToken = SettingsStore.getSavedScore(activity);
    if (saveToken <= 10) {
      saveToken++;
      SettingsStore.saveSavedToken(activity, saveToken);

      if (saveToken == 5 || saveToken == 10) {
        return true;
      }

    }

    return false;
  }

  public void showRating(Activity activity, RatingListener listener) {
    h_2 helper = new h_2(activity, false, false);
    helper.d(true);
    helper.e(activity, new a_2() {
      @Override
      public void a() {

        listener.onDismiss();

      }

      @Override
      public void b(Throwable arg0) {

      }

      @Override
      public void c(int arg0) {
        suppressPrompt(activity);


      }

      @Override
      public void d(int arg0) {
        suppressPrompt(activity);
        listener.onDismiss2();

      }

      @Override
      public void e() {

      }

      @Override
      public void f(String arg0, String arg1, String arg2) {

      }

    });
  }

  // counter value past the last prompt step, so no further prompt is shown
  private void suppressPrompt(Activity activity) {
    SettingsStore.saveSavedToken(activity, 11);
  }
}
