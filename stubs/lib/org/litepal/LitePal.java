// Stand-in for the LitePal ORM (not served by Maven Central): a small working version over Android's SQLite.
// One database file, "litepal.db"; each bean class (a DataSupport subclass) is one table, created on first use.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.ClusterQuery;
import org.litepal.crud.DataSupport;
import org.litepal.exceptions.GlobalException;

import java.util.Collection;

public class LitePal {

    private static Context context;
    private static SQLiteOpenHelper helper;

    public static synchronized void initialize(Context ctx) {
        if (ctx != context) {
            context = ctx;
            helper = null;
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (context == null) {
            throw new GlobalException("LitePal.initialize(Context) has not been called.");
        }
        if (helper == null) {
            // The file name "litepal.db" and version 1 are fixed in this stub, where LitePal takes
            // the database name and version from assets/litepal.xml.
            helper = new SQLiteOpenHelper(context, "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    public static ClusterQuery where(String... conditions) {
        return DataSupport.where(conditions);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return DataSupport.deleteAll(modelClass, conditions);
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return DataSupport.updateAll(modelClass, values, conditions);
    }

    public static <T extends DataSupport> void saveAll(Collection<T> collection) {
        DataSupport.saveAll(collection);
    }
}
