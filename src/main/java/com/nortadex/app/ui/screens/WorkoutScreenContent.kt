/*
 * Builds the rows of a lazy list for the workout screen from the selected tab index and the
 * current workout UI state. WorkoutScreenContent is a function object over LazyListScope, so it
 * can be passed wherever list content is expected. It reads tab and state each time it is invoked,
 * so a new tab or state gives different rows on the next call. Cards pass opening, deleting and
 * template use to openWorkout, deleteWorkout and templateClick, along with the view model or the
 * shared prefillTemplate and showAdd states.
 */
package com.nortadex.app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.nortadex.app.R
import com.nortadex.app.ui.viewmodel.FitnessViewModel
import com.nortadex.app.ui.viewmodel.WorkoutUiState

// List content of the workout screen: today's workouts, the whole history (newest first)
// or the templates, depending on the selected tab.
internal class WorkoutScreenContent(
    private val tab: MutableIntState,
    private val state: State<WorkoutUiState>,
    private val vm: FitnessViewModel,
    private val prefillTemplate: MutableState<Triple<String, String, List<String>>?>,
    private val showAdd: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // Only tabs 0 and 1 get the header, and the template tab starts directly with cards.
        if (tab.intValue == 0 || tab.intValue == 1) {
            lazyListScope.item { workoutHeader(state.value) }
        }
        // Any tab index other than 0, 1 or 2 adds no rows here, leaving just the footer.
        when (tab.intValue) {
            0 -> {
                if (state.value.todayWorkouts.isEmpty()) {
                    lazyListScope.item { emptyTodayMessage() }
                } else {
                    lazyListScope.items(state.value.todayWorkouts) { workout ->
                        WorkoutCard(
                            workout = workout,
                            onOpen = { openWorkout(vm, workout) },
                            onDelete = { deleteWorkout(vm, workout) },
                        )
                    }
                }
            }
            1 -> {
                if (state.value.allWorkouts.isEmpty()) {
                    lazyListScope.item { emptyAllMessage() }
                } else {
                    // The sort builds a new list on every invocation and leaves the order in state
                    // untouched. It is stable, so workouts with equal dates keep their original
                    // order.
                    lazyListScope.items(
                        state.value.allWorkouts.sortedByDescending { workout ->
                            workout.date
                        },
                    ) { workout ->
                        WorkoutCard(
                            workout = workout,
                            onOpen = { openWorkout(vm, workout) },
                            onDelete = { deleteWorkout(vm, workout) },
                        )
                    }
                }
            }
            2 -> {
                // The template tab has no empty message, so an empty TEMPLATES shows only the
                // footer.
                lazyListScope.items(TEMPLATES) { template ->
                    TemplateCard(
                        template = template,
                        onUse = {
                            templateClick(template, prefillTemplate, showAdd)
                        },
                    )
                }
            }
        }
        // The footer is appended last on every tab, whatever rows came before it.
        lazyListScope.item { footer() }
    }
}

/**
 * Shown on tab 0 when no workouts exist for today, as centered 13sp text across the full width.
 */
@Composable
fun emptyTodayMessage() {
    Text(
        text = stringResource(id = R.string.workout_empty_today),
        fontSize = 13.sp,
        textAlign = TextAlign.Center,
        modifier = Modifier.fillMaxWidth(),
    )
}

@Composable
fun emptyAllMessage() {
    Text(
        text = stringResource(id = R.string.workout_empty_all),
        fontSize = 13.sp,
        textAlign = TextAlign.Center,
        modifier = Modifier.fillMaxWidth(),
    )
}
