package com.qualerix.mobile.lib.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The app's open helper. There is one schema version, so no upgrade step exists yet.
 */
public class MigrationHelper extends DaoMaster.OpenHelper {

    public MigrationHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }
}
