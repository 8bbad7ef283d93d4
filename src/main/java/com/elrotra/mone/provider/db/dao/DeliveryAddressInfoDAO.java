/*
 * Keeps delivery addresses in one table through the given helper. The static values() maps an
 * entity to columns for every write, and the private query() maps rows back by position, so both
 * must agree with COLUMNS and the table schema. Writes store the entity's fields unchanged. The
 * customer look-ups encrypt their plain arguments to match the stored text and decrypt every text
 * field returned. addOrUpdateDataFromServerId gives an upsert keyed on the server id rather than
 * the local id.
 */
package com.elrotra.mone.provider.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.elrotra.model.entities.DeliveryAddressInfo;
import com.elrotra.model.utils.CryptLibUtil;
import com.elrotra.mone.provider.db.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The local table of delivery addresses. Rows hold every text field M1-encrypted, as the callers
 * write them; the look-ups by customer take plain values and hand back decrypted addresses.
 */
public class DeliveryAddressInfoDAO {
    /**
     * Every read and write here targets this one table.
     */
    private static final String TABLE = DatabaseHelper.TABLE_DELIVERY_ADDRESSES;
    /**
     * query() reads columns by their index in this array (id is 0, sync_status is 11), so adding
     * or moving a column means changing query() and values() together.
     */
    private static final String[] COLUMNS = {"id", "regid", "server_address_id", "address", "landmark", "city",
            "state", "country", "country_code", "contact_no", "zip", "sync_status"};
    private final DatabaseHelper mHelper;

    public DeliveryAddressInfoDAO(DatabaseHelper helper) {
        mHelper = helper;
    }

    /**
     * Counts every row in the table, of all customers; the long count is cast to int.
     */
    public int getCount() {
        return (int) DatabaseUtils.queryNumEntries(mHelper.getReadableDatabase(), TABLE);
    }

    public void create(DeliveryAddressInfo info) {
        // values() leaves out id, so SQLite assigns the next AUTOINCREMENT id.
        mHelper.getWritableDatabase().insert(TABLE, null, values(info));
    }

    public void update(DeliveryAddressInfo info) {
        // Matches on the local id; when no row has it, nothing changes and nothing is added.
        mHelper.getWritableDatabase().update(TABLE, values(info), "id = ?", new String[]{String.valueOf(info.getId())});
    }

    /**
     * Updates the row of the same (encrypted) server id, or adds one.
     */
    public void addOrUpdateDataFromServerId(DeliveryAddressInfo info) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // update returns the number of rows changed, so 0 means no row had this server id and a
        // new one is inserted. The id is passed as it stands, so it must already be in its stored
        // form, and every row sharing it is overwritten.
        if (db.update(TABLE, values(info), "server_address_id = ?", new String[]{info.getServerAddressId()}) == 0) {
            // values(info) is built a second time for the insert.
            db.insert(TABLE, null, values(info));
        }
    }

    /**
     * The id of the customer's newest row, 0 when there is none.
     */
    public long getLastInsertedAddressId(String customerId) {
        // MAX over the customer's ids; since AUTOINCREMENT never reuses an id, the largest is the
        // customer's most recent insert.
        try (Cursor cursor = mHelper.getReadableDatabase().query(TABLE, new String[]{"MAX(id)"}, "regid = ?",
                new String[]{CryptLibUtil.M1Encrypt(customerId)}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    /**
     * The customer's address with this server id, decrypted, or null.
     */
    public DeliveryAddressInfo getAddressFromServerId(String customerId, String serverAddressId) {
        // Both arguments are encrypted to match the stored text; if several rows match, the one
        // with the lowest id is returned because query() sorts by id.
        List<DeliveryAddressInfo> found = query("regid = ? AND server_address_id = ?",
                CryptLibUtil.M1Encrypt(customerId), CryptLibUtil.M1Encrypt(serverAddressId));
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The customer's addresses, decrypted, oldest first.
     */
    public List<DeliveryAddressInfo> getAddresses(String customerId) {
        // An unknown customer gives an empty list rather than null.
        return query("regid = ?", CryptLibUtil.M1Encrypt(customerId));
    }

    /**
     * The where clause and its args come from the callers above, already in stored form. Rows are
     * sorted by id ascending, which under AUTOINCREMENT is insertion order.
     */
    private List<DeliveryAddressInfo> query(String where, String... args) {
        List<DeliveryAddressInfo> addresses = new ArrayList<>();
        // try-with-resources closes the cursor even when a decrypt or read throws.
        try (Cursor cursor = mHelper.getReadableDatabase().query(TABLE, COLUMNS, where, args, null, null, "id")) {
            while (cursor.moveToNext()) {
                DeliveryAddressInfo info = new DeliveryAddressInfo();
                info.setId(cursor.getInt(0));
                info.setRegid(CryptLibUtil.M1Decrypt(cursor.getString(1)));
                info.setServerAddressId(CryptLibUtil.M1Decrypt(cursor.getString(2)));
                info.setAddress(CryptLibUtil.M1Decrypt(cursor.getString(3)));
                info.setLandmark(CryptLibUtil.M1Decrypt(cursor.getString(4)));
                info.setCity(CryptLibUtil.M1Decrypt(cursor.getString(5)));
                info.setState(CryptLibUtil.M1Decrypt(cursor.getString(6)));
                info.setCountry(CryptLibUtil.M1Decrypt(cursor.getString(7)));
                info.setCountryCode(CryptLibUtil.M1Decrypt(cursor.getString(8)));
                info.setContactNo(CryptLibUtil.M1Decrypt(cursor.getString(9)));
                info.setZip(CryptLibUtil.M1Decrypt(cursor.getString(10)));
                // sync_status is an integer column and is read without decrypting.
                info.setSyncStatus(cursor.getInt(11));
                addresses.add(info);
            }
        }
        return addresses;
    }

    /**
     * id is left out, so update never changes a row's id and insert lets SQLite assign one.
     */
    private static ContentValues values(DeliveryAddressInfo info) {
        ContentValues values = new ContentValues();
        values.put("regid", info.getRegid());
        values.put("server_address_id", info.getServerAddressId());
        values.put("address", info.getAddress());
        values.put("landmark", info.getLandmark());
        values.put("city", info.getCity());
        values.put("state", info.getState());
        values.put("country", info.getCountry());
        values.put("country_code", info.getCountryCode());
        values.put("contact_no", info.getContactNo());
        values.put("zip", info.getZip());
        values.put("sync_status", info.getSyncStatus());
        return values;
    }
}
