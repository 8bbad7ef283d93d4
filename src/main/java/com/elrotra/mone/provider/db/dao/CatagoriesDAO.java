/*
 * Keeps categories in a local SQLite table through the helper and finds them by name. Each
 * category is written on its own, replacing any row it clashes with, so writing the same one twice
 * leaves one row. deleteAll empties the table, and close releases the helper's connection after a
 * batch.
 */
package com.elrotra.mone.provider.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elrotra.model.entities.ProductCatForCategory;
import com.elrotra.mone.provider.db.database.DatabaseHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * The local category table: written from the store's menu, searched by name.
 */
public class CatagoriesDAO {
    private final DatabaseHelper mHelper;

    public CatagoriesDAO(DatabaseHelper helper) {
        mHelper = helper;
    }

    public void deleteAll() {
        mHelper.getWritableDatabase().delete(DatabaseHelper.TABLE_CATEGORIES, null, null);
    }

    /**
     * Inserts the category, or replaces the row with its id.
     */
    public void addOrUpdateCategory(ProductCatForCategory category) {
        ContentValues values = new ContentValues();
        values.put("id", category.getId());
        values.put("name", category.getName());
        values.put("product_category_id", category.getProductCategoryId());
        values.put("image", category.getImage());
        // Boolean flags go in as ContentValues booleans, which SQLite stores as 1 or 0.
        values.put("show_on_home_page", category.isShowOnHomePage());
        values.put("include_in_menu", category.isIncludeInMenu());
        values.put("has_products", category.isHasProducts());
        // CONFLICT_REPLACE deletes the clashing row before inserting, so any column not put here
        // takes its default rather than keeping the old value.
        mHelper.getWritableDatabase().insertWithOnConflict(DatabaseHelper.TABLE_CATEGORIES, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Ends a batch of writes: the rows stay; only the connection is released.
     */
    public void close() {
        mHelper.close();
    }

    /**
     * Categories whose name contains the term, in any case.
     */
    public List<ProductCatForCategory> searchCatgories(String term) throws UnsupportedEncodingException {
        List<ProductCatForCategory> categories = new ArrayList<>();
        // The term is a bound argument, but % and _ inside it still act as LIKE wildcards. For
        // "rice" the pattern is %rice% and matches "Brown Rice", as SQLite's LIKE ignores ASCII
        // case; a null term gives %null%.
        try (Cursor cursor = mHelper.getReadableDatabase().query(DatabaseHelper.TABLE_CATEGORIES,
                new String[]{"id", "name", "product_category_id", "image"}, "name LIKE ?", new String[]{"%" + term + "%"},
                null, null, "name")) {
            while (cursor.moveToNext()) {
                ProductCatForCategory category = new ProductCatForCategory();
                // Indexes 0 to 3 follow the projection's order; the flag columns are not selected,
                // so the flags are never set on these results.
                category.setId(cursor.getInt(0));
                category.setName(cursor.getString(1));
                category.setProductCategoryId(cursor.getInt(2));
                category.setImage(cursor.getString(3));
                categories.add(category);
            }
        }
        return categories;
    }
}
