package com.seltavio.dalnolor.msg;

import app.base2.BaseActivity;
import app.offline.CacheItem;
import app.offline.CacheManager;
import app.offline.ImagePagerAdapter;
import app.text.StringDecoder;
import app.backup2.AppUtils;
import app.backup2.BitmapHelper;
import app.backup2.DisplayUtil;
import app.backup2.IntentHelper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lwj.widget.viewpagerindicator.ViewPagerIndicator;
import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.view.PCViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class MsgActivity extends BaseActivity {

    private static final String EXTRA_INFO = StringDecoder.decode("", "");
    private static final String EXTRA_FROM = StringDecoder.decode("", "");

    private CacheItem info;
    private String from;

    private PCViewPager viewPager;
    private TextView actionView;
    private ArrayList<HashMap<String, String>> list;

    public static void start(Context context, CacheItem info, String from) {
        Intent intent = new Intent(context, MsgActivity.class);
        intent.putExtra(EXTRA_INFO, info);
        intent.putExtra(EXTRA_FROM, from);
        context.startActivity(intent);
    }

    @Override
    public void initContent() {
        // save the tag of this activity
        tag = StringDecoder.decode("", "");
    }

    public void applyStatusBarPadding() {
        setEdgeToEdge(true, true);
        findViewById(R.id.toolbar).setPadding(0, DisplayUtil.getStatusBarHeight(this), 0, 0);
    }

    public void readIntent() {
        Intent intent = getIntent();
        info = (CacheItem) intent.getSerializableExtra(EXTRA_INFO);
        info.setState(1);
        if (info.getVersion() <= 118) {
            CacheManager.updateItem(this, info);
        }

        from = intent.getStringExtra(EXTRA_FROM);
    }

    public void setupViews() {
        View backView = findViewById(R.id.back_iv);
        viewPager = (PCViewPager) findViewById(R.id.view_pager);
        ViewPagerIndicator indicator = (ViewPagerIndicator) findViewById(R.id.indicator);
        RelativeLayout actionLayout = (RelativeLayout) findViewById(R.id.action_layout);
        actionView = (TextView) findViewById(R.id.action_tv);
        RelativeLayout singleLayout = (RelativeLayout) findViewById(R.id.single_layout);
        TextView contentTitleView = (TextView) findViewById(R.id.single_title);
        TextView contentMsgView = (TextView) findViewById(R.id.single_msg);
        ImageView contentImgView = (ImageView) findViewById(R.id.single_img);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ArrayList<String> contentList = info.getDescriptionList(locale);
        if(contentList.size() == 1){
            viewPager.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
            singleLayout.setVisibility(View.VISIBLE);

            if (info.getPageCount() == 1) {
                if (info.getVersion() > 118) {
                    contentTitleView.setText(getString(R.string.rating));
                } else {
                    contentTitleView.setText(getString(R.string.title_whats_new));
                }
            } else {
                contentTitleView.setText(info.getLocalizedTitle(locale));
            }
            contentMsgView.setText(contentList.get(0));

            ArrayList<String> imageList = info.getUrlList();
            if (imageList.size() > 0) {
                File imgFile = new File(CacheManager.getItemDir(this, info) + StringDecoder.decode("", "") + imageList.get(0) + StringDecoder.decode("", ""));
                if (imgFile.exists()) {
                    BitmapHelper.loadImage(this, imgFile, contentImgView);
                } else {
                    contentImgView.setImageResource(R.drawable.rating);
                }
            } else {
                contentImgView.setImageResource(R.drawable.rating);
            }

            actionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.getVersion() > 118 && info.getPageCount() == 1) {
                        try {
                            startActivity(IntentHelper.buildMarketIntent(StringDecoder.decode("", "") + getPackageName()));
                        } catch (ActivityNotFoundException e) {
                            try {
                                startActivity(IntentHelper
                                        .buildViewIntent(StringDecoder.decode("", "") + getPackageName()));
                            } catch (ActivityNotFoundException e1) {

                            }
                        }
                    }
                    finish();
                }
            });
            if(info.getVersion() > 118 && info.getPageCount() == 1) {
                actionView.setText(getString(R.string.rate));
            }else {
                actionView.setText(getString(R.string.msg_got_it));
            }
        }else {
            viewPager.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);
            singleLayout.setVisibility(View.GONE);

            list = new ArrayList<>();
            ArrayList<String> imageList = info.getUrlList();

            for (int i = 0; i < contentList.size(); i++) {
                HashMap<String, String> map = new HashMap<>();

                if (info.getPageCount() == 1) {
                    if (info.getVersion() > 118) {
                        map.put(StringDecoder.decode("", ""), getString(R.string.rating));
                    } else {
                        map.put(StringDecoder.decode("", ""), getString(R.string.title_whats_new));
                    }
                } else {
                    map.put(StringDecoder.decode("", ""), info.getLocalizedTitle(locale));
                }
                map.put(StringDecoder.decode("", ""), contentList.get(i));
                if(i < imageList.size()) {
                    map.put(StringDecoder.decode("", ""), CacheManager.getItemDir(this, info) + StringDecoder.decode("", "") + imageList.get(i) + StringDecoder.decode("", ""));
                }else{
                    map.put(StringDecoder.decode("", ""), "");
                }

                list.add(map);
            }

            ImagePagerAdapter adapter = new ImagePagerAdapter(this, list);
            viewPager.setAdapter(adapter);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }

                @Override
                public void onPageSelected(int i) {
                    if (i == list.size() - 1) {
                        if (info.getVersion() > 118 && info.getPageCount() == 1) {
                            actionView.setText(getString(R.string.rate));
                        } else {
                            actionView.setText(getString(R.string.msg_got_it));
                        }
                    } else {
                        actionView.setText(getString(R.string.next));
                    }
                }
            });

            indicator.setViewPager(viewPager);

            actionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (viewPager.getCurrentItem() == list.size() - 1) {
                        if (info.getVersion() > 118 && info.getPageCount() == 1) {
                            try {
                                startActivity(IntentHelper.buildMarketIntent(StringDecoder.decode("", "") + getPackageName()));
                            } catch (ActivityNotFoundException e) {
                                try {
                                    startActivity(IntentHelper
                                            .buildViewIntent(StringDecoder.decode("", "") + getPackageName()));
                                } catch (ActivityNotFoundException e1) {

                                }
                            }
                        }
                        finish();
                    } else {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }
                }
            });

            actionView.setText(getString(R.string.next));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.isSmallScreen(this)) {
            setContentView(R.layout.activity_msg_alt);
        } else {
            setContentView(R.layout.activity_msg);
        }
        readIntent();
        applyStatusBarPadding();
        setupViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
