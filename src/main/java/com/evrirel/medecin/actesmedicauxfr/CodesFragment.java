/*
 * Shows a chapter picker and an article picker, each a single-choice dialog filled from the
 * code_index table, and lists the matching article texts in a ListView. A tapped item opens a
 * confirm box; on Ok the value is stored in chapitre or article, shown in its label and passed to
 * displayData. displayData joins code_article with code_index and builds one string per row from
 * the INFO columns. Both list loaders refill the shared resultList, which each dialog copies right
 * after loading. Every query opens the database through the host's mHelper and closes it before
 * returning, so the host must be a MainActivity that also implements
 * OnFragmentInteractionListener2.
 */
package com.evrirel.medecin.actesmedicauxfr;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class CodesFragment extends Fragment {
/**
 * Reassigned from mHelper.getWritableDatabase() at the start of each query method and closed at
 * its end, so it holds no open handle between calls.
 */
private SQLiteDatabase dataBase;

    private ImageButton btnList1, btnList2;
    private TextView txt_chapitres,txt_articles;
    /**
     * Gets a new DisplayListCodeAdapter2 over articlesList on each displayData call.
     */
    private ListView lst_articles;

    /**
     * Both start as null and hold the last confirmed pick. A cancel resets the matching one to "".
     */
    private String chapitre,article;


    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is not
     * attached.
     */
    private OnFragmentInteractionListener2 mListener;
    /**
     * Shared buffer for getListChapitre and getListArticles: each clears it and refills it, so it
     * holds whatever the last loader read.
     */
    private ArrayList<String> resultList = new ArrayList<String>();
    /**
     * Filled in step with articlesList: index i holds the TITRE1 of the row whose text sits at
     * index i in articlesList.
     */
    private ArrayList<String> titresList = new ArrayList<String>();
    /**
     * One built string per matching row, in cursor order; this list backs the ListView adapter.
     */
    private ArrayList<String> articlesList = new ArrayList<String>();

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copied from the arguments in onCreate; they stay null when the fragment was built with the
     * empty constructor.
     */
    private String mParam1;
    private String mParam2;

    public CodesFragment() {
        // Required empty public constructor
    }


    /**
     * Putting the values in the arguments Bundle, not in fields, lets the framework restore them
     * when it recreates the fragment.
     */
    public static CodesFragment newInstance(String param1, String param2) {
        CodesFragment fragment = new CodesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was made without newInstance, and then both
        // params keep their null value.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_codes, container, false);
        txt_chapitres = view.findViewById(R.id.textViewChapitre);
        btnList1 = view.findViewById(R.id.imageButtonList1);
        btnList1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            showListe1();

            }
        });
        btnList2 = view.findViewById(R.id.imageButtonList2);
        btnList2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current chapitre. Before any pick it is null, and getListArticles
                // turns it into the text "null" through String.valueOf, so the dialog lists only
                // rows whose titre1 equals that text; after a cancel it is "" and matches rows
                // with an empty titre1.
                showListe2(chapitre);
            }
        });

        txt_articles = view.findViewById(R.id.textViewArticles);
        lst_articles = view.findViewById(R.id.ListViewArticles);


        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction2(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener throws, so only such activities
        // can hold this fragment.
        if (context instanceof OnFragmentInteractionListener2) {
            mListener = (OnFragmentInteractionListener2) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the detached fragment from holding on to the activity.
        mListener = null;
    }

    public interface OnFragmentInteractionListener2 {
        void onFragmentInteraction2(Uri uri);
    }


    /**
     * Builds a two-step choice: the chapter list, then a confirm box for the tapped chapter.
     */
    private void showListe1(){
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        builderSingle.setTitle(getString(R.string.btn_liste1));

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                getActivity(),    android.R.layout.select_dialog_singlechoice);

        // Must run before the copy loop, because resultList may still hold articles from an
        // earlier showListe2 call.
        getListChapitre();

        for (String s : resultList) {
            arrayAdapter.add(s);
        }
        // Cancel sets chapitre to "" and empties its label; article, the article label and the
        // shown list are left as they were.
        builderSingle.setNegativeButton(
                "cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        chapitre="";
                        txt_chapitres.setText(chapitre);
                    }
                });
        // Tapping an item closes the list dialog and opens the confirm box showing the item's
        // text.
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String strName = arrayAdapter.getItem(which);
                // The field changes only on Ok, so a confirm box dismissed another way keeps the
                // chapter that the label shows.
                AlertDialog.Builder builderInner = new AlertDialog.Builder(getActivity());
                builderInner.setMessage(strName);
                builderInner.setTitle(getString(R.string.msg7));
                builderInner.setPositiveButton(
                        "Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,int which) {
                                dialog.dismiss();
                                // getListChapitre excludes NULL and empty titles, so strName is
                                // non-empty here and displayData takes its chapter branch, for
                                // example querying code_index.titre1 = "X" for chapter "X".
                                chapitre=strName;
                                txt_chapitres.setText(chapitre);
                                // The article label is cleared because the list now shows a whole
                                // chapter, not one article.
                                txt_articles.setText("");
                                displayData(chapitre,"");
                            }
                        });
                builderInner.show();
            }
        });
        builderSingle.show();
    }


    /**
     * The parameter shadows the chapitre field; the click handler passes the field's current
     * value.
     */
    private void showListe2(String chapitre){
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        builderSingle.setTitle(getString(R. string.btn_liste2));

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                getActivity(),    android.R.layout.select_dialog_singlechoice);

        // Refills the shared resultList with the chapter's articles; it must come before the copy
        // loop below.
        getListArticles(chapitre);

        for (String s : resultList) {
            arrayAdapter.add(s);
        }
        builderSingle.setNegativeButton(
                "cancel",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();;
                        // Cancel clears only the article; chapitre is kept, so reopening this
                        // dialog lists the same chapter.
                        article="";
                        txt_articles.setText(article);
                    }
                });
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String strName = arrayAdapter.getItem(which);
                // As with chapters, the field and the label are set only on Ok.
                AlertDialog.Builder builderInner = new AlertDialog.Builder(getActivity());
                builderInner.setMessage(strName);
                builderInner.setTitle(getString(R. string.msg7));
                builderInner.setPositiveButton(
                        "Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                article=strName;
                                txt_articles.setText(article);
                                // The empty first argument makes displayData filter on
                                // code_article.article instead of on the chapter.
                                displayData("",article);
                            }
                        });
                builderInner.show();
            }
        });
        builderSingle.show();
    }

    private void getListChapitre(){
        // The cast requires the host activity to be a MainActivity, or it throws
        // ClassCastException.
        dataBase  = ((MainActivity)getActivity()).mHelper.getWritableDatabase();
        // NULL titles fail the comparison with '' just as empty ones do, so neither reaches the
        // list; distinct drops repeats and the alias p is read below.
        String mescodes = "SELECT distinct(titre1) as p FROM code_index where titre1 <> '' order by titre1";
        Cursor resultscodes = dataBase.rawQuery(mescodes,null);
        resultList.clear();
        // On an empty result moveToFirst is false, resultList stays empty and the dialog shows no
        // items.
        if(resultscodes.moveToFirst())
        {
            do{
                resultList.add(String.valueOf(resultscodes.getString(resultscodes.getColumnIndex("p"))));
            }while(resultscodes.moveToNext());
        }
        resultscodes.close();
        // Closed here, so every later query reopens the database through the helper.
        dataBase.close();
    }

    private void getListArticles(String chapitre){
        dataBase  = ((MainActivity)getActivity()).mHelper.getWritableDatabase();
        // No distinct here, so an article that appears in several code_index rows of the chapter
        // is listed once per row.
        String mescodes = "SELECT article as c FROM code_index where titre1 = ? order by article";
        Cursor resultscodes = dataBase.rawQuery(mescodes,new String[]{String.valueOf(chapitre)});
        resultList.clear();
        if(resultscodes.moveToFirst())
        {
            do{
                // getString gives null for a NULL article, and String.valueOf turns that into the
                // text "null" in the list.
                resultList.add(String.valueOf(resultscodes.getString(resultscodes.getColumnIndex("c"))));
            }while(resultscodes.moveToNext());
        }
        resultscodes.close();
        dataBase.close();
    }

    /**
     * chapitre must be non-null because equals is called on it; an empty chapitre selects the
     * article filter, any other value the chapter filter. Callers pass either a picked value with
     * "" or "" with a picked value.
     */
    private void displayData(String chapitre, String article) {
        dataBase  = ((MainActivity)getActivity()).mHelper.getWritableDatabase();

        String sql="";
        String param;
        if(chapitre.equals("")) {
            sql = "SELECT * FROM code_article,code_index where code_article.article=code_index.article and code_article.article = ?";
            param = String.valueOf(article);
        }
        else{
            sql = "SELECT * FROM code_article,code_index where code_article.article=code_index.article and code_index.titre1 = ?";
            param = chapitre;
        }

        // The value is bound as a parameter, so quotes in a chapter or article name do not change
        // the SQL.
        Cursor cursor = dataBase.rawQuery(sql,new String[]{param});
        // Both lists are cleared so a new selection replaces the old rows instead of adding to
        // them.
        this.titresList.clear();
        this.articlesList.clear();
        // An adapter over the just-cleared list is set first; the one built after the loop
        // replaces it.
        DisplayListCodeAdapter2 adaptersv = new DisplayListCodeAdapter2(getActivity(), this.articlesList);

        lst_articles.setAdapter(adaptersv);


        if(cursor.moveToFirst()) {
            do{
                String ss ="";
                this.titresList.add(cursor.getString(cursor.getColumnIndex("TITRE1")));
                // INFO1 is read without a null check, so every matching row needs a non-null INFO1
                // or concat throws NullPointerException.
                ss=cursor.getString(cursor.getColumnIndex("INFO1")).concat(" ");
                // Each further INFO column is added with a trailing space only when non-null; with
                // INFO1 "A", INFO2 NULL and INFO3 "B" the string becomes "A " and then "A B ", so
                // each entry ends with a space.
                if(cursor.getString(cursor.getColumnIndex("INFO2")) != null) {
                    ss=ss.concat(cursor.getString(cursor.getColumnIndex("INFO2")).concat(" "));
                }
                if(cursor.getString(cursor.getColumnIndex("INFO3")) != null) {
                    ss=ss.concat(cursor.getString(cursor.getColumnIndex("INFO3")).concat(" "));
                }
                if(cursor.getString(cursor.getColumnIndex("INFO4")) != null) {
                    ss=ss.concat(cursor.getString(cursor.getColumnIndex("INFO4")).concat(" "));
                }
                if(cursor.getString(cursor.getColumnIndex("INFO5")) != null) {
                    ss=ss.concat(cursor.getString(cursor.getColumnIndex("INFO5")).concat(" "));
                }
                if(cursor.getString(cursor.getColumnIndex("INFO6")) != null) {
                    ss=ss.concat(cursor.getString(cursor.getColumnIndex("INFO6")).concat(" "));
                }
                if(cursor.getString(cursor.getColumnIndex("INFO7")) != null) {
                    ss=ss.concat(cursor.getString(cursor.getColumnIndex("INFO7")).concat(" "));
                }
                if(cursor.getString(cursor.getColumnIndex("INFO8")) != null) {
                    ss=ss.concat(cursor.getString(cursor.getColumnIndex("INFO8")).concat(" "));
                }
                if(cursor.getString(cursor.getColumnIndex("INFO9")) != null) {
                    ss=ss.concat(cursor.getString(cursor.getColumnIndex("INFO9")).concat(" "));
                }
                if(cursor.getString(cursor.getColumnIndex("INFO10")) != null) {
                    ss=ss.concat(cursor.getString(cursor.getColumnIndex("INFO10")).concat(" "));
                }
                if(cursor.getString(cursor.getColumnIndex("INFO11")) != null) {
                    ss=ss.concat(cursor.getString(cursor.getColumnIndex("INFO11")).concat(" "));
                }
                if(cursor.getString(cursor.getColumnIndex("INFO12")) != null) {
                    ss=ss.concat(cursor.getString(cursor.getColumnIndex("INFO12")).concat(" "));
                }
                if(cursor.getString(cursor.getColumnIndex("INFO13")) != null) {
                    ss=ss.concat(cursor.getString(cursor.getColumnIndex("INFO13")).concat(" "));
                }
                if(cursor.getString(cursor.getColumnIndex("INFO14")) != null) {
                    ss=ss.concat(cursor.getString(cursor.getColumnIndex("INFO14")).concat(" "));
                }
                if(cursor.getString(cursor.getColumnIndex("INFO15")) != null) {
                    ss=ss.concat(cursor.getString(cursor.getColumnIndex("INFO15")).concat(" "));
                }
                if(cursor.getString(cursor.getColumnIndex("INFO16")) != null) {
                    ss=ss.concat(cursor.getString(cursor.getColumnIndex("INFO16")).concat(" "));
                }
                if(cursor.getString(cursor.getColumnIndex("INFO17")) != null) {
                    ss=ss.concat(cursor.getString(cursor.getColumnIndex("INFO17")).concat(" "));
                }
                if(cursor.getString(cursor.getColumnIndex("INFO18")) != null) {
                    ss=ss.concat(cursor.getString(cursor.getColumnIndex("INFO18")).concat(" "));
                }
                if(cursor.getString(cursor.getColumnIndex("INFO19")) != null) {
                    ss=ss.concat(cursor.getString(cursor.getColumnIndex("INFO19")).concat(" "));
                }
                // The checks run in column order, and that order fixes the order of the pieces in
                // the shown text.
                if(cursor.getString(cursor.getColumnIndex("INFO20")) != null) {
                    ss=ss.concat(cursor.getString(cursor.getColumnIndex("INFO20")).concat(" "));
                }
                if(cursor.getString(cursor.getColumnIndex("INFO21")) != null) {
                    ss=ss.concat(cursor.getString(cursor.getColumnIndex("INFO21")).concat(" "));
                }
                if(cursor.getString(cursor.getColumnIndex("INFO22")) != null) {
                    ss=ss.concat(cursor.getString(cursor.getColumnIndex("INFO22")).concat(" "));
                }
                if(cursor.getString(cursor.getColumnIndex("INFO23")) != null) {
                    ss=ss.concat(cursor.getString(cursor.getColumnIndex("INFO23")).concat(" "));
                }
                if(cursor.getString(cursor.getColumnIndex("INFO24")) != null) {
                    ss=ss.concat(cursor.getString(cursor.getColumnIndex("INFO24")).concat(" "));
                }                if(cursor.getString(cursor.getColumnIndex("INFO25")) != null) {
                    ss=ss.concat(cursor.getString(cursor.getColumnIndex("INFO25")).concat(" "));
                }                if(cursor.getString(cursor.getColumnIndex("INFO26")) != null) {
                    ss=ss.concat(cursor.getString(cursor.getColumnIndex("INFO26")).concat(" "));
                }                if(cursor.getString(cursor.getColumnIndex("INFO27")) != null) {
                    ss=ss.concat(cursor.getString(cursor.getColumnIndex("INFO27")).concat(" "));
                }                if(cursor.getString(cursor.getColumnIndex("INFO28")) != null) {
                    ss=ss.concat(cursor.getString(cursor.getColumnIndex("INFO28")).concat(" "));
                }
                // The same null-skipping append continues through INFO38; a row with all of INFO2
                // to INFO38 NULL gives just INFO1 followed by one space.
                if(cursor.getString(cursor.getColumnIndex("INFO29")) != null) {
                    ss=ss.concat(cursor.getString(cursor.getColumnIndex("INFO29")).concat(" "));
                }
                if(cursor.getString(cursor.getColumnIndex("INFO30")) != null) {
                    ss=ss.concat(cursor.getString(cursor.getColumnIndex("INFO30")).concat(" "));
                }
                if(cursor.getString(cursor.getColumnIndex("INFO31")) != null) {
                    ss=ss.concat(cursor.getString(cursor.getColumnIndex("INFO31")).concat(" "));
                }
                if(cursor.getString(cursor.getColumnIndex("INFO32")) != null) {
                    ss=ss.concat(cursor.getString(cursor.getColumnIndex("INFO32")).concat(" "));
                }
                if(cursor.getString(cursor.getColumnIndex("INFO33")) != null) {
                    ss=ss.concat(cursor.getString(cursor.getColumnIndex("INFO33")).concat(" "));
                }
                if(cursor.getString(cursor.getColumnIndex("INFO34")) != null) {
                    ss=ss.concat(cursor.getString(cursor.getColumnIndex("INFO34")).concat(" "));
                }
                if(cursor.getString(cursor.getColumnIndex("INFO35")) != null) {
                    ss=ss.concat(cursor.getString(cursor.getColumnIndex("INFO35")).concat(" "));
                }
                if(cursor.getString(cursor.getColumnIndex("INFO36")) != null) {
                    ss=ss.concat(cursor.getString(cursor.getColumnIndex("INFO36")).concat(" "));
                }
                if(cursor.getString(cursor.getColumnIndex("INFO37")) != null) {
                    ss=ss.concat(cursor.getString(cursor.getColumnIndex("INFO37")).concat(" "));
                }
                if(cursor.getString(cursor.getColumnIndex("INFO38")) != null) {
                    ss=ss.concat(cursor.getString(cursor.getColumnIndex("INFO38")).concat(" "));
                }




                // One entry per cursor row, kept at the same index as its TITRE1 in titresList.
                this.articlesList.add(ss);
            }while(cursor.moveToNext());
        }else{
            // No matching row shows the msg1 toast, and the adapter below is set over the empty
            // list.
            Toast.makeText(getContext(), getString(R.string.msg1), Toast.LENGTH_LONG).show();
        }
        // The adapter is rebuilt over the filled list so the ListView shows the new rows.
        DisplayListCodeAdapter2 adapter = new DisplayListCodeAdapter2(getActivity(), this.articlesList);
        lst_articles.setAdapter(adapter);
        // The cursor is closed before the database that produced it.
        cursor.close();
        dataBase.close();
    }
}
