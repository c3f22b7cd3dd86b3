// Replacement for outside code: formats a trace section label (line breaks, which break an atrace line, become spaces).
package tracing

object TraceLabelFormatter {
    @JvmStatic
    fun format(label: String): String = label.replace('\n', ' ').replace('\r', ' ')
}
