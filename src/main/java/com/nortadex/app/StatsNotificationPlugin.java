/*
 * Relays JavaScript calls to NortaDexStatsService through explicit Intents. startService and
 * updateStats both tag the Intent ACTION_UPDATE and copy six stats into extras, so the service's
 * onStartCommand stores them and reposts the ongoing notification. startService calls
 * startForegroundService, and updateStats calls plain startService on the running service.
 * stopService stops it.
 */
package com.nortadex.app;

import android.content.Intent;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "StatsNotification")
public class StatsNotificationPlugin extends Plugin {

  /**
   * Start the foreground service with initial stats.
   */
  @PluginMethod
  public void startService(PluginCall call) {
    Intent intent = new Intent(getContext(), NortaDexStatsService.class);
    intent.setAction(NortaDexStatsService.ACTION_UPDATE);
    putStatsExtras(intent, call);
    // startForegroundService requires the service to call startForeground promptly, which
    // onStartCommand does on every start.
    getContext().startForegroundService(intent);
    call.resolve();
  }

  /**
   * Update stats while the service is already running.
   */
  @PluginMethod
  public void updateStats(PluginCall call) {
    Intent intent = new Intent(getContext(), NortaDexStatsService.class);
    intent.setAction(NortaDexStatsService.ACTION_UPDATE);
    putStatsExtras(intent, call);
    // startService (not foreground) — service is already foreground
    getContext().startService(intent);
    call.resolve();
  }

  /**
   * Stop the foreground service.
   */
  @PluginMethod
  public void stopService(PluginCall call) {
    Intent intent = new Intent(getContext(), NortaDexStatsService.class);
    getContext().stopService(intent);
    call.resolve();
  }

  // ── Helper: map JS payload → Intent extras ──
  private void putStatsExtras(Intent intent, PluginCall call) {
    // Every extra is always written, so a call that omits a field resets it to 0 (8 for waterGoal)
    // instead of keeping the service's current value.
    intent.putExtra(NortaDexStatsService.EXTRA_STEPS,       call.getInt("steps",       0));
    intent.putExtra(NortaDexStatsService.EXTRA_CALORIES,    call.getInt("calories",    0));
    intent.putExtra(NortaDexStatsService.EXTRA_WATER,       call.getInt("water",       0));
    intent.putExtra(NortaDexStatsService.EXTRA_WATER_GOAL,  call.getInt("waterGoal",   8));
    intent.putExtra(NortaDexStatsService.EXTRA_STREAK,      call.getInt("streak",      0));
    intent.putExtra(NortaDexStatsService.EXTRA_WORKOUTS,    call.getInt("workouts",    0));
  }
}
