/*
 * Adapts an org.sqlite.database SQLiteDatabase to the androidx SupportSQLiteDatabase interface, so
 * code written against the support API runs on this SQLite library. Most members forward straight
 * to mDelegate. The rest translate between the two APIs: transaction listeners are bridged to the
 * library's listener interface, compiled statements are wrapped in WelderexDBStatement, and
 * support queries are bound inside a cursor factory through WelderexDBProgram. delete and update
 * build their SQL text here and run it through compileStatement, so their arguments go through the
 * same statement wrapper.
 */
package org.sqlite.database.bridge

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteTransactionListener
import android.os.CancellationSignal
import android.util.Pair
import androidx.annotation.RequiresApi
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.Locale
import org.sqlite.database.sqlite.SQLiteCursor
import org.sqlite.database.sqlite.SQLiteCursorDriver
import org.sqlite.database.sqlite.SQLiteDatabase
import org.sqlite.database.sqlite.SQLiteQuery

class WelderexDBDatabase(val mDelegate: SQLiteDatabase) : SupportSQLiteDatabase {

    /**
     * Indexed by update's conflictAlgorithm, in the order of Android's SQLiteDatabase CONFLICT_*
     * constants. Index 0 adds nothing; any other entry puts its OR clause between UPDATE and the
     * table name, e.g. 5 gives "UPDATE  OR REPLACE t SET ...".
     */
    private val CONFLICT_VALUES =
        arrayOf("", " OR ROLLBACK ", " OR ABORT ", " OR FAIL ", " OR IGNORE ", " OR REPLACE ")

    override fun beginTransaction() {
        mDelegate.beginTransaction()
    }

    override fun beginTransactionNonExclusive() {
        mDelegate.beginTransactionNonExclusive()
    }

    override fun beginTransactionWithListener(transactionListener: SQLiteTransactionListener) {
        // The support API and this library declare separate listener interfaces, so this adapter
        // passes each library callback on to the caller's listener.
        mDelegate.beginTransactionWithListener(object : org.sqlite.database.sqlite.SQLiteTransactionListener{
            override fun onBegin() {
                transactionListener?.onBegin()
            }

            override fun onCommit() {
                transactionListener?.onCommit()
            }

            override fun onRollback() {
                transactionListener?.onRollback()
            }

        })
    }

    override fun beginTransactionWithListenerNonExclusive(transactionListener: SQLiteTransactionListener) {
        // Same bridging as above, for a non-exclusive transaction.
        mDelegate.beginTransactionWithListenerNonExclusive(object :
            org.sqlite.database.sqlite.SQLiteTransactionListener{
            override fun onBegin() {
                transactionListener?.onBegin()
            }

            override fun onCommit() {
                transactionListener?.onCommit()
            }

            override fun onRollback() {
                transactionListener?.onRollback()
            }

        })
    }

    override fun close() {
        mDelegate.close()
    }

    override fun compileStatement(sql: String): SupportSQLiteStatement {
        val statement = mDelegate.compileStatement(sql)
        // Wrapping turns the library statement into the support type, which delete and update
        // below bind through SimpleSQLiteQuery.bind.
        return WelderexDBStatement(statement)
    }

    override fun delete(table: String, whereClause: String?, whereArgs: Array<out Any?>?): Int {
        // A null or empty whereClause leaves out WHERE, so every row is deleted. For example,
        // delete("t", "id=?", arrayOf(3)) compiles "DELETE FROM t WHERE id=?" and binds 3 to index
        // 1.
        val sql = StringBuilder("DELETE FROM ").append(table).append(
            if (whereClause != null && whereClause.length != 0) " WHERE $whereClause" else "")
        val statement = compileStatement(sql.toString())
        SimpleSQLiteQuery.bind(statement, whereArgs)
        return statement.executeUpdateDelete()
    }

    @RequiresApi(api = 16)
    override fun disableWriteAheadLogging() {
        mDelegate.disableWriteAheadLogging()
    }

