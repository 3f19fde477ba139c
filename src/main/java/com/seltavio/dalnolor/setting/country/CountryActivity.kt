/*
 * Shows the view model's countries in a three-column grid. Tapping one saves the choice to
 * SelectedCountryStore, SettingsStore and AppState, logs it, returns RESULT_OK with the launching
 * intent and closes the screen. onCreate calls setupViews only after super.onCreate. Binding and
 * viewModel are reached through safe calls, so if either is null the grid or its data stays empty.
 */
package com.seltavio.dalnolor.setting.country

import adapters.CountryAdapter
import app.analytics.EventLogger
import android.app.Activity
import android.os.Bundle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import codec.StringCodec
import com.seltavio.dalnolor.mvvmbase.MvvmActivity
import app.databinding.BaseToolbarRecyclerBinding
import dalnolor.pregnancy.ovulationtracker.R
import app.common.AppState
import app.common.SettingsStore
import store.SelectedCountryStore
import app.backup2.setSafeClickListener
import java.lang.ref.WeakReference

class CountryActivity : MvvmActivity<CountryVM, BaseToolbarRecyclerBinding>() {
    /**
     * lazy keeps its first result, so if viewModel is null when the adapter reads this, the list
     * stays null for the life of the activity.
     */
    private val countryList: List<String> ? by lazy { viewModel ?.getCountries() }

    override fun initConfig() {
        pageTag = StringCodec.decode("e29GbjpyL0EodB92H3R5", "CH83NVTs")
    }

    override fun getLayoutId(): Int = R.layout.toolbar_recycler

    fun setupViews() {
        binding ?.recycler?.apply {
            this.layoutManager = GridLayoutManager(this@CountryActivity, 3)
            this.adapter = CountryAdapter(countryList) {
                // One entry is checked against a decoded constant; choosing it saves an empty
                // country string in all three stores instead of the entry text.
                if (it == StringCodec.decode("kLjV6cCk2q7T58yu", "FeGvmkUQ")) {
                    SelectedCountryStore.setCountry("")
                    SettingsStore.saveCountry(this@CountryActivity, "")
                    AppState.getInstance().country = ""
                } else {
                    SelectedCountryStore.setCountry(it)
                    SettingsStore.saveCountry(this@CountryActivity, it)
                    AppState.getInstance().country = it
                }
                // The tapped entry is logged exactly as given, including the special one.
                EventLogger.log(WeakReference(this@CountryActivity), it, "")

                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            // Adding horizontal and vertical dividers draws lines between the grid cells in both
            // directions.
            this.addItemDecoration(DividerItemDecoration(this@CountryActivity, DividerItemDecoration.HORIZONTAL))
            this.addItemDecoration(DividerItemDecoration(this@CountryActivity, DividerItemDecoration.VERTICAL))
        }

        binding ?.toolbar?.apply {
            title = StringCodec.decode("n4DZ5tKp15vQ5d-2gaCB", "MWFbuyZZ")
            setTitleTextColor(resources.getColor(R.color.black_87))
            setNavigationIcon(R.drawable.vector_arrow_left_baby)
            // The listener is set on the toolbar itself; closing this way never calls setResult,
            // unlike a country tap.
            setSafeClickListener {
                this@CountryActivity.finish()
            }
        }
    }

    fun setupListeners() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupViews()
        setupListeners()
    }
}
