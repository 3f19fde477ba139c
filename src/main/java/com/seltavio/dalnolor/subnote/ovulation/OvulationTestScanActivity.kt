/*
 * Sets up the ovulation-test scan screen: it takes a picture from the camera or from an incoming
 * content URI, crops the scan area out of the shown picture, and sends it on for identification.
 * All state changes go through the view model as OvulationAction messages. onCreateView reads the
 * launching intent for a picture and a test type. Identification starts in triggerIdentify, which
 * checks the network and then crops the picture into an OvulationTestScanInfo. The Glide listener
 * and the capture callback report back to the screen or the view model.
 */
package com.seltavio.dalnolor.subnote.ovulation

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.lifecycle.lifecycleScope
import app.common.AppSettings
import app.support.HttpHelper
import app.text.StringDecoder
import app.backup2.captureBitmap
import app.backup2.show
import android.content.Context
import ovulation.scan.OvulationTestScanInfo
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.seltavio.dalnolor.subnote.ovulation.utils.DebugLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ovulation.scan.OvulationTestScanTypes

class OvulationTestScanActivity : BaseOvulationActivity() {
    companion object LAUNCHER {
        /** Opens the scan screen for a test of the given day (null: today). */
        fun start(context: Context, date: Long?) {
            // The date extra is added only when a day is given. With null, the screen gets no date
            // extra.
            context.startActivity(Intent(context, OvulationTestScanActivity::class.java).apply {
                date?.let { putExtra(StringDecoder.decode("", ""), it) }
            })
        }
    }

    /**
     * Not synchronized, so it must only be read on the main thread. The layout is inflated the
     * first time onCreateView reads it.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        OvulationTestScanLayoutBinding.inflate(layoutInflater)
    }
    private val viewModel by viewModels<OvulationTestScanViewModel>()

    private val identifyTrigger: () -> Unit = this::triggerIdentify
    private val retryScan: () -> Unit = this::handleBackPress

    private val previewView: View get() = binding.previewView
    private val lastPicture: View get() = binding.lastPicture

    /**
     * Returning false from onResourceReady lets Glide still set the drawable on its target.
     * Returning true from onLoadFailed tells Glide the failure is handled, so Glide applies no
     * error drawable.
     */
    inner class ScanImageListener : RequestListener<Drawable> {
        override fun onResourceReady(
            resource: Drawable, model: Any, target: Target<Drawable>?,
            dataSource: DataSource, isFirstResource: Boolean
        ): Boolean {
            previewView.show()
            return false
        }

        override fun onLoadFailed(
            e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean
        ): Boolean {
            lastPicture.show()
            return true
        }
    }

    /**
     * Holds a strong reference to the activity for as long as the capture is pending.
     */
    class PhotoCaptureCallback(
        private val activity: OvulationTestScanActivity,
    ) : ImageCapture.OnImageSavedCallback {
        override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
            // savedUri is nullable and is passed on unchanged.
            val photoUri = outputFileResults.savedUri
            activity.viewModel.sendUiAction(
                OvulationAction.UpdateTakePictureStatusAction(
                    alreadyTakePicture = true,
                    takePictureUri = photoUri
                )
            )
        }

        override fun onError(exception: ImageCaptureException) {
            // A failed capture is only logged, so the picture status in the view model stays as it
            // was.
            DebugLogger.logError { "Photo capture failed: ${exception.message}" }
        }
    }

    /**
     * Each handler launches its own coroutine and waits on IO, so their two actions may reach the
     * view model in either order.
     */
    override fun onCreateView(state: Bundle?) {
        setContentView(binding.root)

        handleSelectedPicture(intent)
        handleSelectedOvulationTestScanType(intent)
    }

    private fun triggerIdentify() {
        maybeGotoIdentifyOvulation()
    }

    private fun maybeGotoIdentifyOvulation() {
        lifecycleScope.launch {
            // The network check runs on the IO dispatcher. Without a network the coroutine ends
            // quietly and nothing is identified.
            val hasNetwork = withContext(Dispatchers.IO) {
                HttpHelper.isNetworkAvailable(this@OvulationTestScanActivity)
            }
            if (hasNetwork) {
                gotoIdentifyOvulation()
            }
        }
    }

    private suspend fun gotoIdentifyOvulation() {
        val topView = binding.topLayout
        val scanAreaView = binding.scanAreaLayout
        // Cropping runs off the main thread. The crop starts at x = 0, just below the top layout.
        // With a top height of 200 and a scan area of 1080×900, it keeps columns 0–1079 and rows
        // 200–1099.
        val scanBitmap = withContext(Dispatchers.Default) {
            val bitmap = lastPicture.captureBitmap() ?: return@withContext null
            // 截取顶部区域下方的扫描区域
            val cropped = Bitmap.createBitmap(
                bitmap,
                0,
                topView.measuredHeight,
                scanAreaView.measuredWidth,
                scanAreaView.measuredHeight
            )
            // The full capture is recycled here, and only the cropped bitmap is returned.
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
            cropped
        }
        identifyOvulation(scanBitmap)
    }

    // The cropped scan area goes to the view model, which has it identified.
    private fun identifyOvulation(scanBitmap: Bitmap?) {
        // A null bitmap means the capture failed, and then no action is sent.
        scanBitmap ?: return
        // Sends both the displayed picture size and the scan-area size, so the view model can
        // relate the crop to the whole picture.
        viewModel.sendUiAction(
            OvulationAction.GotoIdentifyOvulationAction(
                OvulationTestScanInfo(
                    scanBitmap,
                    saveScanPictureWidth = lastPicture.width,
                    saveScanPictureHeight = lastPicture.height,
                    scanAreaWidth = binding.scanAreaLayout.measuredWidth,
                    scanAreaHeight = binding.scanAreaLayout.measuredHeight
                )
            )
        )
    }

    private fun handleSelectedPicture(intent: Intent?) {
        lifecycleScope.launch {
            // An intent with no data URI leaves the picture status alone.
            val selectedImage = intent?.data ?: return@launch
            val fileType = withContext(Dispatchers.IO) {
                contentResolver.getType(selectedImage)
            }
            // The MIME type is looked up on IO. Only URIs whose type starts with the decoded
            // prefix are accepted.
            if (fileType != null && fileType.startsWith(StringDecoder.decode("BW0KZwcv", "PyGptaBm"))) {
                viewModel.sendUiAction(
                    OvulationAction.UpdateTakePictureStatusAction(
                        alreadyTakePicture = true,
                        takePictureUri = selectedImage
                    )
                )
            }
        }
    }

    private fun handleSelectedOvulationTestScanType(intent: Intent?) {
        lifecycleScope.launch {
            intent?.let {
                // The saved test type is the fallback when the intent carries no type extra.
                val default = withContext(Dispatchers.IO) {
                    AppSettings.getOvulationTestType(applicationContext)
                }
                val typeIndex = it.getIntExtra(
                    StringDecoder.decode("H3QZaRJfH3k3ZQ==", "U6hgBamx"),
                    default
                )
                viewModel.sendUiAction(
                    OvulationAction.UpdateSelectedOvulationTestScanTypeAction(
                        OvulationTestScanTypes.fromIndex(typeIndex)
                    )
                )
            }
        }
    }
}
