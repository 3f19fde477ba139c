package com.seltavio.dalnolor.subnote;

import app.text.StringDecoder;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base2.BaseActivity2;

import app.backup2.DisplayUtil;

import app.chart.ItemListAdapter;

import app.common.AppSettings;
import app.common.SettingsStore;

import app.security2.IntegrityChecker;

import init.ActivityInitializer;

import touch.OrderTouchCallback;

import reminder.CyclePredictor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import dalnolor.pregnancy.ovulationtracker.R;
import dalnolor.pregnancy.ovulationtracker.ui.highlight.HighLightView;

public class CustomOrdertActivity extends BaseActivity2 {

	private RecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private ArrayList<HashMap<String, Object>> items;
	private boolean showHighlight = false;
	private ItemListAdapter adapter;
    private ItemTouchHelper itemTouchHelper;

    private int highlightPosition = 0;
    private int lastHeight = 0;

    private void setupHighlight() {
        final View maskView = findViewById(R.id.mask_view);
        if(showHighlight) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.bg_img));
            recyclerView.scrollToPosition(highlightPosition);
            // keeps the highlight frame over the item whenever the list height changes
            final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Math.abs(recyclerView.getHeight() - lastHeight) > 5) {
                        lastHeight = recyclerView.getHeight();
                        View v = layoutManager.findViewByPosition(highlightPosition);
                        if (v != null) {
                            View tagView = v.findViewById(R.id.tag);
                            tagView.setVisibility(View.INVISIBLE);

                            int[] locationV = new int[2];
                            v.getLocationOnScreen(locationV);
                            int noteY = locationV[1];

                            HighLightView highLightView = (HighLightView) findViewById(R.id.highlight_view);
                            int y_pos = noteY - DisplayUtil.getStatusBarHeight(CustomOrdertActivity.this);
                            int x_pos = DisplayUtil.getScreenWidth(CustomOrdertActivity.this) - getResources().getDimensionPixelSize(R.dimen.text_incon_view_width);
                            if(AppSettings.isRtlLayout(CustomOrdertActivity.this)) {
                                x_pos = getResources().getDimensionPixelSize(R.dimen.text_incon_view_width_2);
                            }

                            highLightView.setInnerRectPosition(x_pos, y_pos);

                            FrameLayout layout = findViewById(R.id.note_layout);
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
                            params.topMargin = y_pos;
                            if(AppSettings.isRtlLayout(CustomOrdertActivity.this)) {
                                params.setMarginStart(DisplayUtil.getScreenWidth(CustomOrdertActivity.this) - getResources().getDimensionPixelSize(R.dimen.text_incon_view_width_3));
                            } else {
                                params.setMarginStart(x_pos);
                            }
                            layout.setLayoutParams(params);
                        }
                    }
                }
            };
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    View v = layoutManager.findViewByPosition(highlightPosition);
                    if (v != null) {
                        View tagView = v.findViewById(R.id.tag);
                        tagView.setVisibility(View.VISIBLE);
                    }
                    maskView.setVisibility(View.GONE);
                    showHighlight = false;

                    applySystemBars();
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
                }
            }, 2000);
            ObjectAnimator animator = ObjectAnimator.ofFloat(maskView,StringDecoder.decode("", ""),new float[]{0.0f,1});
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(1000);
            animator.start();
            maskView.setVisibility(View.VISIBLE);
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        } else {
            applySystemBars();

            maskView.setVisibility(View.GONE);
        }
    }

	@Override
	public void initContent() {
		tag = StringDecoder.decode("", "");
	}

	@Override
	public void handleBackPress() {

		String s = "";
		for (int i = 0; i < adapter.getItems().size(); i++) {
			s += (StringDecoder.decode("", "") + adapter.getItems().get(i).get(StringDecoder.decode("", "")));
		}

		if(!s.equals(AppSettings.getCustomOrder(this))) {
			AppSettings.setCustomOrder(this, s);
            AppSettings.setCustomOrderChanged(this, true);
            CyclePredictor.getInstance().recalculate(this, true);
            setResult(RESULT_OK);
        }
		finish();
	}

	@Override
	public void applyToolbarAndBackground() {
		themeStyle = 1;
		super.applyToolbarAndBackground();
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		// Set Layout
		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(null);
	}

	public void loadItems() {
	    Intent intent = getIntent();
	    showHighlight = intent.getBooleanExtra(StringDecoder.decode("", ""), false);
		items = new ArrayList<>();

		String str = AppSettings.getCustomOrder(this);

		ArrayList<Integer> strings = new ArrayList<Integer>();

		// a negative id stands for a hidden item
		if (str.equals("")) {
			strings.add(1);
			if(AppSettings.isItemSevenShown(this)) {
				strings.add(7);
			} else {
				strings.add(-7);
			}
			strings.add(5);
			strings.add(3);
			strings.add(4);
			strings.add(2);
			if(SettingsStore.isItemFifteenShown(this)) {
                strings.add(-6);
                strings.add(15);
            } else {
                strings.add(6);
                strings.add(-15);
            }
			strings.add(14);
			strings.add(13);
			strings.add(8);
			strings.add(9);
			strings.add(-12);
		} else {
			StringTokenizer st = new StringTokenizer(str, StringDecoder.decode("", ""));
			boolean hasPregnancyTest = false, hasPill = false;
			while (st.hasMoreElements()) {
				try {
					int i = Integer.parseInt(st.nextElement().toString());
					if(Math.abs(i) == 7) {
						i = AppSettings.isItemSevenShown(this) ? 7 : -7;
					} else if(Math.abs(i) == 11) {
                        continue;
                    } else if(Math.abs(i) == 12) {
                        hasPregnancyTest = true;
                    } else if(Math.abs(i) == 13) {
                        hasPill = true;
                    }
					strings.add(i);
				} catch (NumberFormatException nfe) {
					nfe.printStackTrace();
				}
			}
			// append the ids that the stored order lacks
			if(!hasPregnancyTest) {
                strings.add(-12);
            }
            if(!hasPill) {
                strings.add(13);
            }
		}
		for (int i = 0; i < strings.size(); i++) {

			HashMap<String, Object> map = new HashMap<>();
			Integer id = strings.get(i);
			switch (Math.abs(id)) {
			case 1:
				map.put(StringDecoder.decode("", ""), getString(R.string.type_period));
				map.put(StringDecoder.decode("", ""), 0);
				break;

			case 7:
				map.put(StringDecoder.decode("", ""), getString(R.string.condom));
                map.put(StringDecoder.decode("", ""), 0);
                break;
			case 15:
                highlightPosition = i;
                map.put(StringDecoder.decode("", ""), getString(R.string.type_sex));
                map.put(StringDecoder.decode("", ""), 0);
                break;
			case 6:
                map.put(StringDecoder.decode("", ""), getString(R.string.pulse));
                map.put(StringDecoder.decode("", ""), 0);
                break;
            case 2:
			    map.put(StringDecoder.decode("", ""), getString(R.string.type_mood));
                map.put(StringDecoder.decode("", ""), 0);
			    break;
            case 3:
				map.put(StringDecoder.decode("", ""), getString(R.string.type_mlh));
                map.put(StringDecoder.decode("", ""), 0);
				break;
			case 9:
				map.put(StringDecoder.decode("", ""), getString(R.string.bbt));
                map.put(StringDecoder.decode("", ""), 0);
				break;
			case 8:

				if(locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", ""))){
					map.put(StringDecoder.decode("", ""), getString(R.string.type_ov));
				} else {
					map.put(StringDecoder.decode("", ""), getString(R.string.ovulation) + StringDecoder.decode("", "") + getString(R.string.fertile));
				}
				map.put(StringDecoder.decode("", ""), 0);
				break;
			case 4:
				map.put(StringDecoder.decode("", ""), getString(R.string.type_symptom));
                map.put(StringDecoder.decode("", ""), 0);
				break;
			case 12:
				map.put(StringDecoder.decode("", ""), getString(R.string.pregnancy_test));
                map.put(StringDecoder.decode("", ""), 0);
				break;
			case 13:
				map.put(StringDecoder.decode("", ""), getString(R.string.pill));
                map.put(StringDecoder.decode("", ""), 0);
				break;
			case 14:
				map.put(StringDecoder.decode("", ""), getString(R.string.cervical));
                map.put(StringDecoder.decode("", ""), 0);
				break;
            case 5:
                map.put(StringDecoder.decode("", ""), getString(R.string.notes));
                map.put(StringDecoder.decode("", ""), 0);
                break;
			}
			map.put(StringDecoder.decode("", ""), 1);
			map.put(StringDecoder.decode("", ""), id);
			items.add(map);
		}
	}

	public  void setupAdapter() {

		setTitle(getString(R.string.custom_order));

	    adapter = new ItemListAdapter(this, items, new ItemListAdapter.OnItemDragListener() {
            @Override
            public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                itemTouchHelper.startDrag(viewHolder);
            }
        });
        recyclerView.setAdapter(adapter);
		OrderTouchCallback callback = new OrderTouchCallback(adapter);
		itemTouchHelper = new ItemTouchHelper(callback);
		itemTouchHelper.attachToRecyclerView(recyclerView);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_order);
		loadItems();
		applyToolbarAndBackground();
		setupAdapter();
		IntegrityChecker.verify(this);
        ActivityInitializer.init(this);
		if (savedInstanceState!=null) {
			showHighlight = savedInstanceState.getBoolean(StringDecoder.decode("", ""), false);
		}
        setupHighlight();
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(StringDecoder.decode("", ""), false);
        super.onSaveInstanceState(outState);
    }


}
