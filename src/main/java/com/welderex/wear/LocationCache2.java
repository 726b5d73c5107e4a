/*
 * Keeps a lazily created, single shared cache of cell location rows in table LCL of the database
 * "lowLocation.db", opened at version 2. queryLocations reads rows for a comma-separated id list,
 * raises confidence through neighbour matches, filters by a minimum, then bumps each row's
 * frequency and timestamp through touchRows. markCached flags map entries whose ids already have
 * rows, which is how saveLocations chooses between an in-place update and an insert, so it should
 * run first. trimOldest and deleteExpired prune by rank and by age. Errors are logged rather than
 * thrown, and a missing table triggers table recreation.
 */
package com.welderex.wear;

import com.amap.location.support.db.TableNotExistException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class LocationCache2 {


    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * before the constructor has finished.
     */
    private static volatile LocationCache2 instance = null;

    private DbAccess database;

    /**
     * Counts table recreations for this instance; it is never reset, so after three attempts
     * missing-table errors are only swallowed.
     */
    private int retryCount;

    /**
     * The order fixes the cursor indexes read in queryLocations: id is 0 and timestamp is 7.
     */
    private static final String[] columns = new String[]{"id", "main", "lat", "lng", "acc", "conf", "nb", "timestamp", "frequency"};

    private ReadWriteLock lock = null;

    /**
     * Both a fresh create and any version upgrade rebuild the tables through createTables, while a
     * downgrade leaves the schema untouched.
     */
    private LocationCache2() {
        this.database = ServiceLocator.getDatabaseFactory().openDatabase("lowLocation.db", 2);
        this.database.initDb(new DatabaseCallback() {
            @Override
            public final void onUpgrade(int oldVersion, int newVersion) {
                LocationCache2.this.createTables();
            }

            @Override
            public final void onDowngrade(int oldVersion, int newVersion) {
            }

            @Override
            public final void onCreate() {
                LocationCache2.this.createTables();
            }
        });
        this.lock = new ReentrantReadWriteLock();
    }

    /**
     * Clears the reused value set before filling it, so no column from the previous entry leaks
     * into the next insert; frequency is not set here.
     */
    private ContentValueSet toValues(ContentValueSet contentValues, CellCacheEntry cacheEntry) {
        contentValues.clear();
        contentValues.putLong("id", cacheEntry.id);
        contentValues.putInt("main", cacheEntry.isMain ? 1 : 0);
        contentValues.putInt("lat", cacheEntry.lat);
        contentValues.putInt("lng", cacheEntry.lng);
        contentValues.putInt("acc", cacheEntry.acc);
        contentValues.putInt("conf", cacheEntry.conf);
        contentValues.putString("nb", cacheEntry.nb);
        contentValues.putLong("timestamp", cacheEntry.timestamp);
        return contentValues;
    }

    /**
     * The outer null check skips locking once the instance exists, and the inner check stops two
     * threads that both saw null from each constructing one.
     */
    public static LocationCache2 getInstance() {
        if (instance == null) {
            synchronized (LocationCache2.class) {
                if (instance == null) {
                    instance = new LocationCache2();
                }
            }
        }
        return instance;
    }

    /**
     * Ids are spliced straight into the IN clause, so they must already be a comma-separated list
     * of numbers; null or empty input does nothing. The timestamp is written in seconds:
     * currentTimeMillis 1,700,000,123,456 stores 1,700,000,123.
     */
    private void touchRows(String ids) {
        if (!StringUtils2.isEmpty(ids)) {
            this.lock.readLock().lock();
            try {
                database.execSQL("update LCL set frequency = frequency + 1 , timestamp = " + (ServiceLocator.getClock().currentTimeMillis() / 1000) + " where id in (" + ids + ")");
            } catch (Throwable e) {
                Logger2.log("MiniOfflineDatabase", Logger2.stackTrace(e));
            } finally {
                this.lock.readLock().unlock();
            }
        }
    }

    /**
     * The flag only picks which conflict mode is passed to insertWithOnConflict. A missing table
     * triggers recreation, but the row is not retried, and other exceptions reach the caller.
     */
    private void writeRow(String table, ContentValueSet contentValues, boolean ignoreConflict) {
        try {
            if (ignoreConflict) {
                this.database.insertWithOnConflict(table, null, contentValues, 4);
            } else {
                this.database.insertWithOnConflict(table, null, contentValues, 5);
            }
        } catch (TableNotExistException e) {
            recoverDatabase();
        }
    }

    /**
     * Failures are logged, so a failed schema creation surfaces later as TableNotExistException in
     * the callers.
     */
    private void createTables() {
        try {
            if (this.database != null) {
                TableSchema.create(this.database);
            }
        } catch (Exception e) {
            Logger2.log("MiniOfflineDatabase", Logger2.stackTrace(e));
        }
    }

    /**
     * Allows at most three recreations per instance, so the calls that hit a missing table cannot
     * keep rebuilding it forever.
     */
    private void recoverDatabase() {
        if (this.retryCount < 3) {
            this.retryCount++;
            createTables();
        }
    }

    /**
     * Returns rows whose final confidence is at least minConf; list holds ids to look for in each
     * row's neighbour string. The result holds whatever rows were read before any failure, and an
     * empty list comes back when none match or the query fails.
     */
    public List<CellCacheEntry> queryLocations(String ids, List<Long> list, int minConf) {
        ArrayList<CellCacheEntry> arrayList = new ArrayList<>();
        QueryResult2 cursor = null;
        try {
            this.database.beginTransaction();
            cursor = this.database.query("LCL", columns, "id IN (" + ids + ")", null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    long id = cursor.getLong(0);
                    boolean isMain = cursor.getInt(1) == 1;
                    int lat = cursor.getInt(2);
                    int lng = cursor.getInt(3);
                    int acc = cursor.getInt(4);
                    // Main rows count as full confidence without reading the stored conf column.
                    int conf = isMain ? 100 : cursor.getInt(5);
                    String nb = cursor.getString(6);
                    long timestamp = cursor.getLong(7);
                    // a neighbour list containing one of the given ids counts as full confidence
                    if (conf < 100 && list != null && list.size() > 0 && !StringUtils2.isEmpty(nb)) {
                        Iterator<Long> it = list.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            } else if (nb.contains(String.valueOf(it.next()))) {
                                conf = 100;
                                break;
                            }
                        }
                    }
                    if (conf >= minConf) {
                        arrayList.add(
                                new CellCacheEntry(
                                        isMain,
                                        true,
                                        id,
                                        lat,
                                        lng,
                                        acc,
                                        conf,
                                        nb,
                                        timestamp));
                    }
                    cursor.moveToNext();
                }
            }
            this.database.setTransactionSuccessful();
        } catch (TableNotExistException e) {
            recoverDatabase();
        } catch (Throwable e) {
            Logger2.log("MiniOfflineDatabase", Logger2.stackTrace(e));
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                    this.database.endTransaction();
                } catch (Throwable e) {
                    Logger2.logThrowable(e);
                }
            }
        }
        // Runs after the read transaction, whatever its outcome, so every existing row among the
        // requested ids gets its frequency and timestamp bumped, including rows filtered out by
        // minConf.
        touchRows(ids);
        return arrayList;
    }

    /**
     * Sets existsInDb only on map entries whose id was found; entries not found keep their current
     * flag, so the map should start with the flag cleared.
     */
    public void markCached(String ids, Map<Long, CellCacheEntry> map) {
        QueryResult2 cursor = null;
        try {
            this.database.beginTransaction();
            cursor = this.database.query("LCL", columns, "id IN (" + ids + ")", null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    CellCacheEntry entry = map.get(cursor.getLong(0));
                    if (entry != null) {
                        entry.existsInDb = true;
                    }
                    cursor.moveToNext();
                }
            }
            this.database.setTransactionSuccessful();
        } catch (TableNotExistException e) {
            recoverDatabase();
        } catch (Throwable e) {
            Logger2.log("MiniOfflineDatabase", Logger2.stackTrace(e));
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                    this.database.endTransaction();
                } catch (Throwable e) {
                    Logger2.logThrowable(e);
                }
            }
        }
    }

    /**
     * The read lock is held around the whole batch, and one transaction covers every entry; null
     * entries are skipped.
     */
    public void saveLocations(Map<Long, CellCacheEntry> map) {
        if (map != null && map.size() > 0) {
            ServiceLocator.getClock().refresh();
            Iterator<Map.Entry<Long, CellCacheEntry>> it = map.entrySet().iterator();
            ContentValueSet contentValues = new ContentValueSet();
            this.lock.readLock().lock();
            try {
                this.database.beginTransaction();
                while (it.hasNext()) {
                    CellCacheEntry entry = it.next().getValue();
                    if (entry != null) {
                        if (entry.existsInDb) {
                            // The trailing conf condition means stored data is replaced only by
                            // equal or higher confidence: a stored conf of 80 ignores an update
                            // carrying 60 but accepts one carrying 90, and frequency rises only
                            // when the update applies.
                            this.database.execSQL(
                                    "update LCL set main =  "
                                            + (entry.isMain ? 1 : 0)
                                            + " , lat =  "
                                            + entry.lat
                                            + " , lng =  "
                                            + entry.lng
                                            + " , acc =  "
                                            + entry.acc
                                            + " , conf =  "
                                            + entry.conf
                                            + " , timestamp =  "
                                            + entry.timestamp
                                            + " , frequency = frequency +1 where id = "
                                            + entry.id
                                            + " and conf <= "
                                            + entry.conf);
                        } else {
                            // Entries not marked by markCached go through the insert path, which
                            // reuses the single contentValues object.
                            toValues(contentValues, entry);
                            writeRow("LCL", contentValues, true);
                        }
                    }
                }
                // An exception inside the loop jumps past this call, so the batch is ended without
                // being marked successful.
                this.database.setTransactionSuccessful();
            } catch (Throwable e) {
                Logger2.log("MiniOfflineDatabase", Logger2.stackTrace(e));
            } finally {
                try {
                    this.database.endTransaction();
                } catch (Throwable e) {
                    Logger2.logThrowable(e);
                }
                this.lock.readLock().unlock();
            }
        }
    }

    /**
     * The offset in the LIMIT clause is how many top-ranked rows survive, and -1 takes every row
     * after them. With TimingConfig.maxBytes at 500 and 520 rows, the 20 lowest-ranked ids are
     * deleted one by one.
     */
    public void trimOldest() {
        QueryResult2 cursor = null;
        try {
            this.database.beginTransaction();
            // every row past the newest and most used ones gets deleted
            cursor = this.database.query(
                    "LCL",
                    new String[]{"id"},
                    null,
                    null,
                    "timestamp DESC,frequency DESC LIMIT " + TimingConfig.maxBytes + ", -1",
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    this.database.delete("LCL", "id=?", new String[]{String.valueOf(cursor.getLong(0))});
                    cursor.moveToNext();
                }
            }
            this.database.setTransactionSuccessful();
        } catch (TableNotExistException e) {
            recoverDatabase();
        } catch (Throwable e) {
            Logger2.log("MiniOfflineDatabase", Logger2.stackTrace(e));
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                // Unlike queryLocations and markCached, the transaction is ended here even when
                // the query returned no cursor.
                this.database.endTransaction();
            } catch (Throwable e) {
                Logger2.log("MiniOfflineDatabase", Logger2.stackTrace(e));
            }
        }
    }

    /**
     * Rows whose timestamp is strictly below the cutoff are deleted. The cutoff is the current
     * time in seconds minus TimingConfig.dataRetentionMs: a time of 1,000,000 and a retention
     * value of 86,400 remove every row stamped before 913,600.
     */
    public void deleteExpired() {
        try {
            this.database.beginTransaction();
            this.database.delete("LCL", "timestamp<?", new String[]{String.valueOf((ServiceLocator.getClock().currentTimeMillis() / 1000) - TimingConfig.dataRetentionMs)});
            this.database.setTransactionSuccessful();
        } catch (TableNotExistException e) {
            recoverDatabase();
        } catch (Throwable e) {
            Logger2.log("MiniOfflineDatabase", Logger2.stackTrace(e));
        } finally {
            try {
                this.database.endTransaction();
            } catch (Throwable e) {
                Logger2.logThrowable(e);
            }
        }
    }
}
