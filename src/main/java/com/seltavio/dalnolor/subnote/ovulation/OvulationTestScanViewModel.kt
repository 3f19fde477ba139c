package com.seltavio.dalnolor.subnote.ovulation

import android.app.Application
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.mvi.BaseViewModel
import org.json.JSONObject
import ovulation.data.OvulationTestRepository
import ovulation.scan.OvulationTestScanInfo
import ovulation.scan.OvulationTestScanType
import ovulation.scan.OvulationTestScanTypes
import app.common.AppSettings
import app.text.StringDecoder
import ovulation.ui.OvulationTestScanState

class OvulationTestScanViewModel(
    private val application: Application,
    private val preferences: SavedStateHandle,
) : BaseViewModel<OvulationAction, OvulationTestScanState, OvulationEffect>(application) {


    private val ovulationIdentifier = OvulationTestRepository()

    private suspend fun handleIdentifyOvulation(scanInfo: OvulationTestScanInfo) {
        val result = ovulationIdentifier.identifyOvulation(
            getApplication<Application>(),
            scanInfo.copy(ovulationTestScanType = getTestType())
        )

        val json = try { JSONObject(result) } catch (e: Exception) { JSONObject() }
        val data =
            if (json.optInt(StringDecoder.decode("", ""), -1) == 200) json.optJSONObject(StringDecoder.decode("", "")) else null

        if (data != null) {
            sendEffect(OvulationEffect.GotoScanResultPageEffect(data.toString(), getTestType()))
        } else {
            sendEffect(OvulationEffect.OvulationEmptyEffect)
        }
    }

    private suspend fun handleRefreshUi() {
        updateOvulationTestType()
        emitRefresh()
        restoreFlag()
    }

    private suspend fun handleTakePictureStatus(alreadyTakePicture: Boolean, uri: Uri?) {
        emitRefresh()
        updateState { reduceTakePictureStatus(alreadyTakePicture, it) }
        if (uri != null) {
            sendEffect(OvulationEffect.ShowPictureAfterTakePictureSuccessEffect(uri))
        }
    }

    private fun reduceTakePictureStatus(alreadyTakePicture: Boolean, state: OvulationTestScanState): OvulationTestScanState {
        return state.copy(alreadyTakePicture = alreadyTakePicture)
    }

    private fun toggleFlag(){
        val on = !state.value.enableTorch
        preferences.set(StringDecoder.decode("", ""), on)
        updateState { reduceToggleFlag(on, it) }
    }

    private fun reduceToggleFlag(enableFlag: Boolean,state: OvulationTestScanState):OvulationTestScanState{
        return state.copy(enableTorch = enableFlag)
    }

    private fun restoreFlag(){
        val on = preferences.get<Boolean>(StringDecoder.decode("", "")) ?: false
        updateState { reduceRestoredFlag(on, it) }
    }

    private fun reduceRestoredFlag(enableFlag: Boolean,state: OvulationTestScanState):OvulationTestScanState{
        return state.copy(enableTorch = enableFlag)
    }

    // A type picked by the user takes precedence over the stored one.
    private fun getTestType(): OvulationTestScanType {
        return state.value.selectedScanType ?: state.value.scanType
    }

    private suspend fun emitRefresh() {
        sendEffect(OvulationEffect.OvulationNoopEffect)
    }

    private suspend fun updateOvulationTestType() {
        val index = withContext(Dispatchers.Default) {
            AppSettings.getOvulationTestType(getApplication<Application>())
        }
        val scanType = OvulationTestScanTypes.fromIndex(index)
        updateState { reduceTestType(scanType, it) }
    }

    private fun reduceTestType(
        scanType: OvulationTestScanType,
        state: OvulationTestScanState
    ): OvulationTestScanState {
        return state.copy(scanType = scanType)
    }

    private suspend fun emitTestType() {
        sendEffect(OvulationEffect.GotoSelectOvulationTestTypePageEffect(getTestType()))
    }

    private fun reducePhotoSet(
        action: OvulationAction.UpdateSelectedOvulationTestScanTypeAction,
        state: OvulationTestScanState
    ): OvulationTestScanState {
        return state.copy(selectedScanType = action.selectedOvulationTestScanType)
    }

    override suspend fun handleAction(action: OvulationAction) {
        when (action) {
            is OvulationAction.GotoIdentifyOvulationAction -> handleIdentifyOvulation(action.ovulationTestScanInfo)
            is OvulationAction.OvulationIdleAction -> emitTestType()
            is OvulationAction.OvulationDismissAction -> handleRefreshUi()
            is OvulationAction.UpdateTakePictureStatusAction -> handleTakePictureStatus(
                action.alreadyTakePicture,
                action.takePictureUri
            )
            is OvulationAction.OvulationRetakeAction -> toggleFlag()
            is OvulationAction.UpdateSelectedOvulationTestScanTypeAction -> {
                updateState {
                    reducePhotoSet(action, it)
                }
            }
        }
    }

    override fun initialState() = OvulationTestScanState()
}
