/*
 * Posts reminder notifications for the reminder workers, all on one shared channel.
 */
package com.nortadex.app.worker

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import com.nortadex.app.R

internal const val REMINDER_CHANNEL_ID = "nortadex_reminders"

internal fun Context.postReminder(id: Int, title: String, text: String) {
    // Without a notification manager the reminder is dropped silently.
    val manager = getSystemService(NotificationManager::class.java) ?: return
    // Creating the channel before every post ensures it exists on first use. Registering an
    // existing id again keeps the user's settings for it.
    manager.createNotificationChannel(
        NotificationChannel(REMINDER_CHANNEL_ID, "Reminders", NotificationManager.IMPORTANCE_DEFAULT)
    )
    // Posting again with the same id replaces the earlier reminder instead of stacking a new one.
    manager.notify(
        id,
        NotificationCompat.Builder(this, REMINDER_CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(text)
            .setAutoCancel(true)
            .build()
    )
}
