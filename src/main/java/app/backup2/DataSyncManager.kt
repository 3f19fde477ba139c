/*
 * Sends a data-deletion request for this install. It reads the Firebase installation ID, then, on
 * an IO coroutine in the activity's lifecycle scope, builds a small JSON body and encrypts it. The
 * key and IV come from a hex digest of what SignatureCipher.getSignature returns. The body is
 * posted through HttpHelper, and the reply is decrypted and checked for status 200.
 * fetchInstallationId is the only public entry point, and the rest runs asynchronously. Each
 * outcome is logged through CrashReporter and, when SettingsStore allows alerts, shown through
 * ContextMessenger.
 */
package app.backup2

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.common.SettingsStore
import app.log.CrashReporter
import app.support.HttpHelper
import app.support.SignatureCipher
import app.text.StringDecoder
import com.google.firebase.installations.FirebaseInstallations
import crypto.DigestUtil
import java.lang.ref.WeakReference
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 用户数据删除请求管理器
 *
 * 示例：
 * ```kotlin
 * val manager = DataSyncManager.getInstance()
 * manager.fetchInstallationId(activity)
 * ```
 */
class DataSyncManager {
    /** 作为第二个参数传给 HttpHelper.fetchContent。 */
    private val secret =
        StringDecoder.decode(
            "",
            ""
        )

    /** 请求中的 modtype 参数 */
    private val modType = 1

    /**
     * The default lazy mode initializes under a lock, so concurrent first calls to getInstance
     * still construct a single instance.
     */
    companion object {
        /** 延迟初始化 DataSyncManager 单例实例。 */
        private val lazyInstance: Lazy<DataSyncManager> = lazy {
            DataSyncManager()
        }

        /**
         * 获取DataSyncManager单例实例
         *
         * @return DataSyncManager单例实例
         */
        @JvmStatic
        fun getInstance(): DataSyncManager =
            lazyInstance.value
    }

    /**
     * 获取Firebase Installation ID并进行数据删除操作
     *
     * @param activity Activity上下文
     */
    fun fetchInstallationId(activity: Activity) {
        // The ID lookup is asynchronous, so this method returns at once and the listener below
        // runs later on the main thread.
        val installations =
            FirebaseInstallations.getInstance()
        installations.id.addOnCompleteListener {
            when {
                it.isSuccessful -> {
                    // The result is read only inside the success branch, because reading the
                    // result of a failed Task throws.
                    val installationId = it.result
                    doDeleteData(activity, installationId)
                }
                else -> {
                    // A failed ID lookup only writes a log, and no deletion request is sent.
                    CrashReporter.getInstance().saveLog(
                        activity,
                        StringDecoder.decode(
                            "",
                            ""
                        )
                    )
                }
            }
        }
    }