    override fun enableWriteAheadLogging(): Boolean {
        return mDelegate.enableWriteAheadLogging()
    }

    override fun endTransaction() {
        mDelegate.endTransaction()
    }

    override fun execSQL(sql: String) {
        mDelegate.execSQL(sql)
    }

    override fun execSQL(sql: String, bindArgs: Array<out Any?>) {
        mDelegate.execSQL(sql, bindArgs)
    }

    override val attachedDbs: List<Pair<String, String>> get() {
        return mDelegate.attachedDbs
    }

    /**
     * Gives callers the unwrapped database for library calls the support interface does not offer.
     */
    fun getInnerDatabase(): SQLiteDatabase {
        return mDelegate
    }

    override val maximumSize: Long get() {
        return mDelegate.maximumSize
    }

    override var pageSize: Long get() {
        return mDelegate.pageSize
    } set(numBytes) {
        mDelegate.pageSize = numBytes;
    }

    override val path: String get() {
        return mDelegate.path
    }

    override var version: Int get() {
        return mDelegate.version
    } set(version) {
        mDelegate.setVersion(version)
    }

    override fun inTransaction(): Boolean {
        return mDelegate.inTransaction()
    }

    override fun insert(table: String, conflictAlgorithm: Int, values: ContentValues): Long {
        // Passes null as the nullColumnHack and hands conflictAlgorithm to the delegate as is,
        // whereas update turns it into SQL text through CONFLICT_VALUES.
        return mDelegate.insertWithOnConflict(table, null, values, conflictAlgorithm)
    }

    override val isDatabaseIntegrityOk: Boolean get() {
        return mDelegate.isDatabaseIntegrityOk
    }

    override val isDbLockedByCurrentThread: Boolean get() {
        return mDelegate.isDbLockedByCurrentThread
    }

    override val isOpen: Boolean get() {
        return mDelegate.isOpen
    }

    override val isReadOnly: Boolean get() {
        return mDelegate.isReadOnly
    }

    @get:RequiresApi(api = 16)
    override val isWriteAheadLoggingEnabled: Boolean get() {
        return mDelegate.isWriteAheadLoggingEnabled
    }

    override fun needUpgrade(newVersion: Int): Boolean {
        return mDelegate.needUpgrade(newVersion)
    }

    override fun query(query: String): Cursor {
        // Runs the text directly, with no bind arguments and no cursor factory.
        return mDelegate.rawQuery(query, null)
    }

    override fun query(query: String, bindArgs: Array<out Any?>): Cursor {
        // Wraps the text and arguments in a SimpleSQLiteQuery, so binding takes the factory path
        // below.
        return query(SimpleSQLiteQuery(query, bindArgs))
    }

    override fun query(supportQuery: SupportSQLiteQuery): Cursor {
        // The factory runs after the delegate has compiled the SQL. Binding happens there because
        // the SQLiteQuery only exists at that point, and WelderexDBProgram lets the support
        // query's bindTo write into it. The null selection args leave all binding to bindTo.
        val cursor = mDelegate.rawQueryWithFactory(
            { db, masterQuery, editTable, query ->
                if (query != null) {
                    supportQuery?.bindTo(WelderexDBProgram(query))
                }
                SQLiteCursor(masterQuery, editTable, query)
            },
            supportQuery?.sql,
            null,
            null
        )
        return cursor
    }

