/*
 * Hosts the five-tab Compose UI and, on every creation, either starts the step-counting foreground
 * service or asks for the permissions it needs. The view model comes from the application's
 * factory, so every screen is handed the same FitnessViewModel, built on the app's single
 * repository. The step permission result feeds back into startStepCounter. The Health Connect
 * request is made only when a client exists, and its result is not used here. NortaDexNav keeps
 * the selected tab index and maps it to one screen.
 */
package com.nortadex.app

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.DirectionsWalk
import androidx.compose.material.icons.filled.FitnessCenter
import androidx.compose.material.icons.filled.LocalFireDepartment
import androidx.compose.material.icons.filled.Restaurant
import androidx.compose.material.icons.filled.SelfImprovement
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.core.content.ContextCompat
import androidx.health.connect.client.PermissionController
import com.nortadex.app.service.StepCounterService
import com.nortadex.app.ui.screens.CaloriesScreen
import com.nortadex.app.ui.screens.DietScreen
import com.nortadex.app.ui.screens.StepsScreen
import com.nortadex.app.ui.screens.WellbeingScreen
import com.nortadex.app.ui.screens.WorkoutsScreen
import com.nortadex.app.ui.viewmodel.FitnessViewModel

class MainActivity : ComponentActivity() {
    /**
     * A getter rather than a stored value, so it casts on every read; it throws ClassCastException
     * unless the running Application is a NortaDexApp.
     */
    private val app get() = application as NortaDexApp
    private val vm: FitnessViewModel by viewModels { app.viewModelFactory }

    /**
     * Both launchers are registered as property initializers, before the activity starts, as the
     * Activity Result API requires. Only the activity recognition grant starts the service; a
     * refused notification permission does not stop it.
     */
    private val stepPermissions = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
        if (granted[Manifest.permission.ACTIVITY_RECOGNITION] == true) startStepCounter()
    }
    private val healthPermissions = registerForActivityResult(PermissionController.createRequestPermissionResultContract()) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The UI is set before any permission dialog, so the screens show while a request is
        // pending.
        setContent { MaterialTheme { NortaDexNav(vm) } }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED) {
            startStepCounter()
        } else {
            // Notifications are requested together with activity recognition because the service
            // posts an ongoing notification.
            stepPermissions.launch(arrayOf(Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.POST_NOTIFICATIONS))
        }
        // This runs on every creation while Health Connect is available. Without the read grant,
        // readTodaySteps returns null and step syncing is skipped.
        if (app.healthConnect.client != null) healthPermissions.launch(app.healthConnect.permissions)
    }

    private fun startStepCounter() {
        ContextCompat.startForegroundService(this, Intent(this, StepCounterService::class.java))
    }
}

/**
 * A tab's position here is the number the when below matches, so adding or moving an entry needs
 * the same change there.
 */
private val tabs = listOf(
    "Steps" to Icons.AutoMirrored.Filled.DirectionsWalk,
    "Calories" to Icons.Filled.LocalFireDepartment,
    "Diet" to Icons.Filled.Restaurant,
    "Workouts" to Icons.Filled.FitnessCenter,
    "Wellbeing" to Icons.Filled.SelfImprovement,
)

@Composable
fun NortaDexNav(vm: FitnessViewModel) {
    // rememberSaveable keeps the chosen tab across rotation and process recreation; 0 opens Steps.
    var tab by rememberSaveable { mutableIntStateOf(0) }
    Scaffold(
        bottomBar = {
            NavigationBar {
                tabs.forEachIndexed { index, (label, icon) ->
                    NavigationBarItem(
                        selected = tab == index,
                        onClick = { tab = index },
                        icon = { Icon(icon, contentDescription = null) },
                        label = { Text(label) },
                    )
                }
            }
        },
    ) { padding ->
        Box(Modifier.padding(padding)) {
            // Index 4, and any other value, shows Wellbeing.
            when (tab) {
                0 -> StepsScreen(vm)
                1 -> CaloriesScreen(vm)
                2 -> DietScreen(vm)
                3 -> WorkoutsScreen(vm)
                else -> WellbeingScreen(vm)
            }
        }
    }
}
