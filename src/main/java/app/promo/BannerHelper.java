package app.promo;

import app.text.StringDecoder;
import com.seltavio.dalnolor.R;

import app.base2.BaseActivity;

import app.backup2.AppUtils;
import app.backup2.BitmapHelper;
import app.backup2.DisplayUtil;
import app.backup2.IntentHelper;
import app.backup2.ZipUtils;

import app.common.AppState;
import app.common.RemoteConfig;
import app.common.SettingsStore;

import app.util2.LocaleUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.util.Objects;

import org.json.JSONObject;

public class BannerHelper {
    private static final String TAG = StringDecoder.decode("", "");

    public static boolean isSupportedLanguage(String lang) {
        return
                lang.equals(StringDecoder.decode("", "")) ||
                        lang.equals(StringDecoder.decode("", "")) ||
                        lang.equals(StringDecoder.decode("", "")) ||
                        lang.equals(StringDecoder.decode("", "")) ||
                        lang.equals(StringDecoder.decode("", "")) ||
                        lang.equals(StringDecoder.decode("", "")) ||
                        lang.equals(StringDecoder.decode("", "")) ||
                        lang.equals(StringDecoder.decode("", "")) ||
                        lang.equals(StringDecoder.decode("", "")) ||
                        lang.equals(StringDecoder.decode("", "")) ||
                        lang.equals(StringDecoder.decode("", ""))
                ;
    }

