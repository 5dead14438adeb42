/*
 * Opens the SQLite file "actes" for the app through SQLiteOpenHelper, and separately through a
 * direct SQLiteDatabase handle kept in DB. The constructor records the context and file path, then
 * opens DB read-only if the file already opens, or else creates an empty file. The helper creates
 * no table in onCreate, and onUpgrade drops five tables and then calls that empty onCreate, so a
 * version change opened through the helper leaves those tables gone. getNbrRaw counts the rows of
 * prix through DB and returns -1 when the count cannot be read.
 */
package com.evrirel.medecin.actesmedicauxfr;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {


        /**
         * Full path of the database file, set in the constructor from getDatabasePath.
         */
        public String DBPath;
        /**
         * Handle opened directly in createDatabase, apart from the handles the helper's
         * getWritableDatabase returns.
         */
        public SQLiteDatabase DB;
        /**
         * Static, so it holds the context of the most recently built helper.
         */
        public static Context currentContext;

        // Declarer ici le nom de la base de donnees
        public static String DBName = "actes";

        public static final int version = 49; // versionnage de la base de donnees

        public static final String CODEPOSTAL_ID = "Id";
        public static final String CODEPOSTAL_RUE ="Rue";
        public static final String CODEPOSTAL_LOCALITE = "Localite";
        public static final String CODEPOSTAL_CODE = "CodePostal";


        public DBHelper (Context context){
            super(context, DBName, null, version);
            DBHelper.currentContext = context;
            DBPath = context.getDatabasePath(DBName).toString();
            // Runs in the constructor, so building a helper opens DB at once.
            createDatabase();
        }


    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table names are fixed strings, so the concatenation cannot inject other SQL.
        db.execSQL("DROP TABLE IF EXISTS " + "actes");
        db.execSQL("DROP TABLE IF EXISTS " + "notes");
        db.execSQL("DROP TABLE IF EXISTS " + "prix");
        db.execSQL("DROP TABLE IF EXISTS " + "code_article");
        db.execSQL("DROP TABLE IF EXISTS " + "code_index");


        // onCreate is empty, so the dropped tables are not recreated here.
        onCreate(db);
    }

    private void createDatabase() {

        // checkDbExists opens and closes the file once; when that works, the file is opened again
        // read-only and kept open in DB.
        if(checkDbExists()){
            DB = SQLiteDatabase.openDatabase(DBPath,null, SQLiteDatabase.OPEN_READONLY);
        }else{
            // Reached when the read-only open failed, and creates the file at DBPath in private
            // mode.
            DB = currentContext.openOrCreateDatabase(DBPath, Context.MODE_PRIVATE, null);
        }

    }



    private boolean checkDbExists() {
        SQLiteDatabase checkDB = null;
        try {
            // Opening a file that is missing or unreadable throws SQLiteException, which is caught
            // below and leaves checkDB null.
            checkDB = SQLiteDatabase.openDatabase(DBPath,null, SQLiteDatabase.OPEN_READONLY);
        }catch (SQLiteException e){
            // la base n'existe pas encore
        }
        if (checkDB != null){
            checkDB.close();
        }
        // True only if the read-only open succeeded; the handle is already closed at this point.
        return checkDB !=null;
    }

    public int getNbrRaw(){
        // Stays -1 when the cursor is null, has no row, or the query throws.
        int i = -1;
        Cursor cursor;
        String query;
        try{
            query = "SELECT count(*) as nbr from prix";
            cursor = DB.rawQuery(query,null);
            if( cursor!= null){
                if(cursor.moveToFirst()){
                    // The alias nbr names the count column; count(*) yields one row, so
                    // moveToFirst normally succeeds.
                    int ix =cursor.getColumnIndex("nbr");
                    i=cursor.getInt(ix);
                }
                cursor.close();
            }

        }catch (SQLiteException mSQLiteException){
            Log.e(getClass().getSimpleName(),"Could not create or Open the database");
            // A failing query, such as a missing prix table, is logged and reported as -1.
            i = -1;
        }
        return i;
    }



}
