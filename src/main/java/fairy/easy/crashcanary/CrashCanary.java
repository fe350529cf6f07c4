/*
 * Exposes an install entry point whose body ignores the given context and does nothing.
 */
package fairy.easy.crashcanary;

import android.content.Context;

public class CrashCanary {
  public static void install(Context context) {
  }
}