    public static void checkAndUpdate(final BaseActivity activity) {
        if (!AppUtils.isPackageInstalled(activity, StringDecoder.decode("", "")) && isSupportedLanguage(activity.locale.getLanguage().toLowerCase()) && !SettingsStore.isCachedRefreshOn(activity)) {
            Objects.requireNonNull(AppState.getInstance());

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String token = SettingsStore.getSavedTag(activity);
                        long spriteTime = 0;
                        if (!TextUtils.isEmpty(token)) {
                            spriteTime = new JSONObject(token).optLong(StringDecoder.decode("", ""), 0);
                        }
                        String hostRaw = RemoteConfig.getHelpText(activity);
                        long hostTime = 0;
                        int groupId = 0;
                        if (!TextUtils.isEmpty(hostRaw)) {
                            JSONObject json = new JSONObject(hostRaw);
                            hostTime = json.optLong(StringDecoder.decode("", ""), 0);
                            groupId = json.optInt(StringDecoder.decode("", ""), 0);
                        }
                        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + spriteTime + StringDecoder.decode("", "") + hostTime);
                        // Download again when nothing is stored yet or the remote version is newer
                        if ((spriteTime == 0 && hostTime != 0) || hostTime > spriteTime) {
                            SettingsStore.saveSavedHost(activity, "");
                            fetchBanner(activity, groupId, hostRaw);
                        }

                        String userRaw = SettingsStore.getSavedToken(activity);

                        long userTime = 0;
                        if (!TextUtils.isEmpty(userRaw)) {
                            userTime = new JSONObject(userRaw).optLong(StringDecoder.decode("", ""), 0);
                        }
                        String eraRaw = RemoteConfig.getFallbackText(activity);
                        long eraTime = 0;
                        int promoId = 0;
                        if (!TextUtils.isEmpty(eraRaw)) {
                            JSONObject json = new JSONObject(eraRaw);
                            eraTime = json.optLong(StringDecoder.decode("", ""), 0);
                            promoId = json.optInt(StringDecoder.decode("", ""), 0);
                        }
                        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + userTime + StringDecoder.decode("", "") + eraTime);
                        if ((userTime == 0 && eraTime != 0) || eraTime > userTime) {
                            SettingsStore.saveSavedUser(activity, "");
                            fetchPromo(activity, promoId, eraRaw);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        } else {
            Log.e(TAG, StringDecoder.decode("", ""));
        }
    }


    private static void fetchBanner(Context context, int groupId, String data) {
        try {
            FirebaseStorage storage = FirebaseStorage.getInstance();
            storage.p(60000L);
            storage.q(60000L);
            storage.r(60000L);
            StorageReference storageRef = storage.getReference().child(StringDecoder.decode("", "") + groupId + StringDecoder.decode("", ""));
            String resDir = getBannerDir(context, groupId).getAbsolutePath();

            String resPath = resDir + StringDecoder.decode("", "") + groupId + StringDecoder.decode("", "");

            File file = new File(resPath);
            if (!file.exists() || file.length() == 0) {
                file.createNewFile();
            }
            storageRef.getFile(file).addOnCompleteListener(new FileDownloadListener(context, file, data));

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private static void fetchPromo(Context context, int promoId, String data) {
        try {
            FirebaseStorage storage = FirebaseStorage.getInstance();
            storage.p(60000L);
            storage.q(60000L);
            storage.r(60000L);
            StorageReference storageRef = storage.getReference().child(StringDecoder.decode("", "") + promoId + StringDecoder.decode("", ""));
            String resDir = getPromoDir(context, promoId).getAbsolutePath();

            String resPath = resDir + StringDecoder.decode("", "") + promoId + StringDecoder.decode("", "");

            File file = new File(resPath);
            if (!file.exists() || file.length() == 0) {
                file.createNewFile();
            }
            storageRef.getFile(file).addOnCompleteListener(new AltFileDownloadListener(context, file, data));

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    static class FileDownloadListener implements OnCompleteListener<FileDownloadTask.TaskSnapshot> {
        final Context context;
        final File file;
        final String value;

        FileDownloadListener(Context context, File file, String value) {
            this.context = context;
            this.file = file;
            this.value = value;
        }


        @Override
        public void onComplete(Task<FileDownloadTask.TaskSnapshot> task) {
            if (task.isSuccessful()) {
                new ExtractThread(this).start();
            }
        }

        static class ExtractThread extends Thread {
            final FileDownloadListener listener;

            ExtractThread(FileDownloadListener listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                FileDownloadListener fileDownloadListener = listener;
                extractBanner(fileDownloadListener.context, fileDownloadListener.file, fileDownloadListener.value);
            }
        }
    }

    static class AltFileDownloadListener implements OnCompleteListener<FileDownloadTask.TaskSnapshot> {
        final Context context;
        final File file;
        final String value;

        AltFileDownloadListener(Context context, File file, String value) {
            this.context = context;
            this.file = file;
            this.value = value;
        }


        @Override
        public void onComplete(Task<FileDownloadTask.TaskSnapshot> task) {
            if (task.isSuccessful()) {
                new AltExtractThread(this).start();
            }
        }

        static class AltExtractThread extends Thread {
            final AltFileDownloadListener listener;

            AltExtractThread(AltFileDownloadListener listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                AltFileDownloadListener altFileDownloadListener = listener;
                extractPromo(altFileDownloadListener.context, altFileDownloadListener.file, altFileDownloadListener.value);
            }
        }
    }

    private static void extractBanner(Context context, File file, String newVal) {
        try {
            if (file.exists()) {
                // Remove everything next to the downloaded archive before unpacking it
                File parent = file.getParentFile();
                File[] list = parent.listFiles();
                if (list != null) {
                    for (File f : list) {
                        if (f != null && f.exists() && !f.getName().equals(file.getName())) {
                            f.delete();
                        }
                    }
                }
                boolean success = new ZipUtils().unzip(context, file.getAbsolutePath(), file.getParentFile().getCanonicalPath());
                if (success) {
                    SettingsStore.saveSavedHost(context, newVal);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void extractPromo(Context context, File file, String newVal) {
        try {
            if (file.exists()) {
                File parent = file.getParentFile();
                File[] list = parent.listFiles();
                if (list != null) {
                    for (File f : list) {
                        if (f != null && f.exists() && !f.getName().equals(file.getName())) {
                            f.delete();
                        }
                    }
                }
                boolean success = new ZipUtils().unzip(context, file.getAbsolutePath(), file.getParentFile().getCanonicalPath());
                if (success) {
                    SettingsStore.saveSavedUser(context, newVal);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface BannerCloseListener {
        void onClose(int h);
    }

    public static View showBanner(final Activity activity, String value, boolean saved, final BannerCloseListener closeListener) {
        try {
            Objects.requireNonNull(AppState.getInstance());
            String token = SettingsStore.getSavedTag(activity);
            if (TextUtils.isEmpty(token)) {
                throw new Exception(StringDecoder.decode("", ""));
            }
            JSONObject j = new JSONObject(token);
            BannerConfig config = new BannerConfig(j.optInt(StringDecoder.decode("", "")), j.optString(StringDecoder.decode("", "")));
            final View banner = LayoutInflater.from(activity).inflate(R.layout.banner_holder_layout, null);
            banner.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            final View shadow = banner.findViewById(R.id.book_shadow);
            ImageView ic = banner.findViewById(R.id.book_icon);
            ImageView bg = banner.findViewById(R.id.billing_img);
            ImageView close = banner.findViewById(R.id.book_close);
            TextView text = banner.findViewById(R.id.text);
            TextView subtext = banner.findViewById(R.id.sub_text);

            final int h = (int) ((DisplayUtil.getScreenWidth(activity) - DisplayUtil.dpToPx(activity, 16.0f)) * 0.42f);
            ViewGroup.LayoutParams p = shadow.getLayoutParams();
            p.height = h;
            shadow.setLayoutParams(p);

            File resDir = getBannerDir(activity, config.getGroupId());
            File bgFile = new File(resDir.getAbsolutePath() + StringDecoder.decode("", ""));
            if (bgFile.exists()) {
                BitmapHelper.loadImage(activity, bgFile, ic);
            } else {
                throw new Exception(StringDecoder.decode("", "") + bgFile.getAbsolutePath() + StringDecoder.decode("", ""));
            }
            File closeFile = new File(getBannerDir(activity, config.getGroupId()).getAbsolutePath() + StringDecoder.decode("", ""));
            BitmapHelper.loadImage(activity, closeFile, close);
            File disc = new File(getBannerDir(activity, config.getGroupId()).getAbsolutePath() + StringDecoder.decode("", ""));
            if (disc.exists()) {
                bg.setVisibility(View.VISIBLE);

                BitmapHelper.loadImage(activity, disc, bg);
            } else {
                bg.setVisibility(View.GONE);
            }
            String locale = LocaleUtils.getLanguageCode(activity);
            if (locale.equals(StringDecoder.decode("", ""))) {
                locale = LocaleUtils.getCountry2(activity).toLowerCase();
            }
            float scale = activity.getResources().getInteger(R.integer.text_size) / 360.0f;
            JSONObject titles = new JSONObject(config.getTitles());
            if (!titles.has(locale)) {
                throw new Exception(StringDecoder.decode("", ""));
            }
            text.setText(Html.fromHtml(titles.optString(locale)));
            text.setTextColor(Color.parseColor(config.getTextColor()));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getTextSize() * scale);

            if (!TextUtils.isEmpty(config.getSubtitles())) {
                subtext.setVisibility(View.VISIBLE);
                JSONObject subtitles = new JSONObject(config.getSubtitles());
                subtext.setText(Html.fromHtml(subtitles.optString(locale)));
                subtext.setTextColor(Color.parseColor(config.getSubtitleColor()));
                subtext.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getSubtitleSize() * scale);
            } else {
                subtext.setVisibility(View.GONE);
            }
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    banner.setVisibility(View.INVISIBLE);
                    if (closeListener != null) {
                        closeListener.onClose(h);
                    }
                }
            });

            shadow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentHelper.openMarket(activity);
                }
            });
            return banner;

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        SettingsStore.saveSavedHost(activity, "");
        return null;
    }


    public static File getBannerDir(Context context, int groupID) {
        File file = new File(context.getFilesDir() + StringDecoder.decode("", "") + groupID);
        if (!file.exists()) {
            file.mkdirs();
            if (!file.isDirectory()) {
                file.mkdirs();
            }
        }
        return file;
    }

    public static File getPromoDir(Context context, int groupID) {
        File file = new File(context.getFilesDir() + StringDecoder.decode("", "") + groupID);
        if (!file.exists()) {
            file.mkdirs();
            if (!file.isDirectory()) {
                file.mkdirs();
            }
        }
        return file;
    }

}
