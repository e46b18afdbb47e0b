package app.dispatch

/** A status of the state cell; [rank] orders ranked statuses. */
open class Status(@JvmField val rank: Int)

/** A status that any candidate overwrites. */
class ReplaceableStatus(rank: Int) : Status(rank)

/** A status that only a candidate of higher rank overwrites. */
class RankedStatus(rank: Int) : Status(rank)

/** A status that is kept whatever the candidate. */
class SettledStatus(rank: Int) : Status(rank)
