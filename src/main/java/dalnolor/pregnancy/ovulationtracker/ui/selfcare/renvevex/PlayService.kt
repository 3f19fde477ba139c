package dalnolor.pregnancy.ovulationtracker.ui.selfcare.renvevex

import android.animation.ValueAnimator
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.media.audiofx.LoudnessEnhancer
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import app.base2.BaseService
import app.backup2.LocaleStrings
import app.backup2.PendingFlags
import app.backup2.ReceiverRegistrar
import dalnolor.pregnancy.ovulationtracker.R
import com.google.android.exoplayer2.ExoPlayer
import app.common.AppSettings
import app.text.StringDecoder
import app.util2.LogUtils
import app.util2.createPlayer
import app.util2.setupPlayer
import java.io.File

class PlayService : BaseService() {
    private val players = mutableListOf<ExoPlayer>()
    private var uriStrings: List<String>? = null
    private var volumes: FloatArray? = null
    private var looping: Boolean = false
    private var paused: Boolean = false
    private var iconType = 0
    private var name = ""
    private var binder = PlayBinder()
    private val enhancers = mutableListOf<LoudnessEnhancer>()
    private var notificationManager: NotificationManager? = null
    private var listener: PlaybackListener? = null
    private var receiver: ControlReceiver? = null

    interface PlaybackListener {
        fun onStateChanged(isPlaying: Boolean?)
    }

    inner class PlayBinder : Binder() {
        val service: PlayService
            get() = this@PlayService

        fun stopPlayback() {
            showPlayingNotification()
            for (player in players) {
                player.playWhenReady = false
            }
            listener?.onStateChanged(null)
        }

        fun fadeOut() {
            // Update state immediately — don't wait for animation
            listener?.onStateChanged(false)
            showPausedNotification()

            players.forEachIndexed { index, player ->
                val finalVolume = volumes?.getOrNull(index) ?: return@forEachIndexed
                val animator = ValueAnimator.ofFloat(finalVolume, 0f).apply {
                    duration = 500L
                    addUpdateListener {
                        val volume = it.animatedValue as Float
                        player.setVolume(volume)
                        if (it.animatedValue == 0f) {
                            player.playWhenReady = false
                        }
                    }
                }
                animator.start()
            }
        }

        fun fadeIn() {
            // Update state immediately — don't wait for animation
            listener?.onStateChanged(true)
            showPlayingNotification()

            players.forEachIndexed { index, player ->
                val finalVolume = volumes?.getOrNull(index) ?: return@forEachIndexed
                player.playWhenReady = true
                val animator = ValueAnimator.ofFloat(0f, finalVolume).apply {
                    duration = 500L
                    addUpdateListener {
                        val volume = it.animatedValue as Float
                        player.setVolume(volume)
                    }
                }
                animator.start()
            }
        }
    }

    override fun onBind(intent: Intent?): PlayBinder {
        return binder
    }

    fun setListener(listener: PlaybackListener?) {
        this.listener = listener
    }

    private fun createNotificationChannel(
        channelId: String,
        channelName: String,
        importance: Int
    ): String? {
        if (Build.VERSION.SDK_INT < 26) return null
        val notificationManager = getSystemService(
            StringDecoder.decode("", "")
        ) as NotificationManager
        val channel = NotificationChannel(channelId, channelName, importance)
        notificationManager.createNotificationChannel(channel)
        return channelId
    }

