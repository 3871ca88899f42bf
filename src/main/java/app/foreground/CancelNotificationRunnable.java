/*
 * Holds a SystemForegroundService and a notification id so that, when the runnable is posted and
 * runs, it calls cancel with that id on the service's g member.
 */
package app.foreground;

import androidx.work.impl.foreground.SystemForegroundService;

public final class CancelNotificationRunnable implements Runnable {
    public final SystemForegroundService service;
    public final int notificationId;

    public CancelNotificationRunnable(SystemForegroundService service, int notificationId) {
        this.service = service;
        this.notificationId = notificationId;
    }

    @Override
    public final void run() {
        service.g.cancel(notificationId);
    }
}
