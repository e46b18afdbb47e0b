/*
 * Runs three jobs as a host would and prints what comes back: a navigation call over an in-process
 * messenger, a header list formatted as text, and document types backfilled into an in-memory
 * SQLite table.
 */
package example

import android.database.sqlite.SQLiteDatabase
import app.dispatch.DispatchHandler
import headers.HeadersBuilder
import io.flutter.embedding.engine.dart.InProcessMessenger
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import storage.DocumentTypeEntry
import storage.ReadTimeKey
import storage.SqlDatabase
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap

/** Plays the host for a few jobs and prints what comes back; run with mvn -B test -Dtest=Example. */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        val messenger = InProcessMessenger()
        // Construction must register a handler for navigation; otherwise send replies with null
        // and the !! below throws.
        DispatchHandler(messenger)
        val call = """{"method":"pushRoute","args":"/home"}"""
        messenger.send("flutter/navigation", ByteBuffer.wrap(call.toByteArray())) {
            println("navigation reply: " + Charsets.UTF_8.decode(it!!))
        }

        val headers = HeadersBuilder()
        headers.entries.addAll(listOf("Content-Type", "text/plain", "Accept", "*/*"))
        // Entries go in as one flat list alternating names and values.
        print("headers:\n" + DispatchHandler(headers))

        // create(null) opens an in-memory database; the insert relies on SqlDatabase having made
        // remote_documents.
        val db = SqlDatabase(SQLiteDatabase.create(null))
        db.db.execSQL("INSERT INTO remote_documents VALUES ('rooms/r1', 10, 0, NULL), ('rooms/r2', 20, 0, NULL)")
        val backfill = DispatchHandler(3)
        @Suppress("UNCHECKED_CAST")
        val pending = backfill.payload as ConcurrentHashMap<ReadTimeKey, DocumentTypeEntry>
        // Each key repeats one inserted row's path and the two numbers after it.
        pending[ReadTimeKey("rooms/r1", 10, 0)] = DocumentTypeEntry(1)
        pending[ReadTimeKey("rooms/r2", 20, 0)] = DocumentTypeEntry(2)
        backfill.flushReadTimeUpdates(db)
        db.db.rawQuery("SELECT path, document_type FROM remote_documents", null).use {
            while (it.moveToNext()) println("backfilled: ${it.getString(0)} -> document_type ${it.getInt(1)}")
        }
    }
}
