package fragments

import java.util.ArrayDeque

/** Hosts fragments and the results they wait for, newest last. */
class FragmentHost {
    @JvmField
    val store = FragmentStore()

    @JvmField
    val pendingResults = ArrayDeque<PendingResult>()
}