    override fun query(supportQuery: SupportSQLiteQuery, cancellationSignal: CancellationSignal?): Cursor {
        // A second signal mirrors the caller's: it starts cancelled if the caller's already is,
        // and the listener passes on any later cancellation. android.os.CancellationSignal holds
        // only one listener, so this one takes the place of any the caller had set. With no caller
        // signal, null is passed on.
        var newCancellationSignal: CancellationSignal? = null
        if (cancellationSignal != null){
            newCancellationSignal = CancellationSignal().apply {
                if (cancellationSignal.isCanceled){
                    cancel()
                }

                cancellationSignal.setOnCancelListener {
                    cancel()
                }
            }
        }
        val cursor = mDelegate.rawQueryWithFactory(
            object : org.sqlite.database.sqlite.SQLiteDatabase.CursorFactory{
                override fun newCursor(
                    database: org.sqlite.database.sqlite.SQLiteDatabase?,
                    masterQuery: SQLiteCursorDriver?,
                    editTable: String?,
                    query: SQLiteQuery?
                ): Cursor {
                    // Binds into the compiled query before the cursor is built, as in the overload
                    // above.
                    supportQuery?.bindTo(WelderexDBProgram(query!!))
                    return SQLiteCursor(masterQuery, editTable, query)
                }
            },
            supportQuery?.sql?: null,
                null,
                null,
                newCancellationSignal
            )
            return cursor
    }

    @RequiresApi(api = 16)
    override fun setForeignKeyConstraintsEnabled(enable: Boolean) {
        mDelegate.setForeignKeyConstraintsEnabled(enable)
    }

    override fun setLocale(locale: Locale) {
        mDelegate.setLocale(locale)
    }

    override fun setMaxSqlCacheSize(cacheSize: Int) {
        mDelegate.setMaxSqlCacheSize(cacheSize)
    }

    override fun setMaximumSize(numBytes: Long): Long {
        return mDelegate.setMaximumSize(numBytes)
    }


    override fun setTransactionSuccessful() {
        mDelegate.setTransactionSuccessful()
    }

    override fun update(table: String, conflictAlgorithm: Int, values: ContentValues, whereClause: String?,
                        whereArgs: Array<out Any?>?): Int {
        // values is declared non-null, so in practice only the size check applies: an update with
        // no columns is rejected before any SQL is built.
        if (values == null || values.size() == 0)
            throw IllegalArgumentException("Empty values")
        var sql: StringBuilder = StringBuilder(120)
        sql.append("UPDATE ")
        sql.append(CONFLICT_VALUES[conflictAlgorithm])
        sql.append(table)
        sql.append(" SET ")

        val setValuesSize: Int = values.size()
        // The set values take the first bind slots and whereArgs follow, in the same order as the
        // ? marks in the text. For values {a=1, b=2} and whereArgs [7], the SQL is "UPDATE t SET
        // a=?,b=? WHERE id=?" and bindArgs is [1, 2, 7].
        val bindArgsSize = setValuesSize + (whereArgs?.size?: 0)
        val bindArgs: Array<Any?> = arrayOfNulls(bindArgsSize)
        var i = 0
        // Column names are appended as raw text while their values become placeholders. One keySet
        // pass decides both, so the i-th ? always matches bindArgs[i].
        for (colName in values.keySet()){
            sql.append(if (i > 0) "," else "")
            sql.append(colName)
            bindArgs[i] = values.get(colName)
            sql.append("=?")
            i++
        }
        if (whereArgs != null){
            // This i shadows the counter above; it covers the slots after the set values and
            // copies whereArgs into them in order.
            for (i in setValuesSize..<bindArgsSize){
                bindArgs[i] = whereArgs[i - setValuesSize]
            }
        }
        // With a null or empty whereClause, every row in the table is updated.
        if (!whereClause.isNullOrEmpty()){
            sql.append(" WHERE ")
                .append(whereClause)
        }
        val statement = compileStatement(sql.toString())
        SimpleSQLiteQuery.bind(statement, bindArgs)
        return statement.executeUpdateDelete()
    }

    override fun yieldIfContendedSafely(): Boolean {
        return mDelegate.yieldIfContendedSafely()
    }

    override fun yieldIfContendedSafely(sleepAfterYieldDelay: Long): Boolean {
        return mDelegate.yieldIfContendedSafely(sleepAfterYieldDelay)
    }

}
