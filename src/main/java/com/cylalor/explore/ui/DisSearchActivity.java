/*
 * A search screen, built from what the starting intent carries: two serialized workout maps, an
 * optional starting query, and a Class that is turned into a SearchConfig by reflection. onCreate
 * must obtain the config first, because every later step uses it: the two adapters, the section
 * loading through ExploreDataLoader, the per-keystroke search, and the close handling. Typing
 * switches the screen from the section list to the result list, and tapping a result is passed to
 * the config's callbacks. Each exit path goes through closeSearch. It logs the current query, then
 * either finishes the activity itself or leaves closing to the config.
 */
package com.cylalor.explore.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout.FlowLayout;
import com.cylalor.explore.vo.SearchItemConfigVo;
import com.cylalor.explore.vo.WorkoutData;
import com.cylalor.explore.vo.WorkoutListData;

import com.seltavio.dalnolor.R;

import app.common.AppSettings;
import app.screen.ScreenUtils;
import explore.AnalyticsTracker;
import explore.ExploreAnalytics;
import explore.ExploreDataLoader;
import search.SearchConfig;
import model.SearchSection;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DisSearchActivity extends AppCompatActivity implements View.OnClickListener {

    private SearchView searchView;
    private TextView backButton;
    private RecyclerView sectionList;
    private RecyclerView resultList;
    private SearchSectionAdapter sectionAdapter;
    private SearchResultAdapter resultAdapter;
    private TextView emptyView;

    /**
     * Set at most once, by createConfig, and then shared by both adapters. When it is null,
     * onCreate and loadResults close the screen instead of building it.
     */
    private SearchConfig config = null;
    private ExploreDataLoader searchHelper = new ExploreDataLoader();
    /**
     * Shared state. It holds the intent's starting text, which is null when that extra is absent,
     * and is then overwritten on every query change. logSearch and the section callback read it
     * through TextUtils.isEmpty, which treats null as empty.
     */
    private String searchText = "";

    /**
     * 初始化布局
     */
    private void initViews() {
        searchView = findViewById(R.id.search_view);
        backButton = findViewById(R.id.btn_back);
        sectionList = findViewById(R.id.rv_section);
        resultList = findViewById(R.id.rv_result);
        emptyView = findViewById(R.id.tv_empty);
    }

    /**
     * 实例化 搜索配置
     */
    private void createConfig() {
        // Makes repeated calls harmless: a config that already exists is never replaced.
        if (config != null) {
            return;
        }
        // The extra carries a Class, not a ready object. getConstructor finds only a public
        // constructor taking a DisSearchActivity. If there is none, NoSuchMethodException is
        // caught, config stays null, and onCreate then closes the screen.
        Class config = (Class) getIntent().getSerializableExtra("intent_config");
        if (config != null) {
            try {
                Object value = config.getConstructor(DisSearchActivity.class).newInstance(this);
                // An instance that is not a SearchConfig is dropped silently and treated the same
                // as a failed construction.
                if (value instanceof SearchConfig) {
                    this.config = (SearchConfig) value;
                }
            } catch (IllegalAccessException | InstantiationException | InvocationTargetException | NoSuchMethodException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        try {
            // Uses the tracker's wrapped context when it can be built. If the wrapping throws, the
            // plain context is attached instead, so the activity still gets a base context.
            super.attachBaseContext(AnalyticsTracker.getTracker().wrapContext(newBase));
        } catch (Exception e) {
            e.printStackTrace();
            super.attachBaseContext(newBase);
        }
    }

    //加载结果
    private void loadResults(Map<Long, WorkoutData> workouts, Map<Long, WorkoutListData> workoutLists) {
        // With config null, closeSearch takes its finish() branch.
        if (config == null) {
            closeSearch();
            return;
        }
        searchHelper.loadConfigs(DisSearchActivity.this, config, workouts, workoutLists, new ExploreDataLoader.ExploreDataCallback() {
            @Override
            public void onLoaded(List<SearchSection> sections) {
                // The adapter exists only after setupRecyclerViews. A section result delivered
                // without it is discarded.
                if (sectionAdapter == null) {
                    return;
                }
                sectionAdapter.update(sections);
                // Puts the saved text back into the box once the sections have arrived. setQuery
                // with submit=false does not submit, but the text change still reaches
                // onQueryTextChange, so a non-empty starting text switches straight to the result
                // list.
                if (searchView != null && !TextUtils.isEmpty(searchText)) {
                    searchView.setQuery(searchText, false);
                }
            }
        });
    }

    /**
     * 设置适配器
     */
    private void setupRecyclerViews() {
        sectionList.setLayoutManager(new LinearLayoutManager(this));
        // Both adapters get the same config instance, which they use for item views and click
        // dispatch.
        sectionAdapter = new SearchSectionAdapter(config);
        sectionList.setAdapter(sectionAdapter);

        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultAdapter = new SearchResultAdapter(config);
        resultList.setAdapter(resultAdapter);
    }

    /**
     * 设置顶部  输入框
     */
    private void setupSearchView() {
        // Holds the SearchView's inner EditText for the styling below and for the typeface
        // switches in the listener. Every styling step sits in one try, so a missing inner view
        // skips only the look. In that case bold may stay null, and the listener checks for that.
        EditText bold = null;
        try {
            bold = searchView.findViewById(R.id.search_src_text);
            bold.setTextColor(getResources().getColor(R.color.search_text));
            bold.setHintTextColor(getResources().getColor(R.color.search_hint_text));
            try {
                // Sets the cursor drawable through a private TextView field by reflection. Any
                // failure here is only logged and does not stop the remaining styling.
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                f.set(bold, R.drawable.search_cursor);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // French gets its own text-size dimension. getDimension already returns pixels, so the
            // size is applied with COMPLEX_UNIT_PX to avoid scaling it a second time.
            if (TextUtils.equals(AppSettings.getLanguageCode(this), "fr")) {
                bold.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.search_text_size_fr));
            } else {
                bold.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.search_text_size));
            }
            bold.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            // In RTL the text field is mirrored horizontally by setting scaleX to -1.
            if (AppSettings.isRtl(this)) {
                bold.setScaleX(-1f);
            }

            ImageView searchIcon = searchView.findViewById(R.id.search_mag_icon);
            searchIcon.setImageResource(R.drawable.search_icon);
            ImageView clearButton = searchView.findViewById(R.id.search_close_btn);

            // The cast assumes the clear button sits in a LinearLayout. A ClassCastException would
            // be caught by the outer try and skip only the two background resets that follow.
            LinearLayout.LayoutParams lp0 = (LinearLayout.LayoutParams) clearButton.getLayoutParams();
            lp0.leftMargin = 0;
            clearButton.setLayoutParams(lp0);

            searchView.findViewById(R.id.search_plate).setBackground(null);
            searchView.findViewById(R.id.submit_area).setBackground(null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try, so the query hint and the listener are set even when the styling
        // fails.
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(getString(R.string.search_hint));
        // Resolved once here and handed to config.search on every keystroke.
        final int highlightColor = getResources().getColor(R.color.search_highlight);

        final EditText finalBold = bold;
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Shadows the outer local of the same name. It tracks whether the result mode is
            // active, so the typeface and list swap happen only on a change of mode. For example,
            // typing "a" switches to bold and the result list, while the next "ab" only runs the
            // search again.
            boolean bold = false;

            @Override
            public boolean onQueryTextChange(String newText) {
                searchText = newText;
                // Clearing the text hides the empty notice and returns to the sections only if
                // result mode was active. The result adapter keeps its last items.
                if (TextUtils.isEmpty(newText)) {
                    emptyView.setVisibility(View.GONE);
                    if (bold) {
                        bold = false;
                        if (finalBold != null) {
                            finalBold.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        }
                        showSections(true);
                    }
                } else {
                    if (!bold) {
                        bold = true;
                        if (finalBold != null) {
                            finalBold.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        }
                        showSections(false);
                    }
                    // Searches on every non-empty change. A null or empty list shows the empty
                    // notice, and both cases are still passed to setResults together with the
                    // text.
                    if (config != null && resultAdapter != null) {
                        List<SearchConfig.Item> items = config.search(highlightColor, newText);
                        if (items != null && items.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        resultAdapter.setResults(items, newText);
                    }
                }
                // Returning false leaves the SearchView to its default handling.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only logs the query. Results are already shown while typing.
                ExploreAnalytics.logSearchBtnClick(DisSearchActivity.this, query);
                return false;
            }
        });

        // Looked up inside the SearchView and may be absent, hence the null check. The query is
        // captured into a local before setIconified runs, and only that captured query is logged.
        View btnSearch = searchView.findViewById(R.id.btn_search);
        if (btnSearch != null) {
            btnSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View View) {
                    String query = searchText;
                    searchView.setIconified(true);
                    ExploreAnalytics.logSearchBtnClick(DisSearchActivity.this, query);
                }
            });
        }
    }

    /**
     * 设置界面
     */
    private void setupViews() {
        // Order matters: the search view is styled first, then both lists are created, and only
        // then can showSections(true) toggle them.
        ScreenUtils.setStatusBarColor(this, getResources().getColor(R.color.search_status_bar));
        setupSearchView();
        setupRecyclerViews();
        showSections(true);
        backButton.setOnClickListener(this);
    }

    /**
     * 记录搜索
     */
    private void logSearch() {
        // Logs the quit only when a query exists; null and empty text are skipped.
        if (!TextUtils.isEmpty(searchText)) {
            ExploreAnalytics.logSearchQuit(this, searchText);
        }
    }

    //搜索分类
    private void showSections(boolean isSection) {
        // INVISIBLE rather than GONE, so the hidden list keeps its layout space while the other
        // one shows.
        if (isSection) {
            sectionList.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.INVISIBLE);
        } else {
            sectionList.setVisibility(View.INVISIBLE);
            resultList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 关闭搜索
     */
    private void closeSearch() {
        // logSearch runs before either branch. With no config the activity finishes itself;
        // otherwise finishing is left to config.onClose.
        SearchConfig searchConfig = config;
        logSearch();
        if (searchConfig == null) {
            finish();
            return;
        }
        searchConfig.onClose(DisSearchActivity.this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this activity as its click listener.
        if (v.getId() == R.id.btn_back) {
            closeSearch();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dis_search);

        // At this point config is still null, so closeSearch logs any text and calls finish().
        if (getIntent() == null) {
            closeSearch();
            return;
        }

        // Unchecked casts. Either map is null when its extra is absent, and both are passed on to
        // the loader unchanged.
        Map<Long, WorkoutData> workouts = (Map<Long, WorkoutData>) getIntent().getSerializableExtra("intent_workoutdata");
        Map<Long, WorkoutListData> workoutLists = (Map<Long, WorkoutListData>) getIntent().getSerializableExtra("intent_workoutlistdata");
        searchText = getIntent().getStringExtra("intent_searchtext");


        createConfig();

        if (config == null) {
            closeSearch();
            return;
        }

        // Logged only after a usable config exists, so a screen that closes at once is never
        // counted as shown.
        ExploreAnalytics.logSearchShow(this);

        // Views must be found before setupViews uses them. Sections are requested last, once the
        // adapter that receives them exists.
        initViews();
        setupViews();
        loadResults(workouts, workoutLists);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through closeSearch and is consumed by returning true, so the default
        // back handling does not run. Other keys keep their default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                closeSearch();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 显示分类 适配器
     */
    private static class SearchSectionAdapter extends RecyclerView.Adapter<SearchSectionAdapter.SectionHolder> {

        class SectionHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            FlowLayout tagsLayout;

            public SectionHolder(View view) {
                super(view);
                this.titleView = view.findViewById(R.id.tv_title);
                this.tagsLayout = view.findViewById(R.id.flow_layout);
                // Tags flow from the right edge in RTL and from the left otherwise.
                this.tagsLayout.setGravity(AppSettings.isRtl(view.getContext()) ? Gravity.RIGHT : Gravity.LEFT);
            }
        }

        private SearchConfig config;

        List<SearchSection> sections = new ArrayList<SearchSection>();

        public SearchSectionAdapter(SearchConfig config) {
            this.config = config;
        }

        @Override
        public void onBindViewHolder(SectionHolder holder, int position) {
            SearchSection section = sections.get(position);
            if (section == null) {
                return;
            }
            holder.titleView.setText(section.getTitle());
            if (section.getItems() == null) {
                return;
            }
            // Holders are recycled, so the old tag views are removed before new ones are added;
            // otherwise tags would pile up across binds.
            holder.tagsLayout.removeAllViews();
            for (SearchItemConfigVo item : section.getItems()) {
                // Items that are null or fail check() get no view, and a null config adds nothing.
                if (config != null && item != null && item.check()) {
                    holder.tagsLayout.addView(config.createItemView(holder.itemView.getContext(), holder.tagsLayout, item));
                }
            }
        }

        @Override
        public SectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SectionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_section, parent, false));
        }

        @Override
        public int getItemCount() {
            return sections.size();
        }

        /**
         * A null list is ignored and the previous sections stay. Otherwise the list is copied into
         * the adapter's own list.
         */
        public void update(List<SearchSection> sections) {
            if (sections != null) {
                this.sections.clear();
                this.sections.addAll(sections);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 显示结果 适配器
     */
    private static class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ResultHolder> {
        private SearchConfig config;

        //搜索内容
        private String query = "";

        class ResultHolder extends RecyclerView.ViewHolder {
            public TextView titleView;

            public ResultHolder(View view) {
                super(view);
                this.titleView = (TextView) view.findViewById(R.id.tv_title);
            }
        }

        public SearchResultAdapter(SearchConfig config) {
            this.config = config;
        }

        List<SearchConfig.Item> items = new ArrayList<SearchConfig.Item>();

        @Override
        public void onBindViewHolder(ResultHolder holder, int position) {
            final SearchConfig.Item item = items.get(position);
            if (item == null) {
                return;
            }
            holder.titleView.setText(item.title);
            // A new listener on each bind captures this row's item. The click is dispatched by the
            // runtime type of item.data: WorkoutData and WorkoutListData each get an analytics
            // event plus the matching config callback. Any other type reaches only the hint log,
            // which calls toString on item.title.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (config == null) {
                        return;
                    }
                    if (item == null) {
                        return;
                    }

                    //处理item
                    if (item.data instanceof WorkoutData) {
                        WorkoutData workoutData = (WorkoutData) item.data;
                        if (workoutData != null) {
                            ExploreAnalytics.logSearchWorkoutClick(view.getContext(), workoutData.getId());
                            config.onWorkoutClick(view.getContext(), workoutData);
                        }
                    } else if (item.data instanceof WorkoutListData) {
                        WorkoutListData workoutListData = (WorkoutListData) item.data;
                        if (workoutListData != null) {
                            ExploreAnalytics.logSearchWorkoutListClick(view.getContext(), workoutListData.id);
                            config.onWorkoutListClick(view.getContext(), workoutListData);
                        }
                    }

                    //记录搜索
                    if (!query.isEmpty()) {
                        ExploreAnalytics.logSearchHintClick(view.getContext(), query, item.title.toString());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ResultHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result, parent, false));
        }

        /**
         * Null results keep the current rows, but the query is updated anyway.
         */
        public void setResults(List<SearchConfig.Item> results, String query) {
            if (results != null) {
                this.items.clear();
                this.items.addAll(results);
                notifyDataSetChanged();
            }
            this.query = query;
        }
    }
}
