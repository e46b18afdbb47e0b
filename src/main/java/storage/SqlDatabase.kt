package storage

import android.database.sqlite.SQLiteDatabase

/** The local document store; it creates the remote_documents table when it is missing. */
class SqlDatabase(@JvmField val db: SQLiteDatabase) {
    init {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS remote_documents (path TEXT, read_time_seconds INTEGER, " +
                "read_time_nanos INTEGER, document_type INTEGER)"
        )
    }

    fun execute(sql: String, params: Array<Any?>) {
        db.execSQL(sql, params)
    }
}
