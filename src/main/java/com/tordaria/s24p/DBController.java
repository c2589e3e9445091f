/*
 * Stores a contact directory and a one-row sign-in record in a local SQLite database, and answers
 * the lookups that the screens need. The contact table is filled with insertPP, changed by sl
 * through updatePP and emptied by delPPTable. The spinners are fed by getAlloffices,
 * getAllsuboffices and getAllgrps, and getcontdetails or getgcontdetails then return the matching
 * rows as maps keyed by column name. The personal table holds the signed-in user under sl 1:
 * insertPP1 writes it, getcontdetails1 reads it, duplicate1 tests for it and delPPTable1 clears
 * it. Every method opens the database itself and closes it before returning, so no handle is kept
 * between calls.
 */
package com.tordaria.s24p;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class DBController extends SQLiteOpenHelper {

    public DBController(Context applicationcontext) {
        // Database version 1. Raising this number makes SQLiteOpenHelper call onUpgrade the next
        // time the database is opened.
        super(applicationcontext, "s24pgs.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        String query;
        // Because sl is declared DOUBLE, SQLite stores numeric text from insertPP, such as "12",
        // as a number. So sl>0 and order by sl compare numerically, and 2 sorts before 10.
        query = "CREATE TABLE IF NOT EXISTS contact ( sl DOUBLE, office TEXT, suboff TEXT, grp TEXT, desg TEXT, name TEXT, mob1 TEXT, mob2 TEXT, home_ph TEXT, off_ph TEXT, fax TEXT, email TEXT)";
        database.execSQL(query);
        // Holds the signed-in user in the row with sl 1, and every reader and writer below
        // addresses only that row.
        query = "CREATE TABLE IF NOT EXISTS personal ( sl DOUBLE, name TEXT, mob TEXT)";
        database.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int version_old, int current_version) {
        // Re-running onCreate keeps the existing tables and rows, because both statements use IF
        // NOT EXISTS. A column added to a CREATE statement therefore never reaches a database that
        // already exists.
        onCreate(database);
    }


    /**
     * Inserts one contact from a map keyed by column name. A key missing from the map puts null
     * into that column, and there is no duplicate check here, so callers test with duplicate(sl)
     * first if they need one.
     */
    public void insertPP(HashMap<String, String> queryValues) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("sl", queryValues.get("sl"));
        values.put("office", queryValues.get("office"));
        values.put("suboff", queryValues.get("suboff"));
        values.put("grp", queryValues.get("grp"));
        values.put("desg", queryValues.get("desg"));
        values.put("name", queryValues.get("name"));
        values.put("mob1", queryValues.get("mob1"));
        values.put("mob2", queryValues.get("mob2"));
        values.put("home_ph", queryValues.get("home_ph"));
        values.put("off_ph", queryValues.get("off_ph"));
        values.put("fax", queryValues.get("fax"));
        values.put("email", queryValues.get("email"));

        database.insert("contact", null, values);
        database.close();
    }

    /**
     * Overwrites every column except sl in the rows whose sl equals the map's "sl" entry. sl is
     * only the key and is never changed, and when no row matches, nothing is written.
     */
    public void updatePP(HashMap<String, String> queryValues) {

        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        String sl = queryValues.get("sl");
        values.put("office", queryValues.get("office"));
        values.put("suboff", queryValues.get("suboff"));
        values.put("grp", queryValues.get("grp"));
        values.put("desg", queryValues.get("desg"));
        values.put("name", queryValues.get("name"));
        values.put("mob1", queryValues.get("mob1"));
        values.put("mob2", queryValues.get("mob2"));
        values.put("home_ph", queryValues.get("home_ph"));
        values.put("off_ph", queryValues.get("off_ph"));
        values.put("fax", queryValues.get("fax"));
        values.put("email", queryValues.get("email"));

        database.update("contact", values, "sl=?", new String[]{sl});
        database.close();

    }

    public void insertPP1(String name, String mob) {

        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        // The user row always gets sl 1, the key that updatePP1, getcontdetails1 and duplicate1
        // look for. Calling this twice leaves two rows with that key.
        values.put("sl", 1);
        values.put("name", name);
        values.put("mob", mob);
        database.insert("personal", null, values);
        database.close();
    }

    public void updatePP1(String name, String mob) {

        SQLiteDatabase database = this.getWritableDatabase();
        // Changes the stored user's name and number in place. The quoted '1' still matches the
        // numeric sl through the column's type affinity.
        String selectQuery = "Update personal set name=?,mob=? where sl='1'";
        database.execSQL(selectQuery, new String[]{name, mob});

        database.close();

    }

    public ArrayList<String> getAlloffices() {
        ArrayList<String> acList = new ArrayList<String>();

        // distinct with order by returns each office once, in alphabetical order. An empty table
        // gives an empty list, because moveToFirst then returns false.
        String selectQuery = "SELECT distinct office FROM contact order by office";

        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                String ac = cursor.getString(0);
                acList.add(ac);
            } while (cursor.moveToNext());
        }

        cursor.close();
        database.close();

        return acList;
    }

    public ArrayList<String> getAllgrps() {
        ArrayList<String> acList = new ArrayList<String>();

        String selectQuery = "SELECT distinct grp FROM contact order by grp";

        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                String ac = cursor.getString(0);
                acList.add(ac);
            } while (cursor.moveToNext());
        }

        cursor.close();
        database.close();

        return acList;
    }

    public ArrayList<String> getAllsuboffices(String acSelected) {
        ArrayList<String> psList = new ArrayList<String>();

        String selectQuery;
        String[] args = null;
        // "All" means no filter: every sub-office is returned, ordered by sl. Any other value is
        // matched with like, so ASCII letters match regardless of case, and a % or _ in the value
        // acts as a wildcard. A null acSelected throws NullPointerException here.
        if (acSelected.equals("All")) {
            selectQuery = "SELECT distinct suboff FROM contact order by sl";
        } else {
            selectQuery = "SELECT distinct suboff FROM contact where office like ? order by office";
            args = new String[]{acSelected};
        }

        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, args);
        if (cursor.moveToFirst()) {
            do {
                String ps = cursor.getString(0);
                psList.add(ps);
            } while (cursor.moveToNext());
        }

        cursor.close();
        database.close();

        return psList;
    }


    public ArrayList<HashMap<String, String>> getcontdetails(String acSelected, String psSelected, String txt) {
        ArrayList<HashMap<String, String>> psDetails = new ArrayList<HashMap<String, String>>();
        ArrayList<String> args = new ArrayList<String>();
        String o, p, q;
        // Each filter adds its clause and its bind value together, so the ? marks and the args
        // entries stay in the same order: office, then sub-office, then the search text twice.
        if (acSelected.equals("All")) {
            o = "";
        } else {
            o = " and office like ?";
            args.add(acSelected);
        }

        if (psSelected.equals("All")) {
            p = "";
        } else {
            p = " and suboff like ?";
            args.add(psSelected);
        }

        if (txt.isEmpty()) {
            q = "";
        } else {
            // Example: txt "ram" binds "%ram%" to both marks, matching rows whose name or
            // designation contains ram anywhere.
            q = " and (name like ? or desg like ?)";
            args.add("%" + txt + "%");
            args.add("%" + txt + "%");
        }

        // sl>0 gives every optional clause a condition to follow, so each can begin with " and ".
        // It also leaves out rows whose sl is zero, below zero or null. Example: office "North",
        // sub-office "All" and empty text give "where sl>0  and office like ? order by sl" with
        // args {"North"}.
        String selectQuery = "SELECT name, desg, mob1, mob2, home_ph, off_ph, fax, email  FROM contact where sl>0 " + o + p + q + " order by sl";

        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, args.toArray(new String[0]));
        if (cursor.moveToFirst()) {
            do {
                // Indexes 0 to 7 follow the order of the SELECT list, so adding a column means
                // changing both places.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("name", cursor.getString(0));
                map.put("desg", cursor.getString(1));
                map.put("mob1", cursor.getString(2));
                map.put("mob2", cursor.getString(3));
                map.put("home_ph", cursor.getString(4));
                map.put("off_ph", cursor.getString(5));
                map.put("fax", cursor.getString(6));
                map.put("email", cursor.getString(7));
                psDetails.add(map);
            } while (cursor.moveToNext());
        }

        cursor.close();
        database.close();

        return psDetails;
    }
    public ArrayList<HashMap<String, String>> getgcontdetails(String grp) {
        ArrayList<HashMap<String, String>> psDetails = new ArrayList<HashMap<String, String>>();
        // There is no order by clause, so rows come back in whatever order SQLite returns them.
        String selectQuery = "SELECT name, desg, mob1, mob2, home_ph, off_ph, fax, email  FROM contact where grp like ?";

        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{grp});
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("name", cursor.getString(0));
                map.put("desg", cursor.getString(1));
                map.put("mob1", cursor.getString(2));
                map.put("mob2", cursor.getString(3));
                map.put("home_ph", cursor.getString(4));
                map.put("off_ph", cursor.getString(5));
                map.put("fax", cursor.getString(6));
                map.put("email", cursor.getString(7));
                psDetails.add(map);
            } while (cursor.moveToNext());
        }

        cursor.close();
        database.close();

        return psDetails;
    }

    public boolean duplicate(String sl) {
        // Rejects a non-numeric serial before it is put into the query
        Integer.parseInt(sl);
        SQLiteDatabase database = this.getWritableDatabase();
        // After parseInt succeeds, sl is a plain integer such as "7", so the query becomes sl=7.
        // The method returns true when at least one row has that serial.
        String selectQuery = "Select sl from contact where sl=" + sl;
        Cursor cur = database.rawQuery(selectQuery, null);
        Boolean res;
        if (cur.getCount() == 0) {
            res = false;
            cur.close();
            database.close();
        } else {
            res = true;
            cur.close();
            database.close();
        }
        return res;
    }

    public ArrayList<HashMap<String, String>> getcontdetails1() {
        ArrayList<HashMap<String, String>> psDetails = new ArrayList<HashMap<String, String>>();
        // Reads only the row keyed sl 1. An empty list means no user is stored.
        String selectQuery = "SELECT name, mob  FROM personal where sl=1 ";

        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("name", cursor.getString(0));
                map.put("mob", cursor.getString(1));

                psDetails.add(map);
            } while (cursor.moveToNext());
        }

        cursor.close();
        database.close();

        return psDetails;
    }

    public boolean duplicate1(String sl) {
        // Rejects a non-numeric serial before it is put into the query
        Integer.parseInt(sl);
        SQLiteDatabase database = this.getWritableDatabase();
        // Works like duplicate but on the personal table. FirstActivity passes "1" to tell whether
        // a user is signed in.
        String selectQuery = "Select sl from personal where sl=" + sl;
        Cursor cur = database.rawQuery(selectQuery, null);
        Boolean res;
        if (cur.getCount() == 0) {
            res = false;
            cur.close();
            database.close();
        } else {
            res = true;
            cur.close();
            database.close();
        }
        return res;
    }


    public void delPPTable() {

        SQLiteDatabase database = this.getWritableDatabase();
        // A null where clause deletes every row but keeps the table.
        database.delete("contact", null, null);
        database.close();

    }

    public void delPPTable1() {

        SQLiteDatabase database = this.getWritableDatabase();
        // Clearing this table signs the user out, and afterwards duplicate1("1") returns false.
        database.delete("personal", null, null);
        database.close();

    }
}
