/*
 * Holds a service, a notification and a foreground service type so that, when the runnable is
 * posted and runs, the service enters the foreground showing that notification. The platform level
 * picks which startForeground overload is called.
 */
package app.foreground;

import android.app.Notification;
import android.os.Build;

import androidx.work.impl.foreground.SystemForegroundService;

public final class StartForegroundRunnable implements Runnable {
    public final SystemForegroundService service;

    public final int notificationId;

    public final Notification notification;

    /**
     * Used only on API 29 (Q) and above and ignored on older devices.
     */
    public final int foregroundServiceType;

    public StartForegroundRunnable(
            SystemForegroundService service,
            int notificationId,
            Notification notification,
            int foregroundServiceType
    ) {
        this.service = service;
        this.notificationId = notificationId;
        this.notification = notification;
        this.foregroundServiceType = foregroundServiceType;
    }

    @Override
    public final void run() {
        // The three-argument startForeground with a service type exists only from API 29. Older
        // versions must use the two-argument form, or the call fails at runtime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            service.startForeground(notificationId, notification, foregroundServiceType);
        } else {
            service.startForeground(notificationId, notification);
        }
    }
}
