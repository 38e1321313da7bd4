/*
 * Loads drug and interaction rows from one bundled SQLite database into shared lists on Globals.
 * getInstance lazily creates a single instance, and open must run before any query method, since
 * each reads the db field it sets. getLine turns each row of a query into a column-name-to-string
 * map, the load methods and selectedDrugInteractions build drugItems and interaction maps, and
 * CThread builds suggestion items from drug names and synonyms. Every query method assigns the
 * same cursor field, which holds only the latest cursor.
 */
package com.rentalor.www.druginteractions;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DatabaseAccess {
    private SQLiteOpenHelper openHelper;
    private SQLiteDatabase db;
    private static DatabaseAccess instance;
    Cursor cursor = null;
    private DatabaseAccess(Context context) {
        this.openHelper = new DatabaseOpenHelper(context);
    }

    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static DatabaseAccess getInstance(Context context){
        if (instance == null) {
            instance = new DatabaseAccess(context);
        }
        return instance;
    }

    public void open() {
        // Must run before Count, getLine or any load method, since they all use db.
        this.db = openHelper.getWritableDatabase();
    }

    public void close() {
        // The null check lets close run before open without failing.
        if (db != null) {
            this.db.close();
        }
    }

    public long Count(String tableName){
        return DatabaseUtils.queryNumEntries(db,tableName);
    }

    /**
     * Appends rather than replaces: rows are added to Globals.drugs and currentDrugListSize grows
     * by one per row, while rowsCounter is overwritten. Two calls returning 3 and 4 rows leave
     * rowsCounter at 4 and add 7 to currentDrugListSize.
     */
    public void getLine(String qry){
        cursor = db.rawQuery(qry, new String[] {});
        Globals.rowsCounter = cursor.getCount();
        while (cursor.moveToNext()) {
            HashMap<String,String> row = new HashMap<String, String>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // Every value is read as a string, whatever the column type.
                String value = cursor.getString(i);
                row.put(cursor.getColumnName(i), value);
            }
            Globals.drugs.add(row);
            Globals.currentDrugListSize += 1;
        }
        cursor.close();
    }

    public void loaddrugItems(){

        cursor = db.rawQuery("select name, family from synonyms", new String[] {});
        // Overwrites any earlier value with this query's row count.
        Globals.currentDrugSuggestionSize = cursor.getCount();

        while (cursor.moveToNext()) {

            String drugName = cursor.getString(0);
            String drugClass = cursor.getString(1);
            // Names of 38 characters or fewer also go to drugsShortNames; every name becomes a
            // drugItem.
            if(drugName.length() < 39){
                Globals.drugsShortNames.add(drugName);
            }
            drugItem mDrugItem = new drugItem(drugName,drugClass);
            Globals.drugItems.add(mDrugItem);
        }
        cursor.close();

    }

    public void loadinteractions(){

        cursor = db.rawQuery("select drug1, description from interactions", new String[] {});
        HashMap<String, String> mapSample = new HashMap<String, String>();
        while (cursor.moveToNext()) {
            // One map is refilled for each row and copied into the list, so each entry is its own
            // map. The description column is stored under the key "drug2".
            mapSample.clear();
            mapSample.put("drug1", cursor.getString(0));
            mapSample.put("drug2", cursor.getString(1));
            Globals.interactions.add(new HashMap<String, String>(mapSample));
        }
        cursor.close();
    }

    /**
     * Drugs load into Globals.drugs first, then suggestion items come from the synonyms table.
     */
    public void getAllSuggestions(){
        //load all drugs
        getLine("select * from drugs");
        //create drugSuggestions
        loaddrugItems();
    }

    /**
     * With refresh true the interaction list is replaced by the matches; with false they are
     * appended.
     */
    public void selectedDrugInteractions(String qry, boolean refresh) {
        if (refresh) {
            Globals.interactions.clear();
        }
        // The text is bound as a parameter and wrapped in %, so any drug1 containing it matches,
        // e.g. "asp" matches "aspirin".
        cursor = db.rawQuery("select drug1, description from interactions where drug1 LIKE ?", new String[]{"%" + qry + "%"});
        HashMap<String, String> mapSample = new HashMap<String, String>();
        while (cursor.moveToNext()) {
            mapSample.clear();
            mapSample.put("drug1", cursor.getString(0));
            mapSample.put("drug2", cursor.getString(1));
            Globals.interactions.add(new HashMap<String, String>(mapSample));
        }
        cursor.close();
    }

    /**
     * An inner class so run can call getLine on the enclosing instance; open must have been called
     * first.
     */
    public class CThread extends Thread {
        public void run(){
            getLine("select * from drugs");

            ArrayList<String> idList = new ArrayList<>();

            for (Map<String, String> drug : Globals.drugs) {
                if (drug == null){
                    continue;
                }
                // Each row needs non-null synonyms, classification and name values, since they are
                // used without null checks.
                String[] tokens = drug.get("synonyms").split(",\\s*");

                String drugFamily = "";
                // With a colon present, the family is the text after the first "</strong>" (index
                // plus its 9 characters) up to "</p>"; otherwise it stays empty.
                // "<p><strong>Class:</strong> Analgesic</p>" gives " Analgesic".
                if(drug.get("classification").contains(":")) {
                    //get drugFamily
                    drugFamily = drug.get("classification").substring(drug.get("classification").indexOf("</strong>") + 9,
                            drug.get("classification").indexOf("</p>"));
                }

                // idList spans all rows, so a name already added as a name or synonym is not added
                // again.
                if(!idList.contains(drug.get("name"))){
                    if(!idList.contains(" " + drug.get("name")) && drug.get("name") != "") {
                        idList.add(drug.get("name"));
                        Globals.drugItems.add(new drugItem(drug.get("name"), drugFamily));
                        Globals.currentDrugSuggestionSize += 1;
                    }
                }
                for (String drugName : tokens) {
                    // Spaces after each comma are dropped, so "a, b" gives "b". A token is skipped if
                    // idList already holds it or holds it with one extra leading space.
                    if( !idList.contains(drugName) && !idList.contains(" " + drugName) && drugName != "") {
                        idList.add(drugName);
                        Globals.drugItems.add(new drugItem(drugName, drugFamily));
                        Globals.currentDrugSuggestionSize += 1;
                    }
                }
                // Only the row's name is tested for drugsShortNames, never its synonyms.
                if(drug.get("name").length() < 39){
                    Globals.drugsShortNames.add(drug.get("name"));
                }
            }
            idList.clear();
        }
    }
}
