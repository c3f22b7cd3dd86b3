// Replacement for outside code: the result types a task continuation takes.
package results

class PrimaryResult

class SecondaryResult
