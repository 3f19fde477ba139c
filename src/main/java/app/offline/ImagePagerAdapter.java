package app.offline;

import app.text.StringDecoder;
import com.seltavio.dalnolor.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.backup2.BitmapHelper;
import app.backup2.AppUtils;
import app.base2.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ImagePagerAdapter extends PagerAdapter {
    private BaseActivity context;
    private ArrayList<HashMap<String, String>> items;

    public ImagePagerAdapter(BaseActivity context, ArrayList<HashMap<String, String>> imageList) {
        this.context = context;
        this.items = imageList;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return object == view;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup view, int position) {

        View imageLayout;
        if (AppUtils.isLandscape(context)) {
            imageLayout = View.inflate(context, R.layout.item_pager_landscape, null);

        } else {
            imageLayout = View.inflate(context, R.layout.item_pager, null);
        }

        final TextView title = imageLayout.findViewById(R.id.Title);
        final TextView desc = imageLayout.findViewById(R.id.Description);
        final ImageView imageView = imageLayout.findViewById(R.id.image);

        HashMap<String, String> page = items.get(position);

        title.setText(page.get(StringDecoder.decode("", "")));
        desc.setText(page.get(StringDecoder.decode("", "")));

        File img = new File(page.get(StringDecoder.decode("", "")));
        if (img.exists()) BitmapHelper.loadImage(context, img, imageView);
        else imageView.setImageResource(R.drawable.steps_img);


        view.addView(imageLayout);

        return imageLayout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup view, int position, @NonNull Object object) {
        view.removeView((View) object);
    }
}
