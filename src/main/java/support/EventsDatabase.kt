/*
 * Opens a named, versioned database through SQLiteOpenHelper; the first open of a new database
 * runs onCreate, which makes the events table with an integer key and a blob payload.
 */
package support

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The events database. */
class EventsDatabase(version: Int, context: Context?, name: String) : SQLiteOpenHelper(context, name, null, version) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, payload BLOB)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        const val VERSION = 1
    }
}
