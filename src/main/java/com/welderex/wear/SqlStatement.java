/*
 * Holds SQL text with positional arguments and binds them to an Android SQLiteProgram, turning
 * each integer list into a blob along the way. bindTo and getArgsArray both normalize from the
 * stored list each time, so the list itself keeps the caller's original values. equals compares
 * the SQL and each argument, with byte arrays compared by content, and hashCode uses only the SQL.
 */
package com.welderex.wear;

import android.database.sqlite.SQLiteProgram;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SqlStatement {
    private final List<Object> args;
    private final String sql;

    /**
     * A null list becomes a new empty list, so args is never null; otherwise the caller's list is
     * stored as is, and later changes to it show up here.
     */
    public SqlStatement(String str, List<Object> list) {
        this.sql = str;
        this.args = list == null ? new ArrayList<>() : list;
    }

    private Object[] convertArgs(List<Object> list) {
        ArrayList arrayList = new ArrayList();
        if (list != null) {
            for (Object obj : list) {
                arrayList.add(normalizeArg(obj));
            }
        }
        return arrayList.toArray(new Object[0]);
    }

    // A list of integers is turned into a byte array (blob).
    private static Object normalizeArg(Object obj) {
        if (obj == null) {
            return null;
        }
        if (obj instanceof List) {
            List list = (List) obj;
            byte[] bytes = new byte[list.size()];
            for (int i = 0; i < list.size(); i++) {
                // Each element must be an Integer; the byte cast keeps only the low 8 bits, so 300
                // becomes 44 and 255 becomes -1.
                bytes[i] = (byte) ((Integer) list.get(i)).intValue();
            }
            return bytes;
        }
        return obj;
    }

    public void bindTo(SQLiteProgram program) {
        List<Object> list = this.args;
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Object normalizeArg = normalizeArg(this.args.get(i));
                // SQLite parameters are numbered from 1, so list index 0 binds to ?1.
                int bindIndex = i + 1;
                if (normalizeArg == null) {
                    program.bindNull(bindIndex);
                } else if (normalizeArg instanceof byte[]) {
                    program.bindBlob(bindIndex, (byte[]) normalizeArg);
                } else if (normalizeArg instanceof Double) {
                    program.bindDouble(bindIndex, ((Double) normalizeArg).doubleValue());
                } else if (normalizeArg instanceof Integer) {
                    // Integer is widened to long because SQLiteProgram has no int binder; Boolean
                    // below is likewise stored as 1 or 0.
                    program.bindLong(bindIndex, ((Integer) normalizeArg).intValue());
                } else if (normalizeArg instanceof Long) {
                    program.bindLong(bindIndex, ((Long) normalizeArg).longValue());
                } else if (normalizeArg instanceof String) {
                    program.bindString(bindIndex, (String) normalizeArg);
                } else if (normalizeArg instanceof Boolean) {
                    program.bindLong(bindIndex, ((Boolean) normalizeArg).booleanValue() ? 1L : 0L);
                } else {
                    // Any other type, such as Float, is rejected; the message reports the 0-based
                    // list index, not the bind index.
                    throw new IllegalArgumentException("Could not bind " + normalizeArg + " from index " + i + ": Supported types are null, byte[], double, long, boolean and String");
                }
            }
        }
    }

    /**
     * Returns the stored list itself, not a copy, with integer lists not yet converted.
     */
    public List<Object> getArgs() {
        return this.args;
    }

    public String getSql() {
        return this.sql;
    }

    /**
     * Builds a new array on every call, with integer lists already turned into byte[].
     */
    public Object[] getArgsArray() {
        return convertArgs(this.args);
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (obj instanceof SqlStatement) {
            SqlStatement sqlStatement = (SqlStatement) obj;
            String str = this.sql;
            if (str != null) {
                if (!str.equals(sqlStatement.sql)) {
                    return false;
                }
            } else if (sqlStatement.sql != null) {
                return false;
            }
            // Sizes are compared first so that the loop can safely index both lists.
            if (this.args.size() != sqlStatement.args.size()) {
                return false;
            }
            for (int i = 0; i < this.args.size(); i++) {
                // Arrays are compared by content here, because byte[].equals only checks identity.
                if (this.args.get(i) instanceof byte[] && sqlStatement.args.get(i) instanceof byte[]) {
                    if (!Arrays.equals((byte[]) this.args.get(i), (byte[]) sqlStatement.args.get(i))) {
                        return false;
                    }
                } else if (!this.args.get(i).equals(sqlStatement.args.get(i))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Statements that differ only in their arguments share a hash, which stays consistent with
        // equals, since equal statements must have equal SQL.
        String str = this.sql;
        if (str != null) {
            return str.hashCode();
        }
        return 0;
    }

    @Override // java.lang.Object
    public String toString() {
        String str = this.sql;
        List<Object> list = this.args;
        // Arguments follow after a space only when there are any; for example, "SELECT * FROM t
        // WHERE id = ?" with [5] prints "SELECT * FROM t WHERE id = ? [5]".
        return str + ((list == null || list.isEmpty()) ? "" : " " + this.args);
    }
}
