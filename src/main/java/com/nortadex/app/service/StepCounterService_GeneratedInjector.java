/*
 * Declares the single entry point a component uses to inject StepCounterService.
 */
package com.nortadex.app.service;

public interface StepCounterService_GeneratedInjector {
  void injectStepCounterService(final StepCounterService stepCounterService);
}
