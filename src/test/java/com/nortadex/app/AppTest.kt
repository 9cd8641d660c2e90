/*
 * Robolectric UI tests that drive MainActivity through its Compose semantics tree. tab finds a tab
 * by label and role, field finds an editable field by label, and waitFor and gone poll for up to
 * ten seconds until some text appears or disappears. Each test starts on the first screen and
 * either clicks through the UI or writes straight to the app's database or step sensor, then
 * checks what the screens show. Writes land asynchronously, so checks that follow them wait
 * instead of asserting at once.
 */
package com.nortadex.app

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import android.hardware.Sensor
import android.hardware.SensorManager
import com.nortadex.app.data.local.StepsEntity
import com.nortadex.app.service.StepCounterService
import com.nortadex.stubs.FoodSearchServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorBuilder
import org.robolectric.shadows.SensorEventBuilder
import java.nio.file.Path
import java.time.LocalDate
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Matching the Tab role picks the tab itself over other text with the same label, such as a
     * heading.
     */
    private fun tab(label: String) =
        rule.onNode(hasText(label) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab))

    /**
     * Substring matching lets a short phrase like "42 steps" match inside a longer line.
     */
    private fun waitFor(text: String) = rule.waitUntil(10_000) {
        rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    /** The README's start command: the app's first screen, saved as target/start.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun startsOnStepsAndEachTabOpensItsScreen() {
        // The goal in this text is the default step goal.
        rule.onNodeWithText("of 10000 steps").assertIsDisplayed()
        val bitmap = rule.onRoot().captureToImage().asAndroidBitmap()
        // The path is resolved against the test's working directory.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        tab("Calories").performClick()
        rule.onNodeWithText("Macros Today").assertIsDisplayed()
        tab("Diet").performClick()
        rule.onNodeWithText("Diet plans").assertIsDisplayed()
        tab("Workouts").performClick()
        rule.onNodeWithText("Templates").assertIsDisplayed()
        tab("Wellbeing").performClick()
        rule.onNodeWithText("Mood Check-in").assertIsDisplayed()
    }

    private val app get() = rule.activity.application as NortaDexApp
    /**
     * Fixed when the test instance is built and used to make the same ISO date strings the app
     * stores.
     */
    private val today = LocalDate.now()

    private fun field(label: String) = rule.onNode(hasText(label) and hasSetTextAction())

    private fun gone(text: String) = rule.waitUntil(10_000) {
        rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isEmpty()
    }

    /**
     * Smaller values sit higher on screen, so comparing tops checks the order of rows.
     */
    private fun top(text: String) = rule.onNodeWithText(text, substring = true).fetchSemanticsNode().boundsInRoot.top

    @Test
    fun stepsHistoryIsNewestFirstWithAnEmptyRowBeforeAny() {
        // Checked before any insert, while the empty-history row is showing.
        rule.onNodeWithText("No steps recorded yet").assertIsDisplayed()
        runBlocking {
            // Rows are inserted out of date order, so the newest-first order seen below must come
            // from the app, not from insertion order.
            app.database.stepsDao().upsert(StepsEntity(today.minusDays(2).toString(), 4000))
            app.database.stepsDao().upsert(StepsEntity(today.toString(), 12000))
            app.database.stepsDao().upsert(StepsEntity(today.minusDays(1).toString(), 8000))
        }
        // The tick appears because 12000 meets the 10000 goal.
        waitFor("12000 steps ✓")
        rule.onNodeWithText("12000").assertIsDisplayed()
        assertTrue(top(today.toString()) < top(today.minusDays(1).toString()))
        assertTrue(top(today.minusDays(1).toString()) < top(today.minusDays(2).toString()))
        rule.onAllNodesWithText("No steps recorded yet").assertCountEquals(0)
    }

    @Test
    fun stepSensorEventsReachTheStepsScreen() {
        // Registers a fake step counter before the service starts, so the service has a sensor to
        // listen to.
        val sensorManager = app.getSystemService(SensorManager::class.java)!!
        val sensor = SensorBuilder.newBuilder().setType(Sensor.TYPE_STEP_COUNTER).build()
        shadowOf(sensorManager).addSensor(sensor)
        // Creating the service registers its listener, so the events sent below reach it.
        val service = Robolectric.buildService(StepCounterService::class.java).create().get()
        // Cumulative readings of 5000, 5010 and 5042 are expected to show as 42 steps, the rise
        // from the first reading.
        listOf(5000f, 5010f, 5042f).forEach {
            shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, floatArrayOf(it)).build())
        }
        waitFor("42 steps")
        rule.onNodeWithText("42").assertIsDisplayed()
        // The service must write into the same database instance the screens read, or the count
        // would never show.
        assertTrue(service.database === app.database)
    }

    @Test
    fun foodAddedToAMealShowsThereAndIsDeleted() {
        tab("Calories").performClick()
        // The second "+ Add" is expected to belong to Lunch, since the saved food is checked to
        // land between the Lunch and Dinner headings.
        rule.onAllNodesWithText("+ Add")[1].performClick()
        field("Name").performTextInput("Toast")
        field("Calories").performTextInput("250")
        rule.onNodeWithText("Save food").performClick()
        waitFor("Toast")
        assertTrue(top("Toast") > top("Lunch") && top("Toast") < top("Dinner"))
        rule.onNodeWithContentDescription("Delete Toast").performClick()
        gone("Toast")
    }

    @Test
    fun addFoodSearchesLocalAndOnlineFillsTheFormAndRefusesAnEmptyName() {
        // Port 0 takes a free port. The system property points the app's online search at this
        // stub until the finally block clears it and stops the server.
        val server = FoodSearchServer.start(0, Path.of("stubs/foods.tsv"))
        System.setProperty("nortadex.foodApiUrl", "http://127.0.0.1:${server.address.port}")
        try {
            tab("Calories").performClick()
            rule.onAllNodesWithText("+ Add")[0].performClick()
            field("Search foods").performTextInput("banana")
            // Online results arrive after local ones, so waiting for the online marker ensures
            // both lists are on screen.
            waitFor("🌐 online")
            rule.onNodeWithText("Banana").assertIsDisplayed()
            rule.onNodeWithText("Banana Oat Cookies").performClick()
            field("Name").assert(hasText("Banana Oat Cookies"))
            field("Calories").assert(hasText("430"))
            // An empty name is refused, and then a non-numeric calorie value is refused with the
            // same message.
            field("Name").performTextClearance()
            rule.onNodeWithText("Save food").performClick()
            rule.onNodeWithText("Enter a name and a number in every field").assertIsDisplayed()
            field("Name").performTextInput("Cookies")
            field("Calories").performTextClearance()
            field("Calories").performTextInput("lots")
            rule.onNodeWithText("Save food").performClick()
            rule.onNodeWithText("Enter a name and a number in every field").assertIsDisplayed()
        } finally {
            System.clearProperty("nortadex.foodApiUrl")
            server.stop(0)
        }
    }

    @Test
    fun planIsCreatedActivatedForTheDietCardAndDeleted() {
        tab("Diet").performClick()
        // With no plan and no food eaten, the target is the 2000 default and all of it remains.
        rule.onNodeWithText("You're 2000 kcal under today's target").assertIsDisplayed()
        rule.onNodeWithText("+ New plan").performClick()
        field("Plan name").performTextInput("Cut")
        field("Daily calories").performTextInput("1800")
        rule.onNodeWithText("Create").performClick()
        waitFor("Activate")
        rule.onNodeWithText("Activate").performClick()
        // Activating the plan switches the card to its own 1800 target.
        waitFor("You're 1800 kcal under today's target")
        rule.onNodeWithText("Active").assertIsDisplayed()
        rule.onNodeWithContentDescription("Delete Cut").performClick()
        waitFor("No plans yet")
        // Deleting the only plan brings the card back to the 2000 default.
        rule.onNodeWithText("You're 2000 kcal under today's target").assertIsDisplayed()
    }

    @Test
    fun addWaterTwiceGivesTwoGlasses() {
        tab("Wellbeing").performClick()
        // Each +1 adds one glass, counted against the goal of 8.
        rule.onNodeWithText("0 / 8 glasses").assertIsDisplayed()
        rule.onNodeWithText("+1").performClick()
        waitFor("1 / 8 glasses")
        rule.onNodeWithText("+1").performClick()
        waitFor("2 / 8 glasses")
    }

    @Test
    fun sleepAndMoodAreLogged() {
        tab("Wellbeing").performClick()
        rule.onNodeWithText("No sleep logged today").assertIsDisplayed()
        rule.onNodeWithText("+ Log sleep").performClick()
        // 7.5 hours is 450 minutes, shown as 7h 30m.
        field("Hours slept").performTextInput("7.5")
        rule.onNodeWithText("Save").performClick()
        waitFor("7h 30m last night")
        // The happiest face is expected to log mood 5, which the weekly average below shows once
        // the insights card is scrolled into view.
        rule.onNodeWithText("😄").performClick()
        rule.onNodeWithText("Log Mood").performClick()
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Weekly Insights"))
        waitFor("5.0 / 5")
    }

    @Test
    fun meditationCountsDownAndStops() {
        tab("Wellbeing").performClick()
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Weekly Insights"))
        // Starting a five-minute session shows the full time left.
        rule.onNodeWithText("5m").performClick()
        rule.onNodeWithText("5:00 left").assertIsDisplayed()
        // Advancing the test clock by three seconds leaves 4:57.
        rule.mainClock.advanceTimeBy(3_000)
        rule.onNodeWithText("4:57 left").assertIsDisplayed()
        rule.onNodeWithText("Stop").performClick()
        rule.onNodeWithText("Pick a length to begin").assertIsDisplayed()
    }

    @Test
    fun workoutsAreAddedFromTheDialogAndATemplateOpenedAndDeleted() {
        tab("Workouts").performClick()
        rule.onNodeWithText("No workouts today yet", substring = true).assertIsDisplayed()
        // Saving a Run of 30 minutes and 300 kcal shows its minutes and calories in today's list.
        rule.onNodeWithContentDescription("Add workout").performClick()
        field("Workout name").performTextInput("Run")
        field("Minutes").performTextInput("30")
        field("Calories burned").performTextInput("300")
        rule.onNodeWithText("Save").performClick()
        waitFor("30 min · 300 kcal")
        rule.onNodeWithText("Templates").performClick()
        // A template fills in only the name here; minutes and calories are still typed in.
        rule.onNodeWithText("Use Yoga Flow").performClick()
        field("Workout name").assert(hasText("Yoga Flow"))
        field("Minutes").performTextInput("20")
        field("Calories burned").performTextInput("90")
        rule.onNodeWithText("Save").performClick()
        rule.onNodeWithText("Today").performClick()
        waitFor("Flexibility · 20 min")
        // Opening a workout shows its exercise list, and Close dismisses it.
        rule.onNodeWithText("Yoga Flow").performClick()
        rule.onNodeWithText("• Warrior II").assertIsDisplayed()
        rule.onNodeWithText("Close").performClick()
        // Deleting Run removes it from today's list, while History still lists the template
        // workout.
        rule.onNodeWithContentDescription("Delete Run").performClick()
        gone("300 kcal")
        rule.onNodeWithText("History").performClick()
        rule.onNodeWithText("Yoga Flow").assertIsDisplayed()
    }
}
