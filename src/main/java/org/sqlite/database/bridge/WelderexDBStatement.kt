/*
 * Adapts a SQLiteStatement to the androidx SupportSQLiteStatement interface by forwarding every
 * bind, execute, query and close call unchanged to the wrapped statement. Callers bind parameters
 * first and then run one of the execute or simple-query methods.
 */
package org.sqlite.database.bridge

import androidx.sqlite.db.SupportSQLiteStatement
import org.sqlite.database.sqlite.SQLiteStatement

/**
 * Keeps no state besides the delegate, so all bound values and results live in the wrapped
 * SQLiteStatement and are shared with any other code holding it.
 */
class WelderexDBStatement(private val mDelegate: SQLiteStatement) : SupportSQLiteStatement {
    override fun bindBlob(index: Int, value: ByteArray) {
        mDelegate.bindBlob(index, value)
    }

    override fun bindDouble(index: Int, value: Double) {
        mDelegate.bindDouble(index, value)
    }

    override fun bindLong(index: Int, value: Long) {
        mDelegate.bindLong(index, value)
    }

    override fun bindNull(index: Int) {
        mDelegate.bindNull(index)
    }

    override fun bindString(index: Int, value: String) {
        mDelegate.bindString(index, value)
    }

    /**
     * Bound values are reset on the delegate itself, so the caller must bind again before the next
     * execute call.
     */
    override fun clearBindings() {
        mDelegate.clearBindings()
    }

    override fun close() {
        mDelegate.close()
    }

    override fun execute() {
        mDelegate.execute()
    }

    override fun executeInsert(): Long {
        return mDelegate.executeInsert()
    }

    override fun executeUpdateDelete(): Int {
        return mDelegate.executeUpdateDelete()
    }

    /**
     * Both simple-query methods return the delegate's value as is, with no conversion or null
     * handling here.
     */
    override fun simpleQueryForLong(): Long {
        return mDelegate.simpleQueryForLong()
    }

    override fun simpleQueryForString(): String {
        return mDelegate.simpleQueryForString()
    }

}
