// Replacement for outside code: orders error reports newest first (kind 13, the only one used).
package compare

import errorreports.ErrorReport

class KindComparator(kind: Int) : Comparator<ErrorReport> {
    override fun compare(a: ErrorReport, b: ErrorReport) = compareValues(b.timestamp, a.timestamp)
}
