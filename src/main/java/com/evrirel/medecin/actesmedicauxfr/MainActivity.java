/*
 * Sets up the main screen: it builds the database helper, runs the bundled SQL script when the
 * helper's row count is below one, and shows the codes or favorites fragment in the container
 * through two buttons. On a fresh start the codes fragment is shown first. The helper's connection
 * is closed in onDestroy. The two listener callbacks do nothing.
 */
package com.evrirel.medecin.actesmedicauxfr;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class MainActivity extends AppCompatActivity implements CodesFragment.OnFragmentInteractionListener2,
        HistoryFragment.OnFragmentInteractionListener4 {

    DBHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Built on the application context, so the helper keeps no reference to this activity.
        mHelper = new DBHelper(getApplicationContext());
        // On first start prix has no row: the tables come from the SQL file in the assets.
        if (mHelper.getNbrRaw() < 1) {
            loadDatabase();
        }

        findViewById(R.id.buttonCodes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new CodesFragment());
            }
        });
        // A new HistoryFragment each time, so the favorites are read again.
        findViewById(R.id.buttonHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new HistoryFragment());
            }
        });

        // After a rotation the fragment manager restores the fragment it had, so a new one is
        // added only on a fresh start.
        if (savedInstanceState == null) {
            showFragment(new CodesFragment());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHelper.DB.close();
    }

    private void showFragment(Fragment fragment) {
        // Whatever fragment is in the container is swapped out, and nothing goes on the back
        // stack, so back leaves the activity. The commit runs later on the main thread, not at
        // once.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Runs each line of actes.sql, one statement a line.
     */
    private void loadDatabase() {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("actes.sql"), "UTF-8"));
            String line;
            // The script must hold one complete statement per line, since each line goes to
            // execSQL on its own.
            while ((line = reader.readLine()) != null) {
                db.execSQL(line);
            }
            reader.close();
        } catch (IOException e) {
            Log.e(getClass().getSimpleName(), "Could not read actes.sql");
        }
        db.close();
    }

    /**
     * These empty bodies exist only to satisfy the two fragments' listener interfaces.
     */
    @Override
    public void onFragmentInteraction2(Uri uri) {
    }

    @Override
    public void onFragmentInteraction4() {
    }
}
