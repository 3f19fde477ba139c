package com.seltavio.dalnolor.report;

import app.text.StringDecoder;

import android.os.Bundle;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base2.BaseActivity2;

import app.chart.CustomOrderAdapter;

import com.seltavio.dalnolor.R;

import app.common.AppSettings;
import app.common.SettingsStore;

import touch.OrderTouchCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

public class ReportCustomOrdertActivity extends BaseActivity2 {
    private RecyclerView recyclerView;
    private ItemTouchHelper itemTouchHelper;
    private ArrayList<HashMap<String, Object>> items;
    private CustomOrderAdapter adapter;
    public boolean modified = false;
    private boolean showExtraItems;

    @Override
    public void initContent() {
        this.tag = StringDecoder.decode("", "");
    }

    @Override
    public void handleBackPress() {
        if (modified) {
            StringBuilder order = new StringBuilder();
            int size = adapter.getItems().size();
            for (int i = 0; i < size; i++) {
                HashMap<String, Object> item = adapter.getItems().get(i);
                int type = (int) item.get(StringDecoder.decode("", ""));
                order.append(type).append(StringDecoder.decode("", ""));
                // Item 4 is not listed when hidden, but keeps its place right after item 3
                if (!showExtraItems && Math.abs(type) == 3) {
                    order.append(4).append(StringDecoder.decode("", ""));
                }
            }
            if (!order.toString().equals(AppSettings.getOrderString(this))) {
                AppSettings.saveOrderString(this, order.toString());
                AppSettings.setOrderModified(this, true);
                setResult(RESULT_OK);
            }
        }
        finish();
    }

    @Override
    public void applyToolbarAndBackground() {
        themeStyle = 1;
        super.applyToolbarAndBackground();
        this.recyclerView = findViewById(R.id.recyclerView1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setItemAnimator(null);
    }

    public void loadItems() {
        this.showExtraItems = SettingsStore.isExtraFlagOn(this);
        this.items = new ArrayList<HashMap<String, Object>>();
        String string = AppSettings.getOrderString(this);
        if (string.equals("")) {
            string = this.showExtraItems ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
        } else {
            if (!string.contains(StringDecoder.decode("", "")) && !string.contains(StringDecoder.decode("", ""))) {
                string = string + StringDecoder.decode("", "");
            }
        }
        if (!string.contains(StringDecoder.decode("", "")) && !string.contains(StringDecoder.decode("", ""))) {
            string = string.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
        ArrayList<Integer> integers = new ArrayList<Integer>();
        StringTokenizer stringTokenizer = new StringTokenizer(string, StringDecoder.decode("", ""));
        while (stringTokenizer.hasMoreElements()) {
            try {
                integers.add(Integer.parseInt(stringTokenizer.nextElement().toString()));
            } catch (NumberFormatException numberFormatException) {
                numberFormatException.printStackTrace();
            }
        }
        for (int i = 0; i < integers.size(); i++) {
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            Integer num = integers.get(i);
            switch (Math.abs(num)) {
                case 1:
                    hashMap.put(StringDecoder.decode("", ""), this.getString(R.string.lbl_femh_introduction));
                    hashMap.put(StringDecoder.decode("", ""), 1);
                    hashMap.put(StringDecoder.decode("", ""), num);
                    this.items.add(hashMap);
                    break;
                case 2:
                    hashMap.put(StringDecoder.decode("", ""), this.getString(R.string.lbl_chart_periods));
                    hashMap.put(StringDecoder.decode("", ""), 1);
                    hashMap.put(StringDecoder.decode("", ""), num);
                    this.items.add(hashMap);
                    break;
                case 3:
                    hashMap.put(StringDecoder.decode("", ""), this.getString(R.string.lbl_chart_supreliese));
                    hashMap.put(StringDecoder.decode("", ""), 1);
                    hashMap.put(StringDecoder.decode("", ""), num);
                    this.items.add(hashMap);
                    break;
                case 4:
                    if (this.showExtraItems) {
                        hashMap.put(StringDecoder.decode("", ""), this.getString(R.string.pregnancy_title));
                        hashMap.put(StringDecoder.decode("", ""), 1);
                        hashMap.put(StringDecoder.decode("", ""), num);
                        this.items.add(hashMap);
                        break;
                    } else {
                        break;
                    }
                case 5:
                    hashMap.put(StringDecoder.decode("", ""), this.getString(R.string.lbl_menopause));
                    hashMap.put(StringDecoder.decode("", ""), 1);
                    hashMap.put(StringDecoder.decode("", ""), num);
                    this.items.add(hashMap);
                    break;
                case 6:
                    hashMap.put(StringDecoder.decode("", ""), this.getString(R.string.lbl_zod_sign));
                    hashMap.put(StringDecoder.decode("", ""), 1);
                    hashMap.put(StringDecoder.decode("", ""), num);
                    this.items.add(hashMap);
                    break;
                case 7:
                    hashMap.put(StringDecoder.decode("", ""), this.getString(R.string.lbl_chart_ovulation));
                    hashMap.put(StringDecoder.decode("", ""), 1);
                    hashMap.put(StringDecoder.decode("", ""), num);
                    this.items.add(hashMap);
                    break;
                case 8:
                    hashMap.put(StringDecoder.decode("", ""), this.getString(R.string.lbl_hasell_mode));
                    hashMap.put(StringDecoder.decode("", ""), 1);
                    hashMap.put(StringDecoder.decode("", ""), num);
                    this.items.add(hashMap);
                    break;
                case 9:
                    hashMap.put(StringDecoder.decode("", ""), this.getString(R.string.ln_new_privacy));
                    hashMap.put(StringDecoder.decode("", ""), 1);
                    hashMap.put(StringDecoder.decode("", ""), num);
                    this.items.add(hashMap);
                    break;
                case 14:
                    hashMap.put(StringDecoder.decode("", ""), this.getString(R.string.lbl_chart_symptoms));
                    hashMap.put(StringDecoder.decode("", ""), 1);
                    hashMap.put(StringDecoder.decode("", ""), num);
                    this.items.add(hashMap);
                    break;
                case 13:
                    hashMap.put(StringDecoder.decode("", ""), this.getString(R.string.lbl_chart_statistics));
                    hashMap.put(StringDecoder.decode("", ""), 1);
                    hashMap.put(StringDecoder.decode("", ""), num);
                    this.items.add(hashMap);
                    break;
                default:
                    break;
            }
        }
    }

    public void setupAdapter() {
        this.setTitle(this.getString(R.string.lbl_chart_order));
        this.adapter = new CustomOrderAdapter(this, this.items,
                new CustomOrderAdapter.DragStartListener() {
                    @Override
                    public void startDrag(RecyclerView.ViewHolder viewHolder) {
                        itemTouchHelper.startDrag(viewHolder);
                    }
                });
        this.recyclerView.setAdapter(this.adapter);
        OrderTouchCallback orderTouchCallback = new OrderTouchCallback(this.adapter);
        this.itemTouchHelper = new ItemTouchHelper(orderTouchCallback);
        this.itemTouchHelper.attachToRecyclerView(this.recyclerView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_custom_order);
        this.loadItems();
        this.applyToolbarAndBackground();
        this.setupAdapter();
    }
}
