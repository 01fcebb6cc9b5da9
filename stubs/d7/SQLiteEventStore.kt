// Stand-in for Datatransport SQLiteEventStore on android.database.sqlite: contexts, events, drop counts, metrics state.
package d7

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import firestore.priority.PriorityMapping

class SQLiteEventStore(context: Context, @JvmField val clock: Clock) : SQLiteOpenHelper(context, "com.google.android.datatransport.events", null, 1) {
    fun interface Clock {
        fun getTime(): Long
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, extras BLOB)")
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, payload BLOB NOT NULL)")
        db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT NOT NULL, reason INTEGER NOT NULL, events_dropped_count INTEGER NOT NULL, PRIMARY KEY(log_source, reason))")
        db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER PRIMARY KEY)")
    }

    /**
     * No migrations run here, and the schema stays at version 1, while Datatransport upgrades its
     * schema step by step.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun getDb(): SQLiteDatabase = writableDatabase

    fun inTransaction(function: (SQLiteDatabase) -> Any?): Any? {
        val db = getDb()
        db.beginTransaction()
        try {
            return function(db).also { db.setTransactionSuccessful() }
        } finally {
            db.endTransaction()
        }
    }

    // Keeps one event of the context, adding the context row when it is new.
    fun persist(context: w6.TransportContext, payload: ByteArray) = inTransaction { db ->
        val priority = PriorityMapping.toValue(context.priority).toString()
        val id = db.rawQuery("SELECT _id FROM transport_contexts WHERE backend_name = ? AND priority = ?", arrayOf(context.backendName, priority))
            .use { if (it.moveToFirst()) it.getLong(0) else null }
            ?: db.insert("transport_contexts", null, ContentValues().apply {
                put("backend_name", context.backendName); put("priority", priority.toInt()); put("extras", context.extras)
            })
        // Unlike Datatransport, nothing here checks the store's size limit or records a dropped
        // event, so each event is inserted.
        db.insert("events", null, ContentValues().apply { put("context_id", id); put("payload", payload) })
    }
}
