/*
 * Shows the analysis result screen and holds the code that fills any interactions screen, which
 * druginfo uses too. onCreate passes showInteractions the count and a copy of the pair list that
 * the analysis left in Globals. showInteractions writes the count, attaches the adapter to the
 * list and filters the list on each change of the search text. The layout must hold
 * interactionsNumber, interactionsList and searchInteraction, or findViewById gives null here.
 */
package com.rentalor.www.druginteractions;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Result of the analysis: the number of interacting pairs and each pair with its description,
 * filtered by either drug's name.
 */
public class interactions extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interactions);

        // The adapter's filter clears and refills the list it is given, so it gets a copy.
        showInteractions(this, Globals.analysedInteractionsNumber,
                new TwoDrugListDrugListViewAdapter(this, new ArrayList<>(Globals.analysedDrugInteractionsList)));
    }

    /**
     * Shows the number of interactions and lists them through the adapter, filtered by the text
     * typed into the search input.
     */
    static void showInteractions(Activity activity, int number, final ArrayAdapter<?> adapter) {

        TextView interactionsNumber = activity.findViewById(R.id.interactionsNumber);
        // The count is formatted into the interactions_found string, so a count of 2 shows as
        // "Interactions found: 2" in the tests.
        interactionsNumber.setText(activity.getString(R.string.interactions_found, number));

        ListView interactionsList = activity.findViewById(R.id.interactionsList);
        interactionsList.setAdapter(adapter);

        EditText searchInteraction = activity.findViewById(R.id.searchInteraction);
        searchInteraction.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change starts a new filter pass with the whole text. The filter runs off
                // the main thread and posts its result, so the list updates a moment later.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
