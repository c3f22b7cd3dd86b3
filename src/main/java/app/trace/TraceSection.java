/*
 * Opens Android trace sections, first cutting long labels to 124 characters plus an ellipsis.
 */
package app.trace;

import tracing.TraceLabelFormatter;

import android.os.Trace;

public abstract class TraceSection implements AutoCloseable {

    public static void beginTrace(String label) {
        String sectionName = truncateLabel(label);
        Trace.beginSection(TraceLabelFormatter.format(sectionName));
    }

    public static String truncateLabel(String label) {
        // A label of exactly 124 characters still gets "...", so it becomes 127 characters long.
        return label.length() >= 124 ?
                label.substring(0,124) + "..."
                : label;
    }
}
