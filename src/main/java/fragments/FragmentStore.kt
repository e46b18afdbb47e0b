package fragments

/** The fragments of a host, by who. */
class FragmentStore {
    private val fragments = HashMap<String, DialogScreen>()

    fun add(fragment: DialogScreen) {
        fragments[fragment.who] = fragment
    }

    fun findByWho(who: String): DialogScreen? = fragments[who]
}
