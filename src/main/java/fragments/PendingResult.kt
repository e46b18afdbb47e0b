package fragments

/** An activity started for a result by the fragment [who]. */
class PendingResult(@JvmField val who: String, @JvmField val requestCode: Int)
