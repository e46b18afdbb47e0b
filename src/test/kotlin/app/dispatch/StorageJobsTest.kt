/*
 * Checks storage jobs of DispatchHandler: recording collection paths once, flushing pending
 * document types into remote_documents by path and read time, and providers that return a
 * component's instance or open the events database. path() splits text on slashes into a
 * DocumentPath.
 */
package app.dispatch

import android.database.sqlite.SQLiteDatabase
import components.ComponentState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import paths.DocumentPath
import storage.DocumentTypeEntry
import storage.ReadTimeKey
import storage.SqlDatabase
import support.EventsDatabase
import java.util.concurrent.ConcurrentHashMap

@RunWith(RobolectricTestRunner::class)
class StorageJobsTest {
    private fun path(text: String) = DocumentPath(text.split("/"))

    @Test
    fun collectionParentsAreRecordedOnce() {
        val index = DispatchHandler(2)
        assertTrue(index.addToPathSet(path("rooms/r1/messages")))
        assertFalse(index.addToPathSet(path("rooms/r1/messages")))
        // Only the parent document differs from the first path, and the path counts as new.
        assertTrue(index.addToPathSet(path("rooms/r2/messages")))
        // A two-segment path fails with IllegalStateException, the exception Assertions.check
        // throws.
        assertThrows(IllegalStateException::class.java) { index.addToPathSet(path("rooms/r1")) }
    }

    @Test
    fun readTimesBackfillDocumentTypes() {
        val db = SqlDatabase(SQLiteDatabase.create(null))
        val handler = DispatchHandler(3)
        @Suppress("UNCHECKED_CAST")
        val pending = handler.payload as ConcurrentHashMap<ReadTimeKey, DocumentTypeEntry>
        for (i in 0 until 300) {
            db.db.execSQL("INSERT INTO remote_documents VALUES (?, ?, ?, NULL)", arrayOf("docs/d$i", i, 7))
            // Row i has read time i seconds and 7 nanos and pending type i % 3 + 1, so docs/d4
            // expects 2.
            pending[ReadTimeKey("docs/d$i", i.toLong(), 7)] = DocumentTypeEntry(i % 3 + 1)
        }
        // A second docs/d0 row at 1000 seconds has no pending entry, so rows must be matched on
        // read time as well as path.
        db.db.execSQL("INSERT INTO remote_documents VALUES ('docs/d0', 1000, 7, NULL)")
        handler.flushReadTimeUpdates(db)
        assertTrue(pending.isEmpty())
        db.db.rawQuery("SELECT path, read_time_seconds, document_type FROM remote_documents", null).use {
            while (it.moveToNext()) {
                val seconds = it.getInt(1)
                // That row keeps its NULL type, which getInt reads as 0.
                val expected = if (seconds == 1000) 0 else seconds % 3 + 1
                assertEquals(it.getString(0), expected, it.getInt(2))
            }
        }
    }

    @Test
    fun providersGiveInstancesAndTheEventsDatabase() {
        val instance = Any()
        assertSame(instance, DispatchHandler(Holder(ComponentState(instance)), 0).get())
        val context = RuntimeEnvironment.getApplication()
        val source = DispatchHandler(Holder(ComponentState(context)), 0)
        val events = DispatchHandler(source, 7).get() as EventsDatabase
        assertEquals("com.google.android.datatransport.events", events.databaseName)
        // Opening it runs onCreate on the new database, which makes the events table.
        assertTrue(events.writableDatabase.isOpen)
    }
}
