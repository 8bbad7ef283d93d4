/*
 * Reads and writes the countries table through the helper it is given. create stores each entity's
 * values unchanged and replaces any row with the same country_id, while both reads decrypt what
 * they return. deleteAll empties the table, so calling it before create leaves only the new list.
 */
package com.elrotra.mone.provider.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elrotra.model.entities.CountryInfo;
import com.elrotra.model.utils.CryptLibUtil;
import com.elrotra.mone.provider.db.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The local country table. Rows hold the name, region and dialling codes M1-encrypted, as the
 * callers write them.
 */
public class CountryInfoDAO {
    /**
     * Source of the readable and writable database handles; this DAO opens no connection of its
     * own.
     */
    private final DatabaseHelper mHelper;

    public CountryInfoDAO(DatabaseHelper helper) {
        mHelper = helper;
    }

    public void deleteAll() {
        // A null where clause matches every row, so the whole table is cleared.
        mHelper.getWritableDatabase().delete(DatabaseHelper.TABLE_COUNTRIES, null, null);
    }

    /**
     * Nothing is encrypted here, so the entity fields must already be in their stored, encrypted
     * form; each row is its own insert with no transaction, so a failure part-way keeps the rows
     * already written.
     */
    public void create(List<CountryInfo> countries) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        for (CountryInfo country : countries) {
            ContentValues values = new ContentValues();
            values.put("country_id", country.getCountryId());
            values.put("country_name", country.getCountryName());
            values.put("country_code", country.getCountryCode());
            values.put("isd_code", country.getISDCode());
            // CONFLICT_REPLACE swaps out a row with the same country_id instead of failing: two
            // entries with id 5 in one list leave only the second.
            db.insertWithOnConflict(DatabaseHelper.TABLE_COUNTRIES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Ends a batch of writes: the rows stay; only the connection is released.
     */
    public void close() {
        mHelper.close();
    }

    /**
     * The dialling code of the country with this plain name, or null.
     */
    public String getCountryISDCode(String countryName) {
        // The column holds encrypted text, so the plain name is encrypted before matching, and the
        // match is exact string equality on that stored form.
        try (Cursor cursor = mHelper.getReadableDatabase().query(DatabaseHelper.TABLE_COUNTRIES, new String[]{"isd_code"},
                "country_name = ?", new String[]{CryptLibUtil.M1Encrypt(countryName)}, null, null, null)) {
            // When several rows match, the first the query returns wins.
            return cursor.moveToFirst() ? CryptLibUtil.M1Decrypt(cursor.getString(0)) : null;
        }
    }

    /**
     * Every stored country, decrypted, by name.
     */
    public List<CountryInfo> getAll() {
        List<CountryInfo> countries = new ArrayList<>();
        // No order clause is passed, so rows come back in the order SQLite returns them.
        try (Cursor cursor = mHelper.getReadableDatabase().query(DatabaseHelper.TABLE_COUNTRIES,
                new String[]{"country_id", "country_name", "country_code", "isd_code"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                CountryInfo country = new CountryInfo();
                // Indexes 0 to 3 follow the projection array above, not the table's column order.
                country.setCountryId(cursor.getInt(0));
                country.setCountryName(CryptLibUtil.M1Decrypt(cursor.getString(1)));
                country.setCountryCode(CryptLibUtil.M1Decrypt(cursor.getString(2)));
                country.setISDCode(CryptLibUtil.M1Decrypt(cursor.getString(3)));
                countries.add(country);
            }
        }
        return countries;
    }
}
