package ovulation.data

import Fd.ScanGeometry
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import buildinfo.DebugFlags
import app.support.HttpHelper
import app.support.SignatureCipher
import app.text.StringDecoder
import com.seltavio.dalnolor.subnote.ovulation.utils.DebugLogger
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject
import ovulation.scan.OvulationTestScanInfo
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.net.URLEncoder
import java.util.HashMap
import java.util.UUID

class OvulationTestRepository {
    class ScanCallback(private val continuation: CancellableContinuation<String>) :
        HttpHelper.HttpCallback {
        override fun onSuccess(responseText: String) {
            continuation.resumeWith(Result.success(responseText))
        }

        override fun onError(error: String) {
            continuation.resumeWith(Result.success(""))
        }
    }


    suspend fun identifyOvulation(
        context: Application,
        scanInfo: OvulationTestScanInfo
    ): String {
        return withContext(Dispatchers.IO) {
            try {
                if (!HttpHelper.isNetworkAvailable(context)) {
                    return@withContext emptyResultJson()
                }

                val imageData = saveScanImage(context, scanInfo.scanBitmap)
                val picId = imageData.first
                val filePath = imageData.second

                return@withContext toIdentifyOvulation(context, picId, filePath, scanInfo)
            } catch (e: Exception) {
                return@withContext emptyResultJson()
            }
        }
    }

    private fun saveScanImage(context: Application, bitmap: Bitmap): Pair<String, String> {
        var fos: OutputStream? = null
        try {
            val dir = context.externalCacheDir?.absolutePath
                ?: context.cacheDir.absolutePath  // falls back to the internal cache when there is no external cache
            val folder = dir + File.separator + "scan"
            val folderFile = File(folder)
            if (!folderFile.exists()) {
                folderFile.mkdirs()
            }
            val file = UUID.randomUUID().toString() + ".jpg"
            val target = folder + File.separator + file
            val targetFile = File(target)
            if (targetFile.parentFile?.exists() != true) {
                targetFile.parentFile?.mkdirs()
            }
            if (!targetFile.exists()) {
                targetFile.createNewFile()
            }
            fos = BufferedOutputStream(FileOutputStream(targetFile))

            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos)

            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
            return Pair(file, target)
        } catch (e: Exception) {
            return Pair("", "")
        } finally {
            if (fos != null) {
                try {
                    fos.flush()
                    fos.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private suspend fun toIdentifyOvulation(
        context: Application,
        picId: String,
        picPath: String,
        scanInfo: OvulationTestScanInfo
    ): String {
        val result =
            if (picId.isBlank() || picPath.isBlank()) {
                emptyResultJson()
            } else {
                requestIdentification(context, picId, picPath, scanInfo)
                    .let { response ->
                        if (!response.isBlank()) {
                            SignatureCipher.decryptWithSignature(context, response)
                                ?.takeIf { decrypted ->
                                    !decrypted.isBlank()
                                }?.let { decrypted ->
                                    JSONObject(decrypted).apply {
                                        val payloadJson = optJSONObject(payloadKey)
                                        payloadJson?.let {
                                            it.put(
                                                StringDecoder.decode(
                                                    "",
                                                    ""
                                                ), picPath
                                            )
                                            it.put(
                                                StringDecoder.decode(
                                                    "",
                                                    ""
                                                ), scanInfo.scanAreaWidth
                                            )
                                        }
                                        put(payloadKey, payloadJson)
                                        logAsync("post scan picture success, result : $this")
                                    }.toString()
                                } ?: run {
                                    logAsync("post scan picture failed, result: $response")
                                    emptyResultJson()
                                }
                        } else {
                            logAsync(
                                StringDecoder.decode(
                                    "",
                                    ""
                                )
                            )
                            emptyResultJson()
                        }
                    }
            }

        return result
    }

    private suspend fun requestIdentification(
        context: Application,
        picId: String,
        picPath: String,
        scanInfo: OvulationTestScanInfo
    ): String {
        return suspendCancellableCoroutine {
            val map = HashMap<String, String>()
            map[packageNameKey] = context.packageName
            map[regionKey] = getRegionCode()
            map[payloadKey] = buildPayload(context, picId, scanInfo)
            HttpHelper.uploadFile(
                context,
                map,
                picId,
                picPath,
                getApiKey(),
                ScanCallback(it)
            )
        }
    }

    private fun buildPayload(
        context: Context,
        picId: String,
        scanInfo: OvulationTestScanInfo
    ): String {
        val data = JSONObject()
        val centerX = scanInfo.saveScanPictureWidth / 2f
        val centerY = scanInfo.saveScanPictureHeight / 2f
        val diameter = scanInfo.scanAreaWidth
        val angle = ScanGeometry.scanAreaHeightShare(scanInfo.scanAreaHeight, scanInfo.saveScanPictureHeight)
        data.put(positionKey, "$centerX,$centerY,$diameter,$angle")
        data.put(sessionKey, picId)
        data.put(optionsKey, scanInfo.ovulationTestScanType.value)

        return SignatureCipher.encryptWithSignature(context, data.toString())
            .let {
                URLEncoder.encode(it, StringDecoder.decode("", ""))
            }
    }

    private fun getApiKey(): String {
        return apiKey
    }

    private fun getRegionCode(): String {
        return if (DebugFlags.isDebug()) {
            StringDecoder.decode("", "")
        } else {
            StringDecoder.decode("", "")
        }
    }


    private fun emptyResultJson() = JSONObject().apply {
        put(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
    }.toString()

    private fun logAsync(msg: String) {
        DebugLogger.logError {
            msg
        }
    }

    companion object {
        private val apiKey = StringDecoder.decode(
            "",
            ""
        )
        private val packageNameKey = StringDecoder.decode("", "")
        private val regionKey = StringDecoder.decode("", "")
        private val payloadKey = StringDecoder.decode("", "")
        private val positionKey = StringDecoder.decode("", "")
        private val sessionKey = StringDecoder.decode("", "")
        private val optionsKey = StringDecoder.decode("", "")
    }
}