    /**
     * 执行数据删除操作
     *
     * @param activity 上下文
     * @param installationId 安装ID
     */
    private fun doDeleteData(
        activity: Activity,
        installationId: String
    ) {
        (activity as LifecycleOwner).lifecycleScope
            .launch(Dispatchers.IO) {
                // The activity must implement LifecycleOwner, or the cast above throws inside the
                // listener before any coroutine starts. A null reply, an encryption failure, a
                // URL-encoding error or malformed JSON all end in the single catch below.
                try {
                    CrashReporter
                        .getInstance()
                        .saveLog(activity, secret)
                    val jsonObject =
                        JSONObject()
                    with(jsonObject) {
                        // The body has exactly two fields: a constant int 1 and the installation
                        // ID.
                        put(
                            StringDecoder.decode("", ""),
                            1
                        )
                        put(
                            StringDecoder.decode("", ""),
                            installationId
                        )
                    }

                    val originalData = jsonObject.toString()
                    CrashReporter.getInstance().saveLog(activity, originalData)

                    // The package name is sent unencrypted as the pkg field, next to the encrypted
                    // data.
                    val packageName = activity.packageName
                    // 加密数据
                    val encryptedData = encryptPayload(activity, originalData)
                    // The ciphertext is URL-encoded so that characters such as &, = or + cannot
                    // split or change the form fields.
                    val encodedData = URLEncoder.encode(encryptedData, StringDecoder.decode("", ""))
                    // Example result: pkg=<package>&data=<encoded>&modtype=1&version=118. The
                    // field order and constants are fixed here, and only pkg and data vary.
                    val postData =
                        "pkg=" +
                            packageName +
                            "&data=" +
                            encodedData +
                            "&modtype=" +
                            modType +
                            "&version=118"

                    CrashReporter.getInstance().saveLog(
                        activity,
                        "doDeleteData postData:" +
                            postData
                    )

                    // 发送网络请求
                    val responseData1 = HttpHelper.fetchContent(activity, secret, postData)
                    // A null response still gets logged here, then fails the !! on the next call
                    // and ends in the catch block.
                    CrashReporter.getInstance().saveLog(
                        activity,
                        "doDeleteData Response1:" +
                            responseData1
                    )

                    // 处理响应数据
                    val responseData2 = decryptPayload(activity, responseData1!!)
                    CrashReporter.getInstance().saveLog(
                        activity,
                        "doDeleteData Response2:" +
                            responseData2
                    )

                    val responseObject =
                        JSONObject(responseData2)
                    // optInt yields 0 when the status field is missing or not numeric, so such
                    // replies take the failure branch. Only exactly 200 counts as success.
                    if (responseObject.optInt(
                            StringDecoder.decode("", "")
                        ) == 200
                    ) {
                        if (SettingsStore.isCachedAlertOn(activity)) {
                            ContextMessenger.showMessageWithExtra(
                                WeakReference(activity),
                                StringDecoder.decode("", ""),
                                ""
                            )
                        }
                        CrashReporter.getInstance().saveLog(
                            activity,
                            StringDecoder.decode("", "")
                        )
                        // Returning here skips the failure alert below, so each request shows at
                        // most one message.
                        return@launch
                    } else {
                        CrashReporter.getInstance().saveLog(
                            activity,
                            "doDeleteData:" +
                                responseObject.optString(StringDecoder.decode("", ""))
                        )
                    }

                    // This is reached only when the status was not 200. The alert carries the
                    // reply's message field as its extra text.
                    if (SettingsStore.isCachedAlertOn(activity)) {
                        ContextMessenger.showMessageWithExtra(
                            WeakReference(activity),
                            StringDecoder.decode("", ""),
                            responseObject.optString(StringDecoder.decode("", ""))
                        )
                    }
                } catch (e: Exception) {
                    // The exception message goes to both CrashReporter and CrashLogger, and
                    // nothing is shown to the user on this path.
                    CrashReporter.getInstance().saveLog(
                        activity,
                        "doDeleteData Exception:" +
                            e.message
                    )
                    CrashLogger.getInstance().log2(
                        activity,
                        "doDeleteData Exception:" +
                            e.message
                    )
                }
            }
    }

    /**
     * 加密数据
     *
     * @param context 上下文
     * @param data 原始数据
     * @return 加密后的数据
     */
    private fun encryptPayload(
        context: Context,
        data: String
    ): String = run {
        // The key and IV are recomputed on every call. encryptPayload and decryptPayload get the
        // same pair as long as getSignature returns the same value.
        val md5Util = DigestUtil()
        val signature = SignatureCipher.getSignature(context)
        val md5Hash = md5Util.digestHex(signature)

        // The key is the first 16 characters of the hex digest and the IV is the remainder, so a
        // 32-character digest gives 16 and 16. A null digest fails the !!, and a digest shorter
        // than 16 characters throws in substring.
        val key = md5Hash!!.substring(0, 16)
        val iv = md5Hash.substring(16)
        SignatureCipher.encrypt(
            context,
            data,
            key,
            iv
        )
    }

    /**
     * 解密数据
     *
     * @param context 上下文
     * @param data 加密数据
     * @return 解密后的原始数据
     */
    private fun decryptPayload(
        context: Context,
        data: String
    ): String = run {
        // This mirrors encryptPayload's key derivation, so the server reply must be encrypted with
        // that same key and IV to decrypt.
        val md5Util = DigestUtil()
        val signature = SignatureCipher.getSignature(context)
        val md5Hash = md5Util.digestHex(signature)

        val key = md5Hash!!.substring(0, 16)
        val iv = md5Hash.substring(16)
        SignatureCipher.decrypt(
            context,
            data,
            key,
            iv
        )
    }
}
