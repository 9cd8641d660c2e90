package com.nortadex.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

/**
 * Foreground service that keeps one ongoing notification showing the latest stats. Each start
 * command re-posts it under the same ID, which replaces the content in place.
 */
public class NortaDexStatsService extends Service {

  public static final String CHANNEL_ID = "nortadex_stats_channel";
  public static final int NOTIFICATION_ID = 2001;

  // Intent extras keys
  public static final String EXTRA_STEPS = "steps";
  public static final String EXTRA_CALORIES = "calories";
  public static final String EXTRA_WATER = "water";
  public static final String EXTRA_WATER_GOAL = "waterGoal";
  public static final String EXTRA_STREAK = "streak";
  public static final String EXTRA_WORKOUTS = "workouts";
  public static final String ACTION_UPDATE = "com.nortadex.app.UPDATE_STATS";

  /**
   * These defaults are used only until the first update intent arrives, and again after a sticky
   * restart, which creates a fresh instance. The goal of 8 matches the plugin's default.
   */
  private int steps = 0;
  private int calories = 0;
  private int water = 0;
  private int waterGoal = 8;
  private int streak = 0;
  private int workouts = 0;

  @Override
  public void onCreate() {
    super.onCreate();
    createNotificationChannel();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // A sticky restart delivers a null intent, so the stored fields are left untouched and only
    // the notification is re-posted.
    if (intent != null && ACTION_UPDATE.equals(intent.getAction())) {
      // If an extra is missing, the current value is kept. The plugin always sends all six,
      // though, so this fallback only matters for intents built elsewhere.
      steps = intent.getIntExtra(EXTRA_STEPS, steps);
      calories = intent.getIntExtra(EXTRA_CALORIES, calories);
      water = intent.getIntExtra(EXTRA_WATER, water);
      // A goal of 0 is allowed and just shows as "3/0", because nothing divides by it.
      waterGoal = intent.getIntExtra(EXTRA_WATER_GOAL, waterGoal);
      streak = intent.getIntExtra(EXTRA_STREAK, streak);
      workouts = intent.getIntExtra(EXTRA_WORKOUTS, workouts);
    }

    // Always keep the foreground notification alive
    startForeground(NOTIFICATION_ID, buildNotification());

    // START_STICKY means the OS will restart this service if killed
    return START_STICKY;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Service destroyed — notification will be removed automatically
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null; // No binding needed for a notification-only service
  }

  // ─────────────────────────────────────────────────────────────
  //  Notification Channel (Android 8+ / API 26+)
  // ─────────────────────────────────────────────────────────────

  private void createNotificationChannel() {
    // Re-creating a channel with an existing ID does not reset its importance or any settings the
    // user has changed.
    NotificationChannel channel = new NotificationChannel(
      CHANNEL_ID,
      "NortaDex Stats",
      NotificationManager.IMPORTANCE_LOW  // LOW = no sound, no heads-up
    );
    channel.setDescription("Shows your daily fitness stats");
    channel.setShowBadge(false);
    channel.enableLights(false);
    channel.enableVibration(false);

    NotificationManager manager = getSystemService(NotificationManager.class);
    if (manager != null) {
      manager.createNotificationChannel(channel);
    }
  }

  // ─────────────────────────────────────────────────────────────
  //  Build the notification
  // ─────────────────────────────────────────────────────────────

  private Notification buildNotification() {
    // Tap → open the app
    Intent openApp = new Intent(this, MainActivity.class);
    openApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // FLAG_IMMUTABLE is required when targeting Android 12+. Request code 0 with UPDATE_CURRENT
    // reuses the same PendingIntent on every rebuild.
    PendingIntent pi = PendingIntent.getActivity(
      this, 0, openApp,
      PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
    );

    // ── Format numbers nicely (e.g. 1200 → 1.2k) ──
    String stepsStr   = formatNumber(steps);
    String calorieStr = formatNumber(calories);
    // Example: water 3 and goal 8 give "3/8".
    String waterStr   = water + "/" + waterGoal;

    // ── Build the notification ──
    return new NotificationCompat.Builder(this, CHANNEL_ID)
      // Small icon shown in the status bar
      .setSmallIcon(R.mipmap.ic_launcher)

      // Big title line
      .setContentTitle("🏋️ NortaDex — Today's Progress")

      // Single-line summary (shown when notification is collapsed)
      .setContentText(
        "🚶 " + stepsStr + " steps  •  🔥 " + calorieStr + " kcal  •  💧 " + waterStr + " glasses"
      )

      // ── Expanded view: InboxStyle lets each stat show as its own line ──
      .setStyle(new NotificationCompat.InboxStyle()
        .setBigContentTitle("🏋️ NortaDex — Today's Progress")
        .addLine("🚶  Steps: "  + stepsStr)
        .addLine("🔥  Calories: " + calorieStr + " kcal")
        .addLine("💧  Water: "   + waterStr + " glasses")
        .addLine("🔥  Streak: "  + streak + " days")
        .addLine("💪  Workouts: " + workouts + " completed")
        .setSummaryText("Keep pushing! 💪")
      )

      // ── Must be ongoing so it cannot be swiped away ──
      .setOngoing(true)

      // ── Silent & low-priority — no sound, no heads-up popup ──
      .setSilent(true)
      .setShowWhen(false)                      // hide the timestamp
      .setContentIntent(pi)                    // tap opens app
      .setPriority(NotificationCompat.PRIORITY_LOW)
      .setCategory(NotificationCompat.CATEGORY_STATUS)
      .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)  // show on lock screen

      .build();
  }

  // ─────────────────────────────────────────────────────────────
  //  Helpers
  // ─────────────────────────────────────────────────────────────

  private String formatNumber(int n) {
    // Examples: 999 gives "999" and 1200 gives "1.2k". Negative values stay plain. The default
    // locale may print "1,2k".
    if (n >= 1000) {
      return String.format("%.1fk", n / 1000.0);
    }
    return String.valueOf(n);
  }
}
