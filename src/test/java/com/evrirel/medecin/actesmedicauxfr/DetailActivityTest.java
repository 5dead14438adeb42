/*
 * Robolectric tests for the detail screen, which is opened with the code in an "id" extra. They
 * cover the fields and price cells shown for a code, a favorite reaching the history list of
 * MainActivity, the share chooser, the options menu with up navigation, and the two-column
 * adapter. Each test first starts a MainActivity, whose first start fills the database the detail
 * screen reads. Shared helpers come from MainActivityTest.
 */
package com.evrirel.medecin.actesmedicauxfr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.evrirel.medecin.actesmedicauxfr.MainActivityTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    private MainActivity main;

    @Before
    public void start() {
        // setup drives create, start and resume. The activity also serves as the context for the
        // intents built below.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private DetailActivity detail(Intent intent) {
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    /**
     * Wraps the code in the "id" extra, the same key the tests use for every detail screen.
     */
    private DetailActivity detail(String code) {
        return detail(new Intent(main, DetailActivity.class).putExtra("id", code));
    }

    @Test
    public void showsTheActAndItsPrices() {
        // The controller is kept rather than only the activity, so the test can destroy it later.
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class,
                new Intent(main, DetailActivity.class).putExtra("id", "DEQP003")).setup();
        DetailActivity activity = controller.get();
        assertEquals("DEQP003", text(activity, R.id.textViewCodeActe));
        assertEquals("Électrocardiographie sur au moins 12 dérivations", text(activity, R.id.textViewLibActe));
        assertEquals("Avec compte rendu écrit\nUne fois par jour", text(activity, R.id.textViewNoteActe));
        // The eight cells are compared as one ordered list, CCAM1 to CCAM8, so a failure shows
        // every value at once.
        assertEquals(Arrays.asList("1", "0", "14.26€", "13.52€", "70%", "Non", "Non", "ATM"), Arrays.asList(
                text(activity, R.id.textViewCCAM1), text(activity, R.id.textViewCCAM2), text(activity, R.id.textViewCCAM3),
                text(activity, R.id.textViewCCAM4), text(activity, R.id.textViewCCAM5), text(activity, R.id.textViewCCAM6),
                text(activity, R.id.textViewCCAM7), text(activity, R.id.textViewCCAM8)));

        // Closing the screen releases the connection its helper opened.
        controller.destroy();
        assertFalse(activity.mHelper.DB.isOpen());
    }

    @Test
    public void favoriteIsListedAndOpensItsDetailButTheDefaultRowOpensNothing() {
        detail("ZBQK002").findViewById(R.id.buttonFavorite).performClick();
        assertEquals("Code ajouté au favories", ShadowToast.getTextOfLatestToast());

        // The button only schedules the fragment swap. Idling the main looper runs it so
        // ListViewHistory exists.
        main.findViewById(R.id.buttonHistory).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = main.findViewById(R.id.ListViewHistory);
        assertEquals(Arrays.asList("ZBQK002:Radiographie du thorax", "*/*"), MainActivityTest.rows(list));

        // Row 0 starts a detail activity. Its intent is passed to detail() to build the screen the
        // way the system would.
        list.performItemClick(null, 0, 0);
        DetailActivity opened = detail(shadowOf(main).getNextStartedActivity());
        assertEquals("Face ou profil\n:Non cumulable avec un autre cliché du thorax", text(opened, R.id.textViewNoteActe));

        list.performItemClick(null, 1, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void sharesCodeLabelAndStoreLink() {
        DetailActivity activity = detail("ZBQK002");
        activity.findViewById(R.id.buttonShare).performClick();
        // Sharing goes through a chooser whose EXTRA_INTENT holds the actual SEND intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Partager avec", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("ZBQK002:Radiographie du thorax\n\nFourni par l'application:\n"
                + "http://play.google.com/store/apps/details?id=com.evrirel.medecin.actesmedicauxfr",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void menuItemShowsItsTitleAndUpIsHandled() {
        DetailActivity activity = detail("ZBQK002");
        // RoboMenu lets the menu be inflated and one item selected by id without a real action
        // bar.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.add_tofavorite));
        assertEquals("Ajouter aux favoris", ShadowToast.getTextOfLatestToast());

        // Up is handled only because the manifest names MainActivity as the parent.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
    }

    @Test
    public void twoColumnAdapterFillsEachCellFromItsList() {
        // One zip code and one locality, so position 0 reads the first entry of each list.
        DisplayListCodeAdapter adapter = new DisplayListCodeAdapter(main,
                new ArrayList<>(Arrays.asList("75001")), new ArrayList<>(Arrays.asList("Paris")));
        // A null convertView makes the adapter inflate a fresh row.
        LinearLayout row = (LinearLayout) adapter.getView(0, null, new ListView(main));
        assertEquals("75001", ((TextView) row.findViewById(R.id.textViewZipCodeCell)).getText().toString());
        assertEquals("Paris", ((TextView) row.findViewById(R.id.textViewLocalCell)).getText().toString());
    }
}
