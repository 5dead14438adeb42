/*
 * Robolectric tests for the main screen against the sample rows loaded on first start. They cover
 * the row count, the favorites view, the chapter and article pickers with their confirm boxes, and
 * the articles list the pickers fill. rows and text are static so DetailActivityTest can use them
 * too.
 */
package com.evrirel.medecin.actesmedicauxfr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Each row is built with no convertView and cast to TextView, so the adapter's row views must
     * be TextViews.
     */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return rows;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the button, checks the dialog's choices, picks one and presses Ok on the confirm box. */
    private void pick(int button, List<String> choices, int row) {
        activity.findViewById(button).performClick();
        // At this point the latest dialog is the choice list. After the row click below, it is the
        // confirm box.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        List<String> shown = new ArrayList<>();
        // Items come from the adapter, not the row views, so they compare directly as strings.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add((String) list.getAdapter().getItem(i));
        }
        assertEquals(choices, shown);
        list.performItemClick(null, row, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the Ok press posted, so the labels and list are updated before the caller
        // checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static final List<String> CHAPTERS = Arrays.asList("Titre I - Dispositions générales", "Titre II - Actes techniques");

    @Test
    public void startLoadsSampleRowsOnceAndSwitchesToFavorites() {
        // The three sample rows are in place after the first start.
        assertEquals(3, activity.mHelper.getNbrRaw());
        // No chapter has been chosen yet, so the label is empty.
        assertEquals("", text(activity, R.id.textViewChapitre));
        activity.findViewById(R.id.buttonHistory).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("*/*"), rows(activity.findViewById(R.id.ListViewHistory)));

        // A second start finds the database file and loads nothing again; closing it releases its connection.
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(3, second.get().mHelper.getNbrRaw());
        assertFalse(second.destroy().get().mHelper.DB.isOpen());
    }

    @Test
    public void browsesByChapterAndCancelClearsIt() {
        pick(R.id.imageButtonList1, CHAPTERS, 0);
        assertEquals(CHAPTERS.get(0), text(activity, R.id.textViewChapitre));
        // The expected texts keep the trailing space each stored row carries.
        assertEquals(Arrays.asList("La nomenclature liste les actes remboursables. ", "Chaque acte porte un code de sept caractères. "),
                rows(activity.findViewById(R.id.ListViewArticles)));

        activity.findViewById(R.id.imageButtonList1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(activity, R.id.textViewChapitre));
    }

    @Test
    public void browsesByArticleOfTheChosenChapter() {
        pick(R.id.imageButtonList1, CHAPTERS, 1);
        // Another chapter tapped, then its confirm box left with back: the chosen one stays.
        activity.findViewById(R.id.imageButtonList1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // cancel acts like back: the confirm box closes with neither Ok nor Cancel.
        ShadowDialog.getLatestDialog().cancel();
        // The articles offered belong to the second chapter, the one confirmed first.
        pick(R.id.imageButtonList2, Arrays.asList("Article 3", "Article 4", "Article 5"), 1);
        assertEquals("Article 4", text(activity, R.id.textViewArticles));
        assertEquals(Arrays.asList("Les notes précisent la facturation. "), rows(activity.findViewById(R.id.ListViewArticles)));
    }

    @Test
    public void articleWithoutRowsLeavesTheListEmptyWithAToast() {
        pick(R.id.imageButtonList1, CHAPTERS, 1);
        // Row 2 picks Article 5, which has no rows. The toast is checked against the string
        // resource, not a literal.
        pick(R.id.imageButtonList2, Arrays.asList("Article 3", "Article 4", "Article 5"), 2);
        assertEquals(0, rows(activity.findViewById(R.id.ListViewArticles)).size());
        assertEquals(activity.getString(R.string.msg1), ShadowToast.getTextOfLatestToast());
    }
}
