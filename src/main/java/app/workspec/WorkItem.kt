package app.workspec

/** A unit of work, named by [id]. */
class WorkItem(@JvmField val id: String)
