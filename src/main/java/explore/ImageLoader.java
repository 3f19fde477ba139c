package explore;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import workout.WorkoutLoader;

public class ImageLoader {
    public static RequestBuilder<Drawable> load(Context context, String filePathName) {
        String filePath;

        // Names holding the android_asset prefix are read from the app's assets folder by their
        // path there. Any other name is given to Glide as is.
        filePath = WorkoutLoader.isAssetPath(filePathName) ? WorkoutLoader.toAssetPath(filePathName) : null;
        if (!TextUtils.isEmpty(filePath)) {
            return Glide.with(context).load("file:///android_asset/" + filePath);
        } else {
            return Glide.with(context).load(filePathName);
        }
    }
}
