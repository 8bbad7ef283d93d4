/*
 * Defines the SQLite schema for the categories, countries and delivery address tables and builds
 * it when the database file is first created. The public table names are what the DAOs use to
 * address those tables. Any version change drops all three tables and rebuilds them empty, so
 * local data does not survive an upgrade.
 */
package com.elrotra.mone.provider.db.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local store: the store's categories, cached from its menu, the countries and the
 * customer's delivery addresses.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "mone.db";
    /**
     * Raising this number runs onUpgrade on the next open, which wipes every table.
     */
    private static final int DATABASE_VERSION = 2;

    public static final String TABLE_CATEGORIES = "categories";
    public static final String TABLE_COUNTRIES = "countries";
    public static final String TABLE_DELIVERY_ADDRESSES = "delivery_addresses";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is a plain INTEGER PRIMARY KEY, so the category ids are stored as supplied.
        db.execSQL("CREATE TABLE " + TABLE_CATEGORIES + " (id INTEGER PRIMARY KEY, name TEXT, product_category_id INTEGER,"
                + " image TEXT, show_on_home_page INTEGER, include_in_menu INTEGER, has_products INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_COUNTRIES + " (country_id INTEGER PRIMARY KEY, country_name TEXT,"
                + " country_code TEXT, isd_code TEXT)");
        // AUTOINCREMENT keeps ids rising and never reused, which is what lets the address DAO take
        // MAX(id) as the newest row and sort oldest first by id.
        db.execSQL("CREATE TABLE " + TABLE_DELIVERY_ADDRESSES + " (id INTEGER PRIMARY KEY AUTOINCREMENT, regid TEXT,"
                + " server_address_id TEXT, address TEXT, landmark TEXT, city TEXT, state TEXT, country TEXT,"
                + " country_code TEXT, contact_no TEXT, zip TEXT, sync_status INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drops ignore oldVersion and newVersion, so every upgrade path is a full reset.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORIES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_COUNTRIES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DELIVERY_ADDRESSES);
        // Recreates all three tables, empty, with the current schema.
        onCreate(db);
    }
}
