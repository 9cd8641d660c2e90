/*
 * Keeps a step-sensor listener alive in a foreground service and writes step increments to the
 * database. The sensor reports a running total since boot. The service remembers the previous
 * total and passes each difference to StepsDao.addSteps on a background coroutine. The application
 * fills the database field at the start of onCreate, before the listener is registered, so no
 * event arrives before it is set.
 */
package com.nortadex.app.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.nortadex.app.R
import com.nortadex.app.data.local.NortaDexDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.time.LocalDate
import javax.inject.Inject

/**
 * Foreground service that listens to the step counter and adds each new step to today's count.
 */
class StepCounterService : Service(), SensorEventListener {
    @Inject
    lateinit var database: NortaDexDatabase

    /**
     * SupervisorJob keeps one failed write from cancelling later ones.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var sensorManager: SensorManager? = null

    /** The counter's total since boot at the previous event; the first event only sets it. */
    private var lastTotal: Float? = null

    override fun onCreate() {
        super.onCreate()
        (application as StepCounterService_GeneratedInjector).injectStepCounterService(this)
        // On Android 8 and later the channel must exist before startForeground posts a
        // notification on it.
        val channel = NotificationChannel(CHANNEL_ID, "Step counter", NotificationManager.IMPORTANCE_LOW)
        getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
        // startForeground is called in onCreate, soon after startForegroundService, as the
        // platform requires.
        startForeground(
            NOTIFICATION_ID,
            NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Counting your steps")
                .setOngoing(true)
                .setSilent(true)
                .build()
        )
        sensorManager = getSystemService(SensorManager::class.java)
        // Without a step counter sensor no listener is registered; the service keeps running with
        // its notification but records nothing.
        sensorManager?.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)?.let {
            sensorManager?.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    /**
     * START_STICKY lets the system recreate the service after killing it; the new instance starts
     * with lastTotal null.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int) = START_STICKY

    override fun onSensorChanged(event: SensorEvent) {
        val total = event.values[0]
        val previous = lastTotal
        lastTotal = total
        // A total not above the previous one, as when a reboot resets the counter, only re-bases.
        // Example: from 1200 to 1207 adds 7; a following event at 40 just stores 40.
        if (previous == null || total <= previous) return
        // The Float difference is truncated to Int.
        val delta = (total - previous).toInt()
        // The date is read when the event is handled, so steps count toward the day current at
        // that moment.
        scope.launch { database.stepsDao().addSteps(LocalDate.now().toString(), delta) }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit

    /**
     * The listener is removed before the scope is cancelled, so no event launches a write into a
     * cancelled scope.
     */
    override fun onDestroy() {
        sensorManager?.unregisterListener(this)
        scope.cancel()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        const val CHANNEL_ID = "nortadex_step_counter"
        const val NOTIFICATION_ID = 2002
    }
}
