/*
 * Checks how DispatchHandler merges candidate statuses by subclass and rank, using assertSame so
 * an equal but distinct instance can't pass for the stored one.
 */
package app.dispatch

import com.google.android.gms.internal.firebase_auth_api.wa
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StatusTest {
    @Test
    fun startsInitialAndMergesByKind() {
        val handler = DispatchHandler(0)
        assertSame(StatusDefaults.initial, handler.getCurrentState())

        val replaceable = ReplaceableStatus(5)
        handler.mergeCandidate(replaceable)
        assertSame(replaceable, handler.getCurrentState())

        val ranked = RankedStatus(2)
        handler.mergeCandidate(ranked)
        assertSame(ranked, handler.getCurrentState())
        // Equal rank is not higher, so the stored instance stays.
        handler.mergeCandidate(RankedStatus(2))
        assertSame(ranked, handler.getCurrentState())

        val settled = SettledStatus(3)
        // Rank 3 is higher than the stored ranked 2.
        handler.mergeCandidate(settled)
        assertSame(settled, handler.getCurrentState())
        // A settled status stays even against rank 9.
        handler.mergeCandidate(RankedStatus(9))
        assertSame(settled, handler.getCurrentState())
    }

    /**
     * The test passes if either merge below throws wa.
     */
    @Test(expected = wa::class)
    fun otherStatusIsRejected() {
        val handler = DispatchHandler(0)
        handler.mergeCandidate(Status(1))
        handler.mergeCandidate(RankedStatus(2))
    }
}
