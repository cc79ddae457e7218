/*
 * A trigger listener whose onTrigger body is empty, so a fired event has no effect.
 */
package app.pedometer;

import android.hardware.TriggerEvent;
import android.hardware.TriggerEventListener;

public final class StepTriggerListener extends TriggerEventListener {

  @Override
  public final void onTrigger(TriggerEvent event) {}
}
