package org.sqlite.database.bridge

import androidx.sqlite.db.SupportSQLiteProgram
import org.sqlite.database.sqlite.SQLiteQuery

/**
 * Adapts SQLiteQuery to SupportSQLiteProgram, so a SupportSQLiteQuery can bind its arguments
 * to the compiled query; each bind goes to the same index.
 */
class WelderexDBProgram(private val mDelegate: SQLiteQuery) : SupportSQLiteProgram {
    override fun bindNull(index: Int) {
        mDelegate.bindNull(index)
    }

    override fun bindLong(index: Int, value: Long) {
        mDelegate.bindLong(index, value)
    }

    override fun bindDouble(index: Int, value: Double) {
        mDelegate.bindDouble(index, value)
    }

    override fun bindString(index: Int, value: String) {
        mDelegate.bindString(index, value)
    }

    override fun bindBlob(index: Int, value: ByteArray) {
        mDelegate.bindBlob(index, value)
    }

    override fun clearBindings() {
        mDelegate.clearBindings()
    }

    override fun close() {
        mDelegate.close()
    }
}
