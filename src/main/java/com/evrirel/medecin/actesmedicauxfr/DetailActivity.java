/*
 * Shows the details of one medical act whose code arrives in the launching intent's "id" extra.
 * onCreate binds the views and buttons, then getDetail reads the matching rows from the actes,
 * notes and prix tables through DBHelper and writes them into the text views. The favorite button
 * prepends "code:label" to the comma-separated string kept under "maliste" in the MzFAVORITE
 * preferences, which HistoryFragment reads back. The share button sends the code and label as
 * plain text. Both buttons read the text views, so they carry whatever getDetail wrote there.
 */
package com.evrirel.medecin.actesmedicauxfr;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class DetailActivity extends AppCompatActivity {

    InterstitialAd mInterstitialAd;
    DBHelper mHelper;
    /**
     * Opened and closed inside getDetail, so no database handle is held between calls.
     */
    private SQLiteDatabase dataBase;

    private AdView mAdView;

    TextView TVcodeActe;
    TextView TVlibActe;
    TextView TVnoteActe;

    TextView TVactivite;
    TextView TVphase;
    TextView TVtarif1;
    TextView TVtarif2;
    TextView TVrembt;
    TextView TVacc_pre;
    TextView TVexo_tm;
    TextView TVregroupement;

    ImageButton btnFavorite;
    ImageButton BtnShare;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        TVcodeActe = findViewById(R.id.textViewCodeActe);
        TVlibActe = findViewById(R.id.textViewLibActe);
        TVnoteActe = findViewById(R.id.textViewNoteActe);

        // In order, these eight views receive the ACTIVITE, PHASE, TARIF1, TARIF2, REMBT, ACC_PRE,
        // EXO_TM and Regroupement columns of the prix row.
        TVactivite = findViewById(R.id.textViewCCAM1);
        TVphase = findViewById(R.id.textViewCCAM2);
        TVtarif1 = findViewById(R.id.textViewCCAM3);
        TVtarif2 = findViewById(R.id.textViewCCAM4);
        TVrembt = findViewById(R.id.textViewCCAM5);
        TVacc_pre = findViewById(R.id.textViewCCAM6);
        TVexo_tm = findViewById(R.id.textViewCCAM7);
        TVregroupement = findViewById(R.id.textViewCCAM8);

        btnFavorite = findViewById(R.id.buttonFavorite);
        btnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String BrutCode = getSharedPreferences("MzFAVORITE", MODE_PRIVATE).getString("maliste","*/*");

                // Favorites are stored as "code:label" entries separated by commas
                SharedPreferences.Editor editor = getSharedPreferences("MzFAVORITE", MODE_PRIVATE).edit();
                editor.putString("maliste",TVcodeActe.getText().toString().
                        concat(":").
                        concat(TVlibActe.getText().toString().replace(",", " ")).
                        concat(",").
                        concat(BrutCode));
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so a later read in this process sees the new list.
                editor.apply();

                Toast.makeText(v.getContext(), "Code ajouté au favories", Toast.LENGTH_SHORT).show();

            }
        });


        BtnShare = findViewById(R.id.buttonShare);
        BtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label is sent unchanged, commas included, followed by a blank line and the
                // store page address built from this app's package name.
                String shareText = TVcodeActe.getText().toString().
                        concat(":").
                        concat(TVlibActe.getText().toString()).
                        concat("\n\nFourni par l'application:\n").
                        concat(Uri.parse("http://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName()).toString());

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                startActivity(Intent.createChooser(sendIntent, getString(R.string.msg5)));


            }
        });





        mHelper = new DBHelper(getApplicationContext());

        // The launching intent must carry an "id" string extra, as HistoryFragment sets it;
        // getDetail uses it as the act code.
        Bundle bundle = getIntent().getExtras();
        String idString = bundle.getString("id");
        // This must run after the text views are bound above, because getDetail writes into them.
        getDetail(idString);


        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        mAdView = findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);



    }


    /**
     * Builds a request marked for a test device and loads it into mInterstitialAd, which must
     * already be assigned when this is called.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }



    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHelper.DB.close();
    }




    /**
     * Runs three queries with the same code as the bound parameter and fills the views from each
     * result. If a query matches several rows, each view ends up with the last row's values. If it
     * matches none, the views keep their layout text.
     */
    private void getDetail(final String zkey){


        dataBase = mHelper.getWritableDatabase();

        String[] args = new String[]{String.valueOf(zkey)};

        String mylibel;
        Cursor cursor = dataBase.rawQuery("SELECT *  FROM actes where COD_ACTE = ?", args);
        if (cursor.moveToFirst()) {
            do {

                // getString returns null for a NULL column, and String.valueOf turns that into the
                // text "null", which is then displayed.
                mylibel = String.valueOf(cursor.getString(cursor.getColumnIndex("COD_ACTE")));
                TVcodeActe.setText(mylibel);

                mylibel = String.valueOf(cursor.getString(cursor.getColumnIndex("NOM_LONG")));
                // The long label is stored across NOM_LONG and NOM_LONG0, which are joined with no
                // separator.
                mylibel = mylibel.concat(String.valueOf(cursor.getString(cursor.getColumnIndex("NOM_LONG0"))));
                TVlibActe.setText(mylibel);

            } while (cursor.moveToNext());
        }
        cursor.close();


        Cursor cursor2 = dataBase.rawQuery("SELECT *  FROM notes where ACTE_COD = ?", args);
        if (cursor2.moveToFirst()) {
            do {

                // Each "##" in the main note becomes a line break, so "a##b" shows on two lines.
                mylibel = String.valueOf(cursor2.getString(cursor2.getColumnIndex("TEXTE_NOTE"))).replace("##","\n");

                // Each non-empty column from TEXTE_NOT0 to TEXTE_NOT4 is appended in column order
                // on a new line starting with ":". Empty columns are skipped, so no bare ":" lines
                // appear.
                if (!cursor2.getString(cursor2.getColumnIndex("TEXTE_NOT0")).isEmpty()){
                    mylibel = mylibel.concat("\n:").
                            concat(String.valueOf(cursor2.getString(cursor2.getColumnIndex("TEXTE_NOT0"))));
                }

                if (!cursor2.getString(cursor2.getColumnIndex("TEXTE_NOT1")).isEmpty()){
                    mylibel = mylibel.concat("\n:").
                            concat(String.valueOf(cursor2.getString(cursor2.getColumnIndex("TEXTE_NOT1"))));
                }

                if (!cursor2.getString(cursor2.getColumnIndex("TEXTE_NOT2")).isEmpty()){
                    mylibel = mylibel.concat("\n:").
                            concat(String.valueOf(cursor2.getString(cursor2.getColumnIndex("TEXTE_NOT2"))));
                }

                if (!cursor2.getString(cursor2.getColumnIndex("TEXTE_NOT3")).isEmpty()){
                    mylibel = mylibel.concat("\n:").
                            concat(String.valueOf(cursor2.getString(cursor2.getColumnIndex("TEXTE_NOT3"))));
                }

                if (!cursor2.getString(cursor2.getColumnIndex("TEXTE_NOT4")).isEmpty()){
                    mylibel = mylibel.concat("\n:").
                            concat(String.valueOf(cursor2.getString(cursor2.getColumnIndex("TEXTE_NOT4"))));
                }

                TVnoteActe.setText(mylibel);

            } while (cursor2.moveToNext());
        }
        cursor2.close();


        Cursor cursor3 = dataBase.rawQuery("SELECT *  FROM prix where CODE_ACTE = ?", args);
        if (cursor3.moveToFirst()) {
            do {

                mylibel = String.valueOf(cursor3.getString(cursor3.getColumnIndex("ACTIVITE")));
                TVactivite.setText(mylibel);

                mylibel = String.valueOf(cursor3.getString(cursor3.getColumnIndex("PHASE")));
                TVphase.setText(mylibel);

                mylibel = String.valueOf(cursor3.getString(cursor3.getColumnIndex("TARIF1")));
                // A euro sign is appended to the stored text as is; the number is not formatted.
                TVtarif1.setText(mylibel.concat("€"));

                mylibel = String.valueOf(cursor3.getString(cursor3.getColumnIndex("TARIF2")));
                TVtarif2.setText(mylibel.concat("€"));

                mylibel = String.valueOf(cursor3.getString(cursor3.getColumnIndex("REMBT")));
                TVrembt.setText(mylibel);

                mylibel = String.valueOf(cursor3.getString(cursor3.getColumnIndex("ACC_PRE")));
                TVacc_pre.setText(mylibel);

                mylibel = String.valueOf(cursor3.getString(cursor3.getColumnIndex("EXO_TM")));
                TVexo_tm.setText(mylibel);

                mylibel = String.valueOf(cursor3.getString(cursor3.getColumnIndex("Regroupement")));
                TVregroupement.setText(mylibel);

            } while (cursor3.moveToNext());
        }
        cursor3.close();


        //This closes the connection to the database.
        dataBase.close();

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only add_tofavorite is handled here, and only by showing a toast of its title; the
        // actual saving is done by btnFavorite. Every item is still passed on to the superclass.
        if (item.getItemId() == R.id.add_tofavorite) {
            Toast.makeText(this, item.getTitle().toString(), Toast.LENGTH_SHORT).show();
        }

        return super.onOptionsItemSelected(item);
    }
}
