/*
 * Looks up one work entry by its id and, if the entry reports that it needs tracking, records it
 * with the processor. The lookup happens outside the lock. Only the three processor updates run
 * inside the lock on processor.e.
 */
package app.foreground;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.a;

import workdata.WorkEntry;
import workdata.WorkEntryDao;
import workdata.WorkEntryDaoImpl;

public final class ForegroundWorkStarter implements Runnable {
    public final a processor;
    public final WorkDatabase database;
    public final String workSpecId;

    public ForegroundWorkStarter(
            a processor,
            WorkDatabase database,
            String workSpecId
    ) {
        this.processor = processor;
        this.database = database;
        this.workSpecId = workSpecId;
    }

    @Override
    public final void run() {
        WorkEntryDao dao = database.g();
        // The cast requires database.g() to return a WorkEntryDaoImpl; any other WorkEntryDao
        // implementation throws ClassCastException here.
        WorkEntry entry =
                ((WorkEntryDaoImpl) dao).getWorkEntry(workSpecId);
        // An unknown id (null entry) or an entry that needs no tracking leaves the processor
        // untouched.
        if (entry != null && entry.needsTracking())
            synchronized (processor.e) {
                processor.h.put(workSpecId, entry);
                processor.i.add(entry);
                processor.j.c(processor.i);
            }
    }
}
