/*
 * Holds one Android Context in a final field so that tasks such as UploadTask can reach it.
 */
package app.pedometer;

import android.content.Context;

public final class ContextHolder {
  public final Context context;

  public ContextHolder(Context context) {
    this.context = context;
  }
}
