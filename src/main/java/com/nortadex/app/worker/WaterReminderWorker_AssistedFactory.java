/*
 * Lets WaterReminderWorker be built from a Context and WorkerParameters supplied at creation.
 */
package com.nortadex.app.worker;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface WaterReminderWorker_AssistedFactory extends WorkerAssistedFactory<WaterReminderWorker> {
}
