package com.welderex.wear;

import android.database.sqlite.SQLiteDatabase;

/**
 * A helper class creating builders for {@link SQLiteDatabase.OpenParams}.
 *
 */
public final class DatabaseOpenParams {
    /**
     * Creates a new {@link SQLiteDatabase.OpenParams.Builder}.
     *
     * @return the new builder
     */
    public static SQLiteDatabase.OpenParams.Builder createOpenParamsBuilder() {
        // Returns a new builder on each call; OpenParams is available from API level 27.
        return new SQLiteDatabase.OpenParams.Builder();
    }
}
