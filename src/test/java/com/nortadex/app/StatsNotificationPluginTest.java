/*
 * Robolectric tests for a Capacitor plugin hosted in a BridgeActivity subclass. Each test calls a
 * plugin method by posting a JSON message to the WebView's JavaScript interface, as the page's
 * bridge does. call runs the plugin and main loopers until the reply is evaluated, checks that the
 * reply succeeded, and returns the service intent the plugin started. The tests then start
 * NortaDexStatsService with that intent and inspect the foreground notification it posts.
 */
package com.nortadex.app;

import static com.nortadex.app.NortaDexStatsService.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import com.getcapacitor.BridgeActivity;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowServiceWorkerController.class)
public class StatsNotificationPluginTest {
    /** Records whether the plugin asked for a foreground start (Robolectric records both alike). */
    public static class Host extends BridgeActivity {
        /**
         * Null until the plugin starts a service; afterwards it records which start method was
         * used last.
         */
        Boolean foreground;
        @Override public ComponentName startForegroundService(Intent i) { foreground = true; return super.startForegroundService(i); }
        @Override public ComponentName startService(Intent i) { foreground = false; return super.startService(i); }
    }

    private ActivityController<Host> host;

    @Before public void setUp() {
        // A fixed default locale keeps any locale-dependent formatting in the notification text
        // equal to the expected strings.
        Locale.setDefault(Locale.US);
        PackageInfo webView = new PackageInfo();
        // A fake installed WebView package.
        webView.packageName = "com.google.android.webview";
        webView.versionName = "130.0";
        ShadowWebView.setCurrentWebViewPackage(webView); // Bridge checks the WebView version
        host = Robolectric.buildActivity(Host.class);
        // Registered before setup, which runs onCreate and builds the bridge with the plugins
        // registered so far.
        host.get().registerPlugin(StatsNotificationPlugin.class);
        host.setup();
    }

    @After public void tearDown() { host.pause().stop().destroy(); } // quits the CapacitorPlugins thread

    @Test public void startServiceRunsForegroundServiceWithStatsNotification() throws Exception {
        // The options use unquoted keys, which JSONObject accepts when call parses the reply and
        // which the plugin reads from the message.
        Intent started = call("startService", "{steps:1200,calories:450,water:3,waterGoal:8,streak:5,workouts:2}");
        // startService must go through startForegroundService.
        assertTrue(host.get().foreground);
        assertStats(started, 1200, 450, 3, 8, 5, 2);
        // Starts the service with flags 0 and start id 1, then reads the notification it posted in
        // the foreground.
        Notification n = notification(Robolectric.buildService(NortaDexStatsService.class).withIntent(started).create().startCommand(0, 1));
        assertEquals("🏋️ NortaDex — Today's Progress", text(n, Notification.EXTRA_TITLE));
        // 1200 steps is shortened to 1.2k, and water shows as count over goal.
        assertEquals("🚶 1.2k steps  •  🔥 450 kcal  •  💧 3/8 glasses", text(n, Notification.EXTRA_TEXT));
        assertEquals(List.of("🚶  Steps: 1.2k", "🔥  Calories: 450 kcal", "💧  Water: 3/8 glasses",
            "🔥  Streak: 5 days", "💪  Workouts: 2 completed"), lines(n));
        // Ongoing, so the notification stays while the service runs.
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test public void updateStatsReplacesNotificationAndZeroesMissingKeys() throws Exception {
        ServiceController<NortaDexStatsService> service = Robolectric.buildService(NortaDexStatsService.class)
            .withIntent(call("startService", "{steps:1200,calories:450,water:3,waterGoal:10,streak:5,workouts:2}"))
            .create().startCommand(0, 1);
        // This update gives only steps and water. The intent carries 0 for calories, streak and
        // workouts and 8 for the water goal, not the 10 passed to startService.
        Intent update = call("updateStats", "{steps:999,water:5}");
        // Updates use a plain startService, not a foreground start.
        assertFalse(host.get().foreground);
        assertStats(update, 999, 0, 5, 8, 0, 0);
        // Sent to the already running service with start id 2, so the new notification replaces
        // the first.
        Notification n = notification(service.withIntent(update).startCommand(0, 2));
        assertEquals("🚶 999 steps  •  🔥 0 kcal  •  💧 5/8 glasses", text(n, Notification.EXTRA_TEXT));
        assertTrue(lines(n).toString(), lines(n).containsAll(List.of("🔥  Streak: 0 days", "💪  Workouts: 0 completed")));
    }

    @Test public void stopServiceStopsService() throws Exception {
        // Stopping must stop NortaDexStatsService itself.
        call("stopService", "{}");
        assertEquals(NortaDexStatsService.class.getName(),
            shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    /** Posts a call as native-bridge.js does, checks it resolved, returns the service intent started (or null). */
    private Intent call(String method, String options) throws Exception {
        // The bridge's JavaScript interface is called by reflection, because only the object
        // registered under "androidBridge" is at hand.
        ShadowWebView webView = shadowOf(host.get().getBridge().getWebView());
        Object bridge = webView.getJavascriptInterface("androidBridge");
        bridge.getClass().getMethod("postMessage", String.class).invoke(bridge, "{\"callbackId\":\"" + method
            + "\",\"pluginId\":\"StatsNotification\",\"methodName\":\"" + method + "\",\"options\":" + options + "}");
        // The plugin's call runs on the CapacitorPlugins thread, so its looper is idled first; the
        // reply is then delivered on the main looper.
        for (Looper l : ShadowLooper.getAllLoopers()) {
            if (l.getThread().getName().equals("CapacitorPlugins") && l.getThread().isAlive()) shadowOf(l).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The reply arrives as JavaScript of the form window.Capacitor.fromNative(<json>), so the
        // prefix and the closing parenthesis are stripped before parsing.
        String js = webView.getLastEvaluatedJavascript(), prefix = "window.Capacitor.fromNative(";
        assertTrue(js, js.startsWith(prefix));
        JSONObject result = new JSONObject(js.substring(prefix.length(), js.length() - 1));
        assertEquals(method, result.getString("callbackId"));
        assertTrue(js, result.getBoolean("success"));
        // Taking the next started service also removes it from Robolectric's record, so each call
        // sees only the service started by its own call.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    private static void assertStats(Intent i, int... expected) {
        assertEquals(NortaDexStatsService.class.getName(), i.getComponent().getClassName());
        assertEquals(ACTION_UPDATE, i.getAction());
        String[] keys = {EXTRA_STEPS, EXTRA_CALORIES, EXTRA_WATER, EXTRA_WATER_GOAL, EXTRA_STREAK, EXTRA_WORKOUTS};
        // A missing extra reads as -1, which fails against any expected count.
        assertArrayEquals(expected, Arrays.stream(keys).mapToInt(k -> i.getIntExtra(k, -1)).toArray());
    }

    private static Notification notification(ServiceController<NortaDexStatsService> service) {
        // Checks that the foreground notification uses the service's id before returning it.
        assertEquals(NOTIFICATION_ID, shadowOf(service.get()).getLastForegroundNotificationId());
        return shadowOf(service.get()).getLastForegroundNotification();
    }

    private static String text(Notification n, String key) { return n.extras.getCharSequence(key).toString(); }

    private static List<String> lines(Notification n) {
        // Turns the notification's expanded lines into plain strings for list comparison.
        return Arrays.stream(n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)).map(CharSequence::toString).toList();
    }
}
