/*
 * Fills the drug info screen from its starting intent. The name and structure go into text views
 * and the HTML string is loaded into a WebView. interactions.showInteractions then lists the
 * drug's interactions from Globals and makes them searchable.
 */
package com.rentalor.www.druginteractions;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Info page of one drug: its name, structure and filled HTML page from the extras, and the
 * interactions that Globals.drugInfo gathered for it.
 */
public class druginfo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_druginfo);

        Intent intent = getIntent();
        TextView name = findViewById(R.id.drugName);
        name.setText(intent.getStringExtra("name"));
        TextView structure = findViewById(R.id.drugStructure);
        structure.setText(intent.getStringExtra("structure"));
        WebView page = findViewById(R.id.drugPage);
        // A null base URL loads the string as a page of its own, with no base for relative links,
        // and the text is read as UTF-8.
        page.loadDataWithBaseURL(null, intent.getStringExtra("HTML"), "text/html", "UTF-8", null);

        // The count and list come from Globals, not from the intent, and the list is copied so
        // that the adapter never holds the global list itself.
        interactions.showInteractions(this, Globals.currentInteractionsNumber,
                new DrugListDrugListViewAdapter(this, new ArrayList<>(Globals.selectedDrugInteractionsList)));
    }
}
