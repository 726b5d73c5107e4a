package org.sqlite.database.bridge

import androidx.sqlite.db.SupportSQLiteOpenHelper

/**
 * Settings are read only inside create, so later calls affect only helpers created afterwards.
 * Each helper starts with WAL off, async checkpoint off and no master key unless these are set
 * first.
 */
class WelderexDBOpenHelperFactory : SupportSQLiteOpenHelper.Factory {
    private var mWALMode = false
    private var mAsyncCheckpoint = false
    private var mMasterKey: String? = null

    /**
     * Enable or disable the async checkpoint task.
     */
    fun asyncCheckpointEnabled(acp: Boolean): WelderexDBOpenHelperFactory {
        mAsyncCheckpoint = acp
        return this
    }

    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        val open = WelderexDBOpenHelper(configuration.context, configuration.name, configuration.callback)
        open.setWriteAheadLoggingEnabled(mWALMode)
        open.setAsyncCheckpointEnabled(mAsyncCheckpoint)
        // A null key is passed on as well, so each helper gets whatever key was last set.
        open.setMasterKey(mMasterKey)
        return open
    }

    /**
     * Sets the master key passed to the created helpers.
     *
     * @param key The master key to use for the database, or `null`.
     */
    fun setMasterKey(key: String?): WelderexDBOpenHelperFactory {
        mMasterKey = key
        return this
    }

    /**
     * Enables or disables Write-Ahead Logging (WAL) mode.
     */
    fun writeAheadLoggingEnabled(wal: Boolean): WelderexDBOpenHelperFactory {
        mWALMode = wal
        return this
    }
}
