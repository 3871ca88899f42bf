/*
 * Holds one report as four public final fields set once by the constructor, plus a mutable Builder
 * that starts with no header or footer, an empty item list and an empty title.
 */
package app.schema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Report {
    public static final int NONE;
    public final ReportHeader header;
    public final List<ReportItem> items;
    public final ReportFooter footer;
    public final String title;

    static {
        NONE = 0;
        Collections.unmodifiableList(new ArrayList());
    }

    public Report(ReportHeader columnSpec, List<ReportItem> rowGroups, ReportFooter summaryRow, String title) {
        this.header = columnSpec;
        // The list is stored as passed, not copied, so later changes by the caller show through
        // items.
        this.items = rowGroups;
        this.footer = summaryRow;
        this.title = title;
    }

    public static final class Builder {
        public ReportHeader header = null;
        public final ArrayList items = new ArrayList();
        public ReportFooter footer = null;
        public String title = "";
    }
}
