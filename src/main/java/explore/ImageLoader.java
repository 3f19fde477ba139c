package explore;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import imageload.AssetImageLoader;

public class ImageLoader {
    public static RequestBuilder<Drawable> load(Context context, String filePathName) {
        String filePath;

        // Names that map to an asset path go through the asset loader, resolved first when needed.
        // Any other name is given to Glide as is.
        filePath = UrlResolver.getAssetPath(filePathName);
        if (!TextUtils.isEmpty(filePath)) {
            return AssetImageLoader.load(context, !AppState.isResolvedPath(filePath) ? AppState.resolvePath(filePath) : filePath);
        } else {
            return Glide.with(context).load(filePathName);
        }
    }
}
