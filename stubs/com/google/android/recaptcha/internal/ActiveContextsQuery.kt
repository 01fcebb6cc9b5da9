// Stand-in for an R8-merged Datatransport store query: the transport contexts that have events.
package com.google.android.recaptcha.internal

import android.database.sqlite.SQLiteDatabase
import firestore.priority.PriorityMapping

class ActiveContextsQuery(@JvmField val kind: Int) : (SQLiteDatabase) -> Any? {
    override fun invoke(db: SQLiteDatabase): Any? =
        db.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", null).use {
            val contexts = ArrayList<w6.TransportContext>()
            // Datatransport reads the extras column as a Base64 string and decodes it, but this
            // stub reads it as raw bytes.
            while (it.moveToNext()) contexts.add(w6.TransportContext(it.getString(1), PriorityMapping.fromValue(it.getInt(2)), it.getBlob(3)))
            contexts
        }
}
