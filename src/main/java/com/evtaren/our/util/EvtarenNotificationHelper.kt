/*
 * Posts high-priority alerts for new orders and for orders that are ready to serve, and plays an
 * immediate tone and the default notification sound before each one. A single instance built on
 * the application context creates the channel once in its init block, and both show methods post
 * to that channel. Tapping either alert opens MainActivity. Each alert's notification id is
 * derived from its order number, so a repeat alert for the same order replaces the earlier one.
 */
package com.evtaren.our.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.evtaren.our.MainActivity
import com.evtaren.our.R
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class EvtarenNotificationHelper @Inject constructor(
    @ApplicationContext private val context: Context
) {
    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    companion object {
        /**
         * On Android 8 and later, sound, vibration and lights belong to the channel and cannot be
         * changed once it exists, so edits in createNotificationChannel only apply under a new
         * channel id.
         */
        const val CHANNEL_ID = "evtaren_orders_channel"
        const val CHANNEL_NAME = "Pesanan Meja & Online"
    }

    /**
     * This must run before any show method posts, because on Android 8 and later a notification
     * aimed at a channel that was never created is not shown.
     */
    init {
        createNotificationChannel()
    }

    private fun createNotificationChannel() {
        // Channels exist only from API 26; on older versions this does nothing, and the builder's
        // own priority, sound and vibration settings apply instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val soundUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val audioAttributes: AudioAttributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT)
                .build()

            val channel = NotificationChannel(
                CHANNEL_ID,
                CHANNEL_NAME,
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "Notifikasi pesanan meja QR dari shop.example"
                enableLights(true)
                lightColor = Color.GREEN
                enableVibration(true)
                // The pattern is a delay followed by alternating on and off times in milliseconds:
                // start at once, vibrate 300, pause 200, vibrate 300.
                vibrationPattern = longArrayOf(0, 300, 200, 300)
                setSound(soundUri, audioAttributes)
            }
            notificationManager.createNotificationChannel(channel)
        }
    }

    fun showOrderNotification(
        orderNumber: String,
        tableNumber: String,
        customerName: String,
        totalAmount: Double,
        itemCount: Int
    ) {
        // 1. Play beep/tone alert instantly
        try {
            // MAX_VOLUME, 100, is the top of ToneGenerator's 0 to 100 range. Failures are only
            // logged, so a sound problem never stops the notification from being posted.
            val toneGen = android.media.ToneGenerator(android.media.AudioManager.STREAM_NOTIFICATION, android.media.ToneGenerator.MAX_VOLUME)
            toneGen.startTone(android.media.ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 400)
            Handler(Looper.getMainLooper()).postDelayed({ toneGen.release() }, 400)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 2. Play Alarm / Ringtone immediately
        try {
            val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val r = RingtoneManager.getRingtone(context, soundUri)
            // getRingtone can return null when the sound can't be resolved, which is why the call
            // is made only when a ringtone exists.
            r?.play()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val intent = Intent(context, MainActivity::class.java).apply {
            // NEW_TASK is required to start an activity from a non-activity context. CLEAR_TOP
            // reuses an existing MainActivity and removes any activities above it.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        val pendingIntent = PendingIntent.getActivity(
            context,
            orderNumber.hashCode(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // Drops the decimals and turns comma grouping into dots: 125000.0 under a locale that
        // groups with commas becomes 125,000, then 125.000.
        val formattedAmount = String.format(Locale.US, "%,.0f", totalAmount).replace(',', '.')

        val titleText = if (customerName.isNotBlank()) {
            "🔔 Pesanan Baru: $tableNumber ($customerName)"
        } else {
            "🔔 Pesanan Baru: $tableNumber"
        }
        
        val bodyText = "Order #$orderNumber ($itemCount menu) · Rp $formattedAmount"

        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_evtaren_logo)
            .setContentTitle(titleText)
            .setContentText(bodyText)
            .setStyle(NotificationCompat.BigTextStyle().bigText("$bodyText\nKetuk untuk buka kasir dan proses pesanan."))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setSound(defaultSoundUri)
            .setVibrate(longArrayOf(0, 300, 200, 300))
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)

        // Uses the same key as the request code, so a second alert for one order number replaces
        // the first instead of stacking.
        notificationManager.notify(orderNumber.hashCode(), builder.build())
    }

    fun showKitchenReadyNotification(
        orderNumber: String,
        tableNumber: String,
        customerName: String = ""
    ) {
        // 1. Play beep/tone alert instantly
        try {
            val toneGen = android.media.ToneGenerator(android.media.AudioManager.STREAM_NOTIFICATION, android.media.ToneGenerator.MAX_VOLUME)
            toneGen.startTone(android.media.ToneGenerator.TONE_PROP_BEEP2, 500)
            Handler(Looper.getMainLooper()).postDelayed({ toneGen.release() }, 500)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 2. Play Alarm / Ringtone immediately
        try {
            val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val r = RingtoneManager.getRingtone(context, soundUri)
            r?.play()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("TARGET_TAB", 51)
        }
        val pendingIntent = PendingIntent.getActivity(
            context,
            ("ready_$orderNumber").hashCode(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val titleText = "🍽️ Pesanan Siap Saji: $tableNumber${if (customerName.isNotBlank()) " ($customerName)" else ""}"
        val bodyText = "Order #$orderNumber sudah selesai dimasak di Dapur/Bar. Siap diantar ke meja pelanggan!"

        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_evtaren_logo)
            .setContentTitle(titleText)
            .setContentText(bodyText)
            .setStyle(NotificationCompat.BigTextStyle().bigText("$bodyText\nKetuk untuk buka kasir & meja."))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setSound(defaultSoundUri)
            .setVibrate(longArrayOf(0, 200, 150, 400))
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)

        notificationManager.notify(("ready_$orderNumber").hashCode(), builder.build())
    }
}
