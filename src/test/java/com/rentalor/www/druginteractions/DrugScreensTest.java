/*
 * Drives the app's screens under Robolectric with the bundled drug database, from picking a drug
 * on the main screen to the screens it opens. Each test starts from a clean process state and a
 * fresh MainActivity built in setUp. A started activity is launched from the intent it asked for
 * through Screens.next, so its extras reach it as on a device. Lists are read row by row as drawn,
 * and filter inputs are waited on because filtering ends on another thread.
 */
package com.rentalor.www.druginteractions;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The info page, "lucky", the analysis and the Search screen, each opened as the user does.
 */
@RunWith(RobolectricTestRunner.class)
public class DrugScreensTest {

    private MainActivity main;
    private AutoCompleteTextView searchDrug;
    private ListView listView;

    @Before
    public void setUp() throws Exception {
        // Globals and the database instance are static, so without this reset one test's picks and
        // analysis would leak into the next.
        Screens.newProcess();
        main = Screens.start();
        searchDrug = main.findViewById(R.id.searchDrug);
        listView = main.findViewById(R.id.listView);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tappingAListedDrugOpensItsInfoPage() throws Exception {
        Screens.pick(searchDrug, "warf");
        // Picking one drug leaves one row, so row 0 is Warfarin.
        listView.performItemClick(listView.getChildAt(0), 0, 0);

        druginfo info = (druginfo) Screens.next(main);
        assertEquals("Warfarin", text(info, R.id.drugName));
        assertEquals("C19H16O4", text(info, R.id.drugStructure));
        String page = shadowOf((WebView) info.findViewById(R.id.drugPage)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("<strong>CAS:</strong> 81-81-2"));
        assertTrue(page.contains("Anticoagulant (vitamin K antagonist)"));
        // No "{" remains, so every placeholder in the page was filled.
        assertFalse(page.contains("{"));

        assertEquals("Interactions found: 4", text(info, R.id.interactionsNumber));
        ListView interactions = info.findViewById(R.id.interactionsList);
        assertEquals(4, interactions.getCount());
        assertEquals("Aspirin", Screens.rowText(interactions, 0, R.id.itemName));
        assertEquals("Raises the risk of serious bleeding", Screens.rowText(interactions, 0, R.id.itemInteraction));
        // Leading space and capitals don't stop the match: " CLARI" still finds Clarithromycin,
        // and the list shrinks from 4 rows to 1.
        Screens.filter((EditText) info.findViewById(R.id.searchInteraction), " CLARI", interactions, 1);
        assertEquals("Clarithromycin", Screens.rowText(interactions, 0, R.id.itemName));
    }

    @Test
    public void luckyOpensTheInfoPageOfADatabaseDrug() {
        main.findViewById(R.id.luckyBtn).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(druginfo.class.getName(), intent.getComponent().getClassName());
        // The app chooses the drug, so the test only checks that its name matches some entry in
        // Globals.drugs; known turns true on any match.
        boolean known = false;
        for (HashMap<String, String> drug : Globals.drugs) {
            known |= drug.get("name").equals(intent.getStringExtra("name"));
        }
        assertTrue(known);
        assertFalse(intent.getStringExtra("HTML").contains("{"));
    }

    @Test
    public void aFailedLookupShowsAnErrorAndOpensNothing() {
        searchDrug.setText("Nothing [X]");
        main.findViewById(R.id.addToList).performClick();
        // The click goes to the only row, the entry that names no known drug.
        listView.performItemClick(listView.getChildAt(0), 0, 0);

        assertEquals("An error has occured, try again", ShadowToast.getTextOfLatestToast());
        // Null means that no activity was asked for.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void analyseListsEachInteractingPairOnce() throws Exception {
        for (String typed : new String[] {"clari", "simva", "digox", "metf"}) {
            Screens.pick(searchDrug, typed);
        }
        // An entry that names no known drug takes part in no pair.
        searchDrug.setText("Nothing [X]");
        main.findViewById(R.id.addToList).performClick();
        main.findViewById(R.id.analyseBtn).performClick();
        // A second analysis of the same list finds the same pairs.
        main.findViewById(R.id.analyseBtn).performClick();
        // Drops the intent of the first analysis, so Screens.next opens the screen of the second,
        // and the counts below check that a repeat does not double the pairs.
        shadowOf(main).getNextStartedActivity();

        interactions result = (interactions) Screens.next(main);
        // Of four drugs and one unknown entry, only two pairs interact; Metformin pairs with none.
        assertEquals("Interactions found: 2", text(result, R.id.interactionsNumber));
        ListView pairs = result.findViewById(R.id.interactionsList);
        assertEquals(2, pairs.getCount());
        assertEquals("Clarithromycin", Screens.rowText(pairs, 0, R.id.itemDrug1));
        assertEquals("Simvastatin", Screens.rowText(pairs, 0, R.id.itemDrug2));
        assertEquals("Raises statin levels sharply and with them the risk of muscle damage", Screens.rowText(pairs, 0, R.id.itemInteraction));
        assertEquals("Digoxin", Screens.rowText(pairs, 1, R.id.itemDrug1));
        assertEquals("Clarithromycin", Screens.rowText(pairs, 1, R.id.itemDrug2));
        assertEquals("Raises the level of the glycoside and the risk of toxicity", Screens.rowText(pairs, 1, R.id.itemInteraction));

        // "simva" matches only the second drug of the first pair, so the filter looks at both
        // names.
        Screens.filter((EditText) result.findViewById(R.id.searchInteraction), "simva", pairs, 1);
        assertEquals("Clarithromycin", Screens.rowText(pairs, 0, R.id.itemDrug1));
    }

    @Test
    public void aPairListedUnderBothDrugsIsReportedOnceFromTheFirst() throws Exception {
        // The asserts below show that the pair is named by the drugs' main names, Warfarin and
        // Aspirin, whatever text picked them.
        Screens.pick(searchDrug, "coum");
        Screens.pick(searchDrug, "acetyl");
        main.findViewById(R.id.analyseBtn).performClick();

        // The analysis result is read from Globals directly, so no screen needs to open.
        assertEquals(1, Globals.analysedInteractionsNumber);
        twodrugItem pair = Globals.analysedDrugInteractionsList.get(0);
        assertEquals("Warfarin", pair.getDrug1());
        assertEquals("Aspirin", pair.getDrug2());
        assertEquals("Raises the risk of serious bleeding", pair.getDescription());
    }

    @Test
    public void searchScreenOpensTheInfoPageOfTheChosenDrug() throws Exception {
        // Text left in the main field must not narrow the Search screen's suggestions.
        searchDrug.setText("warf");
        main.findViewById(R.id.searchBtn).performClick();
        Search search = (Search) Screens.next(main);
        AutoCompleteTextView field = search.findViewById(R.id.searchDrug);

        // Picking a suggestion on this screen starts druginfo at once, with no list in between.
        Screens.pick(field, "acetam");
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(druginfo.class.getName(), intent.getComponent().getClassName());
        assertEquals("Paracetamol", intent.getStringExtra("name"));
        assertEquals("C8H9NO2", intent.getStringExtra("structure"));
        // The page marks the fields that have no data for this drug.
        assertTrue(intent.getStringExtra("HTML").contains("- <em>Data unavailable.</em>"));

        field.setText("ibu");
        search.findViewById(R.id.clearBtn).performClick();
        assertEquals("", field.getText().toString());
        search.findViewById(R.id.backBtn).performClick();
        // isFinishing shows that the back button closed this screen.
        assertTrue(search.isFinishing());
    }
}
