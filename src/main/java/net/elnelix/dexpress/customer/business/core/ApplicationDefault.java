/*
 * Sets up process-wide services when the application starts: it installs the asset font, registers
 * the SQLite connection that the activities use, then starts Sentry error reporting. The same
 * database name both registers the connection here and is looked up by
 * ApplicationActivity.openDBConnection.
 */
package net.elnelix.dexpress.customer.business.core;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import io.sentry.android.core.SentryAndroid;

import istat.android.data.access.sqlite.SQLite;
import istat.android.data.access.sqlite.utils.TableUtils;

import net.elnelix.dexpress.customer.data.ResponseUser;
import net.elnelix.dexpress.customer.data.UserCredentials;

/**
 * Class for common activities informations
 */

public class ApplicationDefault extends Application {

    // database config
    public static String EXTRA_DB_NAME = "d-express_db";

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationFontsOverride.setDefaultFont(this);
        createDB(this, EXTRA_DB_NAME);

        SentryAndroid.init(this, options -> {
            options.setDsn("https://public_key_placeholder@o0.ingest.sentry.io/0");
            // Set tracesSampleRate to 1.0 to capture 100% of transactions for performance monitoring.
            options.setTracesSampleRate(1.0);
        });
    }

    /**
     * Create DB
     * @param context
     * @param dbName
     */
    private void createDB(Context context, String dbName) {
        // Registers schema version 2 under dbName. onCreateDb builds the ResponseUser and
        // UserCredentials tables; reflection errors there are printed and skipped.
        SQLite.addConnection(new SQLite.SQLiteConnection(context, dbName, 2) {
            @Override
            public void onCreateDb(SQLiteDatabase sqLiteDatabase) {
                try {
                    TableUtils.create(sqLiteDatabase, ResponseUser.class, UserCredentials.class);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUpgradeDb(SQLiteDatabase sqLiteDatabase, int i, int i1) {

            }
        });
    }
}
