package app.autostart;

import app.text.StringDecoder;
import app.backup2.AutostartGuideDialog;
import app.common.AppState;
import app.common.RemoteConfig;
import app.autocheck.AnalyticsTracker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.permission.OuterPermissionActivity;

import java.util.Locale;

import org.json.JSONObject;

public class AutoStartDialog {

    private static AutoStartDialog instance;
    private int enabledCount;
    private int clickCount;
    private boolean reopen;
    private AutostartGuideDialog.ResultCallback callback;
    private boolean dialogShown = false;

    public static AutoStartDialog getInstance() {
        if (instance == null) {
            instance = new AutoStartDialog();
        }
        return instance;
    }

    public Intent getPrimaryIntent(Context context) {
        Intent intent = AutoStartIntents.getProvider().createPrimaryIntent(context);
        if (AutoStartIntents.isIntentResolvable(context, intent)) {
            return intent;
        }
        return null;
    }

    public Intent getSecondaryIntent(Context context) {
        Intent intent = AutoStartIntents.getProvider().createSecondaryIntent(context);
        if (AutoStartIntents.isIntentResolvable(context, intent)) {
            return intent;
        }
        return null;
    }

    public void show(Context context, boolean isSound, boolean isMusic,
                     AutostartGuideDialog.ResultCallback resultCallback, boolean isReopen) {
        if (!isSupported(context)) {
            return;
        }
        reopen = isReopen;
        Intent primaryIntent = null;
        if (isSound) {
            primaryIntent = getPrimaryIntent(context);
        }
        Intent secondaryIntent = null;
        if (isMusic) {
            secondaryIntent = getSecondaryIntent(context);
        }
        if (primaryIntent == null && secondaryIntent == null) {
            return;
        }

        callback = resultCallback;
        enabledCount = 0;
        clickCount = 0;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_autostart, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final Dialog dialog = builder.setView(view).create();
        View sound = view.findViewById(R.id.autostart_sound);
        final ImageView soundStep = view.findViewById(R.id.autostart_sound_step);
        final ImageView soundImage = view.findViewById(R.id.autostart_sound_image);
        View music = view.findViewById(R.id.autostart_music);
        final ImageView musicStep = view.findViewById(R.id.autostart_music_step);
        final ImageView musicImage = view.findViewById(R.id.autostart_music_image);
        Button btnClose = view.findViewById(R.id.btn_close);

        TextView des = view.findViewById(R.id.autostart_description);
        String firstTip = context.getResources().getString(R.string.autostart_first_tip);
        des.setText(Html.fromHtml(firstTip));

        final AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();

        if (analyticsTracker.isSoundEnabled(context)) {
            soundImage.setImageResource(R.drawable.ads_enabled_icon);
        } else {
            soundImage.setImageResource(R.drawable.ads_enabled_icon_disabled);
        }

        if (analyticsTracker.isMusicEnabled(context)) {
            musicImage.setImageResource(R.drawable.music_enabled_icon);
        } else {
            musicImage.setImageResource(R.drawable.music_disabled_icon);
        }

        OptionClickListener optionClickListener;
        String soundOptionKey = StringDecoder.decode("",
                "");
        String musicOptionKey = StringDecoder.decode("",
                "");

        if (primaryIntent != null) {
            enabledCount++;
            int type = primaryIntent.getIntExtra(StringDecoder.decode("", ""), -1);
            optionClickListener = new OptionClickListener(context, type,
                    sound, primaryIntent, dialog, soundStep, soundImage, R.drawable.ads_enabled_icon, soundOptionKey);
            soundStep.setEnabled(false);
            sound.setOnClickListener(optionClickListener);
        } else {
            sound.setVisibility(View.GONE);
        }

        if (secondaryIntent != null) {
            enabledCount++;
            int type = secondaryIntent.getIntExtra(StringDecoder.decode("", ""), -1);
            optionClickListener = new OptionClickListener(context, type, music,
                    secondaryIntent, dialog, musicStep, musicImage, R.drawable.music_enabled_icon, musicOptionKey);
            musicStep.setEnabled(false);
            music.setOnClickListener(optionClickListener);
        } else {
            music.setVisibility(View.GONE);
        }

        try {
            String guideStr = RemoteConfig.getLegacyName(context);
            Locale locale = context.getResources().getConfiguration().locale;
            String language;
            if (locale != null) {
                language = locale.getLanguage();
            } else {
                language = "";
            }
            if (guideStr != null && !guideStr.equals("")) {
                JSONObject jsonObject = new JSONObject(guideStr);
                if (jsonObject.has(language)) {
                    JSONObject langJson = jsonObject.getJSONObject(language);

                    TextView title = view.findViewById(R.id.autostart_title);
                    title.setText(langJson.optString(StringDecoder.decode("",
                            "")));

                    TextView descTitle = view.findViewById(R.id.autostart_description);
                    descTitle.setText(Html.fromHtml(langJson.optString(StringDecoder.decode("",
                            ""))));

                    TextView soundText = view.findViewById(R.id.autostart_sound_text);
                    soundText.setText(langJson.optString(StringDecoder.decode("",
                            "")));

                    TextView musicText = view.findViewById(R.id.autostart_music_text);
                    musicText.setText(langJson.optString(StringDecoder.decode("",
                            "")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                enabledCount = 0;
                clickCount = 0;
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                enabledCount = 0;
                clickCount = 0;
                dialogShown = false;
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if (primaryIntent != null || secondaryIntent != null) {
            try {
                if (!dialog.isShowing()) {
                    dialogShown = true;
                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class OptionClickListener implements View.OnClickListener {

        private Dialog dialog;
        private Intent intent;
        private int intentType;
        private String optionKey;
        private ImageView primaryIcon;
        private Context context;
        private View optionView;
        private ImageView secondaryIcon;
        private int selectedIconRes;

        public OptionClickListener(Context context, int intentType, View optionView, Intent intent,
                                   Dialog dialog, ImageView primaryIcon, ImageView secondaryIcon,
                                   int selectedIconRes, String optionKey) {
            this.dialog = dialog;
            this.intent = intent;
            this.intentType = intentType;
            this.optionKey = optionKey;
            this.primaryIcon = primaryIcon;
            this.optionView = optionView;
            this.selectedIconRes = selectedIconRes;
            this.secondaryIcon = secondaryIcon;
            this.context = context;
        }

        @Override
        public void onClick(View view) {
            String soundOptionKey = StringDecoder.decode("",
                    "");
            String musicOptionKey = StringDecoder.decode("",
                    "");

            if (optionKey.equals(soundOptionKey)) {
                AnalyticsTracker.getInstance().setSoundEnabled(context, true);
            } else if (optionKey.equals(musicOptionKey)) {
                AnalyticsTracker.getInstance().setMusicEnabled(context, true);
            }

            clickCount++;
            view.setClickable(false);
            if (intentType == -1) {
                try {
                    AppState.getInstance().isVisible = false;
                    optionView.getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Intent permissionIntent = new Intent(
                        optionView.getContext(), OuterPermissionActivity.class);
                permissionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String reopenExtraKey = StringDecoder.decode("", "");
                String intentExtraKey = StringDecoder.decode("", "");
                permissionIntent.putExtra(reopenExtraKey, reopen);
                permissionIntent.putExtra(intentExtraKey, intent);
                try {
                    optionView.getContext().startActivity(permissionIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            primaryIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (clickCount == enabledCount) {
                        AnalyticsTracker.getInstance().setCompleted(context, true);
                        if (reopen) {
                            AnalyticsTracker.getInstance().setResultType(context, 1);
                        } else {
                            AnalyticsTracker.getInstance().setResultType(context, 2);
                        }
                        AnalyticsTracker.getInstance().setPlaying(context, false);
                        if (callback != null) {
                            callback.onResult(true);
                        }
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    primaryIcon.setImageResource(R.drawable.step_done_icon);
                    secondaryIcon.setImageResource(selectedIconRes);
                }
            }, 300);
        }
    }

    public boolean isSupported(Context context) {
        if (context == null) {
            return false;
        }
        String language = context.getResources().getConfiguration().locale.getLanguage();
        if (TextUtils.equals(language, StringDecoder.decode("", ""))
                || TextUtils.equals(language, StringDecoder.decode("", ""))) {
            Intent primaryIntent = getPrimaryIntent(context);
            Intent secondaryIntent = getSecondaryIntent(context);
            return primaryIntent != null || secondaryIntent != null;
        }
        return false;
    }
}
