/*
 * Shows a search screen where picking an autocomplete suggestion opens that drug's page. A pick
 * calls Globals.drugInfo, fills the Globals.HTML template from selectedDrugInfo, and passes the
 * name, structure and filled page to druginfo as extras. Suggestions come from Globals.drugItems,
 * so that list must already be filled when this screen opens.
 */
package com.rentalor.www.druginteractions;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import java.util.Map;

public class Search extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        Button back = findViewById(R.id.backBtn);
        Button clear = findViewById(R.id.clearBtn);

        final AutoCompleteTextView searchDrug = findViewById(R.id.searchDrug);
        // The adapter reads Globals.drugItems, the same list MainActivity's field uses.
        searchDrug.setAdapter(new AutoCompleteDrugListAdapter(this, Globals.drugItems));

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchDrug.setText("");

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        searchDrug.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);

                // Only drugItem suggestions open a page; any other object is ignored.
                if (item instanceof drugItem) {
                    drugItem clickedItem = (drugItem) item;

                    // Copies the template fresh for each pick, so earlier substitutions do not
                    // carry over.
                    String showedHTML = Globals.HTML;

                    // get name
                    String name = clickedItem.getDrugName();

                    // load the info, then fill it into the HTML template
                    Globals.drugInfo(name, getApplicationContext());

                    // Each {key} whose key exists in the selected drug map is replaced, and empty
                    // values become an italic notice.
                    for(Map.Entry<String, String> entry : Globals.selectedDrugInfo.entrySet()) {
                        String key = entry.getKey();
                        String value;
                        if (entry.getValue() == "" || entry.getValue().isEmpty() || entry.getValue() == null) {
                            value = "<em>Data unavailable.</em>";
                        } else {
                            value = entry.getValue();
                        }

                        showedHTML = showedHTML.replace("{"+key+"}", value);

                    }

                    Intent newintent = new Intent(getApplicationContext(), druginfo.class);

                    newintent.putExtra("name", Globals.selectedDrugInfo.get("name").toString());
                    newintent.putExtra("structure", Globals.selectedDrugInfo.get("structure").toString());
                    newintent.putExtra("HTML", showedHTML);

                    // The field is cleared before the new page starts, so it is empty on return.
                    searchDrug.setText("");
                    startActivity(newintent);
                }
            }
        });

    }

}
