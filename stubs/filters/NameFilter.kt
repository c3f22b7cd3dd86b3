// Replacement for outside code: picks report files by name: kind 7 crash reports, else error reports.
package filters

import java.io.File
import java.io.FilenameFilter

class NameFilter(kind: Int) : FilenameFilter {
    @JvmField
    val prefix = if (kind == 7) "crash_report_" else "error_report_"

    override fun accept(dir: File, name: String) = name.startsWith(prefix)
}
