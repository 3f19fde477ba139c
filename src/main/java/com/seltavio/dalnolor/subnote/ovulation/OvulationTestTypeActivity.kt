package com.seltavio.dalnolor.subnote.ovulation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.backup2.startActivitySafely
import app.backup2.launchOnIO
import app.backup2.launchOnMain
import app.backup2.setSafeClickListener
import app.common.AppSettings
import app.common.SettingsStore
import app.model.DayRecord
import app.text.StringDecoder
import com.seltavio.dalnolor.R
import com.seltavio.dalnolor.subnote.ovulation.manual.OvulationTestAddActivity
import com.seltavio.dalnolor.subnote.ovulation.utils.OvulationTestScanResultRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import testresult.TestResult
import ovulation.scan.OvulationTestScanType
import ovulation.scan.OvulationTestScanTypes
import ovulation.ui.BaseToolbarActivity

class OvulationTestTypeActivity : BaseToolbarActivity() {

  companion object {
    @JvmField
    val TYPE_KEY = StringDecoder.decode("", "")
    @JvmField
    val CURRENT_VALUE_KEY = StringDecoder.decode("", "")

    fun startForResult(from: FragmentActivity?, type: Int, requestCode: Int) {
      from?.run {
        startActivityForResult(Intent(this, OvulationTestTypeActivity::class.java).apply {
          putExtra(StringDecoder.decode("", ""), type)
        }, requestCode)
      }
    }

    fun start(
      context: Context,
      dayRecord: DayRecord? = null,
      nextPageIsEdit: Boolean = false,
      currentValue: TestResult = TestResult.NONE
    ) {
      val intent = Intent(context, OvulationTestTypeActivity::class.java).apply {
        putExtra(StringDecoder.decode("", ""), dayRecord)
        putExtra(StringDecoder.decode("", ""), currentValue)
        putExtra(StringDecoder.decode("", ""), true)
        putExtra(StringDecoder.decode("", ""), nextPageIsEdit)
      }
      context.startActivitySafely(intent)
    }
  }

  private val firstOptionView: View by lazy { findViewById<View>(R.id.tv_first_option)!! }
  private val secondOptionView: View by lazy { findViewById<View>(R.id.tv_second_option)!! }
  private val thirdOptionView: View by lazy { findViewById<View>(R.id.tv_third_option)!! }
  private val fourthOptionView: View by lazy { findViewById<View>(R.id.tv_fourth_option)!! }
  private val nextButton: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.btn_save)!! }

  private var selectedType: OvulationTestScanType = OvulationTestScanType.DEFAULT

  private var typeBeforeSave: Int = -1

  fun applyThemeStyle() {
    themeStyle = 1
  }

  override fun initContent() {
    tag = StringDecoder.decode("", "")
  }

  override fun applyToolbarAndBackground() {
    super.applyToolbarAndBackground()
  }

  override fun setupViews() {
    super.setupViews()
    bindClickListeners()
  }

  override fun onCreate(savedInstanceState: android.os.Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_ovulation_test_type)
    applyToolbarAndBackground()
    applyThemeStyle()
    updateSelectedType(savedInstanceState)
    setupViews()
    markShowOvulationTestTypeSelect()
  }

  private fun bindClickListeners() {
    firstOptionView.setSafeClickListener {
      selectedType = OvulationTestScanType.STRIP
      refreshSelectedState()
    }
    secondOptionView.setSafeClickListener {
      selectedType = OvulationTestScanType.DIGITAL
      refreshSelectedState()
    }
    thirdOptionView.setSafeClickListener {
      selectedType = OvulationTestScanType.CAMERA
      refreshSelectedState()
    }
    fourthOptionView.setSafeClickListener {
      selectedType = OvulationTestScanType.MANUAL
      refreshSelectedState()
    }
    nextButton.setSafeClickListener {
      saveAndGotoNextPage()
    }
  }

  private fun markShowOvulationTestTypeSelect() {
    lifecycleScope.launchOnIO {
      SettingsStore.saveConfigEnabled(this@OvulationTestTypeActivity,false)
    }
  }

  private fun saveAndGotoNextPage() {
    lifecycleScope.launchOnMain {
      typeBeforeSave = AppSettings.getOvulationTestType(this@OvulationTestTypeActivity)
      saveSelectedType()
      routeToNextPage()
      handleBackPress()
    }
  }

  private suspend fun saveSelectedType() = withContext(Dispatchers.IO) {
    AppSettings.saveOvulationTestType(this@OvulationTestTypeActivity, selectedType.index)
  }.also {
    OvulationTestScanResultRepository.cancelAllRequests()
  }

  private fun updateSelectedType(savedInstanceState: android.os.Bundle?) {
    lifecycleScope.launchOnMain {
      // Restored state wins, then the type passed in the intent, then the stored setting
      selectedType = withContext(Dispatchers.IO) {
        savedInstanceState?.run {
          OvulationTestScanTypes.fromIndex(
            getInt(
              StringDecoder.decode("", ""),
              OvulationTestScanType.DEFAULT.index
            )
          )
        } ?: run {
          val index = intent?.getIntExtra(StringDecoder.decode("", ""), -1) ?: -1
          if (index != -1) {
            OvulationTestScanTypes.fromIndex(index)
          } else {
            OvulationTestScanTypes.fromIndex(AppSettings.getOvulationTestType(this@OvulationTestTypeActivity))
          }
        }
      }
      refreshSelectedState()
    }
  }

  private fun refreshSelectedState() {
    firstOptionView.isSelected = selectedType == OvulationTestScanType.STRIP
    secondOptionView.isSelected = selectedType == OvulationTestScanType.DIGITAL
    thirdOptionView.isSelected = selectedType == OvulationTestScanType.CAMERA
    fourthOptionView.isSelected = selectedType == OvulationTestScanType.MANUAL
  }

  override fun onSaveInstanceState(outState: android.os.Bundle) {
    outState.putInt(StringDecoder.decode("", ""), selectedType.index)
    super.onSaveInstanceState(outState)
  }

  // Opened from a note: continue to scanning or manual entry; otherwise hand the chosen type back
  private fun routeToNextPage() {
    if (intent.getBooleanExtra(StringDecoder.decode("", ""), false)) {
      var currentValue = intent.getSerializableExtra(CURRENT_VALUE_KEY) as TestResult
      val oldType = typeBeforeSave
      if (oldType != selectedType.index) {
        currentValue = TestResult.NONE
      }
      val dayRecord = intent.getSerializableExtra(StringDecoder.decode("", "")) as DayRecord?

      val date = dayRecord?.note?.date
      if (intent.getBooleanExtra(StringDecoder.decode("", ""), false)) {
        OvulationTestScanActivity.LAUNCHER.start(this, date)
      } else {
        OvulationTestAddActivity.start(this, dayRecord, currentValue)
      }
    } else {
      val data = Intent().apply {
        putExtra(StringDecoder.decode("", ""), selectedType.index)
      }
      setResult(1001, data)
    }
  }
}
