package org.sqlite.database.bridge

import android.content.Context
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import org.sqlite.database.sqlite.SQLiteDatabase
import org.sqlite.database.sqlite.SQLiteOpenHelper

class WelderexDBOpenHelper(context: Context,
     name: String?,
     callback: SupportSQLiteOpenHelper.Callback) : SupportSQLiteOpenHelper {

    private var mDelegate: OpenHelper = createDelegate(context, name, callback)

    private fun createDelegate(
        context: Context,
        name: String?,
        callback: SupportSQLiteOpenHelper.Callback): OpenHelper {
        // The one-element array is shared by the constructor's corruption lambda and the helper's
        // methods, which lets the lambda see a wrapper created later.
        return OpenHelper(context, name, arrayOfNulls(1), callback)
    }

    override fun close() {
        mDelegate.close()
    }

    override val databaseName: String? get() {
        return mDelegate.databaseName
    }


    override fun setWriteAheadLoggingEnabled(enabled: Boolean) {
        mDelegate.setWriteAheadLoggingEnabled(enabled)
    }

    override val readableDatabase: SupportSQLiteDatabase get() {
        return mDelegate.getReadableSupportDatabase()
    }

    override val writableDatabase: SupportSQLiteDatabase get() {
        return mDelegate.getWritableSupportDatabase()
    }

    fun setAsyncCheckpointEnabled(enabled: Boolean){
        mDelegate.setAsyncCheckpoint(enabled)
    }

    fun setMasterKey(key: String?){
        mDelegate.setMasterKey(key)
    }


    class OpenHelper(context: Context,
                     name: String?,
                     var dbRef: Array<WelderexDBDatabase?>,
                     private val mCallback: SupportSQLiteOpenHelper.Callback
    ) : SQLiteOpenHelper(context, name,null, mCallback.version,
        { dbObj -> dbRef.first()?.let {
                mCallback.onCorruption(it)
            } }
   ) {
        private var mAsyncCheckpoint: Boolean = false
        private var mMasterKey: String? = null
        override fun close() {
            super.close()
            // Clearing the slot makes the next open build a new wrapper around the new database,
            // rather than reuse one bound to the closed delegate.
            dbRef[0] = null
        }
        override fun onConfigure(db: SQLiteDatabase) {
            // The key is issued before the callback's own onConfigure, so any SQL the callback
            // runs there already uses it.
            val masterKey = mMasterKey
            if (!masterKey.isNullOrEmpty()){
                // Single quotes are doubled so the key stays inside the SQL string literal.
                db.execSQL("PRAGMA key = '${masterKey.replace("'", "''")}'")
            }
            mCallback.onConfigure(getWrappedDb(db))
        }

        fun getReadableSupportDatabase(): SupportSQLiteDatabase {
            val writableDb = super.getReadableDatabase()
            return getWrappedDb(writableDb)
        }

        fun getWrappedDb(sqLiteDatabase: SQLiteDatabase): WelderexDBDatabase {
            // Creates the wrapper at most once per open. When the slot is already filled, the
            // database passed in is ignored, so a readable request followed by a writable one
            // returns the same wrapper.
            if (dbRef.first() == null){
                val database = WelderexDBDatabase(sqLiteDatabase)
                dbRef[0] = database
            }
            return dbRef[0]!!
        }

        fun getWritableSupportDatabase(): SupportSQLiteDatabase {
            val writableDb = super.getWritableDatabase()
            return getWrappedDb(writableDb)
        }

        override fun onBeforeDelete(db: SQLiteDatabase) {
            super.onBeforeDelete(db)
        }

        override fun onCreate(db: SQLiteDatabase) {
            mCallback.onCreate(getWrappedDb(db))
        }

        override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            mCallback.onDowngrade(getWrappedDb(db), oldVersion, newVersion)
        }

        override fun onOpen(db: SQLiteDatabase) {
            mCallback.onOpen(getWrappedDb(db))
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            mCallback.onUpgrade(getWrappedDb(db), oldVersion, newVersion)
        }

        fun setAsyncCheckpoint(asyncCheckpoint: Boolean) {
            this.mAsyncCheckpoint = asyncCheckpoint
        }

        fun setMasterKey(masterKey: String?) {
            this.mMasterKey = masterKey
        }
    }
}