    private fun showPlayingNotification() {
        LocaleStrings.loadLocale(this, AppSettings.getLanguage(this))

        val channelId = createNotificationChannel(
            StringDecoder.decode("", ""),
            getResources().getString(R.string.play_service_text),
            NotificationManager.IMPORTANCE_LOW
        )
        val notificationBuilder = NotificationCompat.Builder(this, channelId ?: "")
        val notificationIntent = Intent(this, RenvevexActivity::class.java)
        notificationIntent.putExtra(StringDecoder.decode("", ""), name)
        val pendingIntent = PendingIntent.getActivity(
            this,
            999,
            notificationIntent,
            PendingFlags.pendingIntentFlags()
        )

        notificationBuilder
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setStyle(MediaStyle().setShowActionsInCompactView(0))
            .addAction(
                R.drawable.ic_notification_stop,
                StringDecoder.decode("", ""),
                PendingIntent.getBroadcast(
                    this,
                    1000,
                    Intent(StringDecoder.decode("", "")),
                    PendingFlags.pendingIntentFlags()
                )
            )
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    getResources(),
                    when (iconType) {
                        1 -> R.drawable.ic_icon_res_5
                        2 -> R.drawable.ic_icon_res_9
                        3 -> R.drawable.ic_icon_res
                        else -> R.drawable.ic_icon_res_4
                    }
                )
            )
            .setContentTitle("${getString(R.string.notification_audio_title)} ${name}")
            .setWhen(System.currentTimeMillis())
            .setOngoing(true)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setAutoCancel(false)

        val notification: Notification = notificationBuilder.build()
        if (Build.VERSION.SDK_INT >= 29) {
            startForeground(200, notification, 2)
        } else {
            startForeground(200, notification)
        }

        notificationManager = getSystemService(
            StringDecoder.decode("", "")
        ) as NotificationManager
        notificationManager?.notify(200, notification)
    }

    private fun showPausedNotification() {
        LocaleStrings.loadLocale(this, AppSettings.getLanguage(this))

        val channelId = createNotificationChannel(
            StringDecoder.decode("", ""),
            getResources().getString(R.string.play_service_text),
            NotificationManager.IMPORTANCE_LOW
        )
        val notificationBuilder = NotificationCompat.Builder(this, channelId ?: "")
        val notificationIntent = Intent(this, RenvevexActivity::class.java)
        notificationIntent.putExtra(StringDecoder.decode("", ""), name)
        val pendingIntent = PendingIntent.getActivity(
            this,
            999,
            notificationIntent,
            PendingFlags.pendingIntentFlags()
        )

        notificationBuilder
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setStyle(MediaStyle().setShowActionsInCompactView(0))
            .addAction(
                R.drawable.ic_notification_play,
                StringDecoder.decode("", ""),
                PendingIntent.getBroadcast(
                    this,
                    1001,
                    Intent(StringDecoder.decode("", "")),
                    PendingFlags.pendingIntentFlags()
                )
            )
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    getResources(),
                    when (iconType) {
                        1 -> R.drawable.ic_icon_res_5
                        2 -> R.drawable.ic_icon_res_9
                        3 -> R.drawable.ic_icon_res
                        else -> R.drawable.ic_icon_res_4
                    }
                )
            )
            .setContentTitle("${getString(R.string.notification_audio_title)} ${name}")
            .setWhen(System.currentTimeMillis())
            .setOngoing(true)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setAutoCancel(false)

        val notification: Notification = notificationBuilder.build()
        if (Build.VERSION.SDK_INT >= 29) {
            startForeground(200, notification, 2)
        } else {
            startForeground(200, notification)
        }

        notificationManager = getSystemService(
            StringDecoder.decode("", "")
        ) as NotificationManager
        notificationManager?.notify(200, notification)
    }

    override fun onCreate() {
        super.onCreate()
        receiver = ControlReceiver()
        val intentFilter = IntentFilter().apply {
            addAction(StringDecoder.decode("", ""))
            addAction(StringDecoder.decode("", ""))
            addAction(StringDecoder.decode("", ""))
        }
        ReceiverRegistrar.registerExportedReceiver(this, receiver!!, intentFilter)
        receiver?.setListener(object : ControlReceiver.ActionListener {
            override fun onAction(action: String?) {
                when (action) {
                    StringDecoder.decode("", "") -> {
                        // Stop current sound
                        binder.stopPlayback()
                    }

                    StringDecoder.decode("", "") -> {
                        // Resume sound
                        binder.fadeIn()
                        showPlayingNotification()
                    }

                    StringDecoder.decode("", "") -> {
                        binder.fadeOut()
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        stopAll()
    }

    private fun stopAll() {
        stopForeground(true)
        notificationManager?.cancel(200)
        players.forEach { player ->
            player.stop()
            player.release()
        }
        enhancers.forEach {
            it.release()
        }
        enhancers.clear()
        try {
            receiver?.let { unregisterReceiver(it) }
        } catch (exception: Exception) {
            LogUtils.logError(exception)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        (getSystemService(
            StringDecoder.decode("", "")
        ) as NotificationManager).cancel(200)

        val extras: Bundle? = intent?.extras
        extras?.getStringArrayList(StringDecoder.decode("", ""))?.let {
            uriStrings = it
        }
        extras?.getFloatArray(StringDecoder.decode("", ""))?.let {
            volumes = it
        }
        extras?.getBoolean(StringDecoder.decode("", ""))?.let {
            paused = it
        }
        iconType = extras?.getInt(StringDecoder.decode("", ""), 0) ?: 0
        looping = extras?.getBoolean(StringDecoder.decode("", "")) ?: false
        name = extras?.getString(StringDecoder.decode("", "")) ?: ""
        players.forEach {
            it.release()
        }
        players.clear()
        players.forEach {
            it.playWhenReady = false
        }
        enhancers.forEach {
            it.release()
        }
        enhancers.clear()
        LogUtils.logError("uriStringList  " + uriStrings?.size)
        uriStrings?.forEachIndexed { index, s ->
            if (players.size <= index) {
                players.add(
                    createPlayer(this@PlayService)
                )
            }
            setupPlayer(
                looping,
                players[index],
                Uri.fromFile(File(s)),
                paused,
                volumes?.get(index) ?: 1f
            )
        }
        volumes?.forEachIndexed { index, f ->
            if (f == 10f) {
                players.getOrNull(index)?.audioSessionId?.let {
                    enhancers.add(
                        LoudnessEnhancer(it)
                            .apply {
                                enabled = true
                                try {
                                    setTargetGain(1000)
                                } catch (_: Exception) {
                                }
                            })
                }
            }
        }
        if (uriStrings?.isNotEmpty() == true) {
            if (paused) {
                showPausedNotification()
            } else {
                showPlayingNotification()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        stopAll()
    }
}
