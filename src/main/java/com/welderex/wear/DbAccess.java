/*
 * Declares table-level database operations: counting, inserts, queries, updates, deletes, dropping
 * and clearing tables, raw SQL and manual transaction control. Most table operations declare
 * TableNotExistException as a checked exception that callers must handle.
 */
package com.welderex.wear;

import com.amap.location.support.db.TableNotExistException;

import java.util.List;

public interface DbAccess
{
  /**
   * Transactions are split into begin, setTransactionSuccessful and end, so callers drive that
   * sequence themselves.
   */
  void beginTransaction();
  
  long count(String tableName)
    throws TableNotExistException;
  
  void dropTable(String tableName);
  
  void clearTable(String tableName);
  
  int delete(String tableName, String whereClause, String[] whereArgs)
    throws TableNotExistException;
  
  void endTransaction();
  
  void execSQL(String sql);
  
  void initDb(DatabaseCallback callback);
  
  long insert(String tableName, ContentValueSet values)
    throws TableNotExistException;
  
  <T> void insert(String tableName, List<T> list)
    throws TableNotExistException;
  
  /**
   * conflictAlgorithm is passed as a plain int and nullColumnHack as a column name, leaving both
   * to the implementation.
   */
  long insertWithConflict(String tableName, String nullColumnHack, ContentValueSet values, int conflictAlgorithm)
    throws TableNotExistException;
  
  QueryResult2 query(String tableName, String[] columns, String selection, String[] selectionArgs, String orderBy, String limit)
    throws TableNotExistException;

  QueryResult2 queryWhere(String sql, String selection, String[] selectionArgs)
          throws TableNotExistException;

  void setTransactionSuccessful();
  
  int update(String tableName, ContentValueSet values, String whereClause, String[] whereArgs)
    throws TableNotExistException;
}
