/*
 * Holds the device's vibrator service, looked up once from a context.
 */
package haptics

import android.content.Context
import android.os.Vibrator

class VibrationHelper(context: Context) {
    /**
     * The cast throws if the lookup returns null or another type.
     */
    val vibrator = context.getSystemService("vibrator") as Vibrator
}
