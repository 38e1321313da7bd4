/*
 * Runs the main screen, where the user builds a list of drugs, opens a page for one drug or
 * analyses the whole list. On first creation it loads the bundled database into Globals. After
 * that, every action goes through Globals.drugInfo or Globals.checkInteraction, fills a Globals
 * template and starts druginfo or interactions. The local elements list is shared by the list
 * adapter and every handler. In the swipe menu, button index 0 opens a drug page and index 1
 * deletes the entry. The screen also counts launches toward a rating prompt, and loading an
 * interstitial ad is tied to the reset button.
 */
package com.rentalor.www.druginteractions;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pixplicity.generate.Rate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MainActivity extends AppCompatActivity {

    private AutoCompleteTextView searchDrug;
    private InterstitialAd mInterstitialAd;

    /**
     * Menu items are added in order, so the open item is index 0 and the delete item is index 1,
     * matching the cases in onMenuItemClick.
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {

            SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
            openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
                    0xCE)));
            // Widths are set in pixels.
            openItem.setWidth(140);
            openItem.setTitleSize(18);
            openItem.setTitleColor(Color.WHITE);
            openItem.setIcon(R.drawable.icon_search);
            menu.addMenuItem(openItem);

            SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                    0x25)));
            deleteItem.setWidth(140);
            deleteItem.setIcon(R.drawable.icon_delete);
            menu.addMenuItem(deleteItem);
        }
    };

    /**
     * Each button gets an independent random pick, so two buttons can show the same name.
     */
    private void randomMolecules(Button luckyBtn, Button luckyBtn2, Button luckyBtn3, Button luckyBtn4) {

        Random rand = new Random();
        luckyBtn.setText(Globals.drugsShortNames.get(rand.nextInt(Globals.drugsShortNames.size())));
        luckyBtn2.setText(Globals.drugsShortNames.get(rand.nextInt(Globals.drugsShortNames.size())));
        luckyBtn3.setText(Globals.drugsShortNames.get(rand.nextInt(Globals.drugsShortNames.size())));
        luckyBtn4.setText(Globals.drugsShortNames.get(rand.nextInt(Globals.drugsShortNames.size())));

    }

    /**
     * Each onCreate calls rate.count() once, then showRequest() asks the library for the rating
     * prompt, with the trigger count set to 5.
     */
    private void rateApp() {

        final Rate rate = new Rate.Builder(getApplicationContext())
                .setTriggerCount(5)
                .setMessage(R.string.rating_message)
                .setFeedbackAction(Uri.parse("mailto:feedback@mail.example"))
                .build();

        rate.count();
        rate.showRequest();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The bundled database is loaded into Globals once per process, before the adapters copy it.
        if (Globals.drugs.isEmpty()) {
            DatabaseAccess databaseAccess = DatabaseAccess.getInstance(getApplicationContext());
            databaseAccess.open();
            databaseAccess.getAllSuggestions();
        }

        rateApp();

        searchDrug = findViewById(R.id.searchDrug);
        Button clear = findViewById(R.id.clearBtn);
        Button lucky = findViewById(R.id.luckyBtn);
        Button search = findViewById(R.id.searchBtn);
        Button addToList = findViewById(R.id.addToList);
        Button resetText = findViewById(R.id.resetTextBtn);
        Button analyse = findViewById(R.id.analyseBtn);

        SwipeMenuListView listView = findViewById(R.id.listView);
         listView.setMenuCreator(creator);

        // This is the list the adapter displays. adapter.clear() and adapter.remove() change it,
        // and direct additions show once the adapter is notified.
        final List<drugItem> elements = new ArrayList<>();
        final DrugListDrugListAdapter adapter = new DrugListDrugListAdapter(this, elements);
        listView.setAdapter(adapter);

        // Suggestions come from Globals.drugItems, so the database load above must run first.
        final AutoCompleteDrugListAdapter suggestionAdapter = new AutoCompleteDrugListAdapter(this, Globals.drugItems);
        searchDrug.setAdapter(suggestionAdapter);

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchDrug.setText("");

            }
        });

        lucky.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks any short name, so the lookup may go to a drug that is not in the user's
                // list.
                Random rand = new Random();
                String currentDrug = Globals.drugsShortNames.get(rand.nextInt(Globals.drugsShortNames.size()));
                toxicLookup(currentDrug);

            }
        });

        resetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchDrug.setText("");
                // adapter.clear() empties elements itself, so the analyse button then sees an
                // empty list.
                adapter.clear();
                adapter.notifyDataSetChanged();
                // Every reset builds and requests a new interstitial, which shows as soon as it
                // loads.
                loadInterstitialAd();

            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchPage = new Intent(getApplicationContext(), Search.class);
                startActivity(searchPage);
            }
        });

        analyse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The database call for every drug comes first; checkInteraction then scans
                // Globals.interactions and fills the list the interactions screen shows.
                for (drugItem element : elements) {
                    //call the db to extract the interactions for each drug
                    DatabaseAccess databaseAccess = DatabaseAccess.getInstance(getApplicationContext());
                    databaseAccess.open();
                    databaseAccess.selectedDrugInteractions(Globals.synonymToName(element.getDrugName()), false);
                }
                Globals.checkInteraction(elements);
                Intent interactionsPage = new Intent(getApplicationContext(), interactions.class);
                startActivity(interactionsPage);
            }
        });

        searchDrug.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);

                if (item instanceof drugItem) {
                    drugItem clickedItem = (drugItem) item;

                    // A pick made after typing a single character is refused with a toast instead
                    // of being added.
                    if (searchDrug.getText().toString().length() > 1) {
                        elements.add(clickedItem);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast toast = Toast.makeText(getBaseContext(), "Invalid Input", Toast.LENGTH_SHORT);
                        toast.show();
                    }

                    // Closing the keyboard and clearing the text happen on both paths, so the
                    // field is always emptied after a pick.
                    closeKeyboard();
                    searchDrug.setText("");

                }
            }


        });

        addToList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Typed text is accepted only if it contains "["; the raw text then serves as both
                // drugItem arguments.
                if(searchDrug.getText().toString().contains("[")) {
                    elements.add(new drugItem(searchDrug.getText().toString(), searchDrug.getText().toString()));
                    adapter.notifyDataSetChanged();
                } else {
                    Toast toast = Toast.makeText(getBaseContext(), "invalid Input", Toast.LENGTH_SHORT);
                    toast.show();
                }

                closeKeyboard();
                searchDrug.setText("");
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                final drugItem itemAtPos = (drugItem) listView.getItemAtPosition(position);

                toxicLookup(itemAtPos.getDrugName());
            }
        });


        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        final drugItem itemAtPos = (drugItem) listView.getItemAtPosition(position);

                        // Starts from the template on each click, so placeholders filled for an
                        // earlier drug do not carry over.
                        String showedHTML = Globals.HTML;

                        Globals.drugInfo(itemAtPos.getDrugName(), getApplicationContext());
                        // No lookup has matched a drug yet, so there is no page to open.
                        if (Globals.selectedDrugInfo.isEmpty()) {
                            Toast.makeText(getBaseContext(), "An error has occured, try again", Toast.LENGTH_SHORT).show();
                            break;
                        }

                        // Replaces each {key} with its value, or with an italic notice when the
                        // value is empty.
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

                        searchDrug.setText("");
                        Intent newintent = new Intent(getApplicationContext(), druginfo.class);
                        newintent.putExtra("name", Globals.selectedDrugInfo.get("name").toString());
                        newintent.putExtra("structure", Globals.selectedDrugInfo.get("structure").toString());
                        newintent.putExtra("HTML", showedHTML);
                        startActivity(newintent);
                        break;
                    case 1:
                        // Removing through the adapter also removes the entry from elements, which
                        // analyse reads.
                        adapter.remove(adapter.getItem(position));
                        adapter.notifyDataSetChanged();
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });

    }
    /**
     * Builds a drug page for a name, first from the drug map and then from the interaction row's
     * keys. Any exception along the way, such as a missing "name" or "structure" key, shows a
     * toast and the page is not opened.
     */
    private void toxicLookup(String name){
        try{
            String showedHTML = Globals.HTML;
            String showedInteractionsHTML = Globals.HTMLI;

            Globals.drugInfo(name, getApplicationContext());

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

            // The interaction row's keys go through the same replacement, so only placeholders
            // that match those keys change.
            for(Map.Entry<String, String> entry : Globals.selectedDrugInteractions.entrySet()) {
                String key = entry.getKey();
                String value;
                if (entry.getValue() == "" || entry.getValue().isEmpty() || entry.getValue() == null) {
                    value = "<em>Data unavailable.</em>";
                } else {
                    value = entry.getValue();
                }

                showedHTML = showedHTML.replace("{"+key+"}", value);
            }

            Intent newIntent = new Intent(getApplicationContext(), druginfo.class);
            newIntent.putExtra("name", Globals.selectedDrugInfo.get("name").toString());
            newIntent.putExtra("structure", Globals.selectedDrugInfo.get("structure").toString());
            newIntent.putExtra("HTML", showedHTML);
            startActivity(newIntent);

        } catch(Exception e) {

            Toast.makeText(this, "An error has occured, try again", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Unlike Globals.hideKeyboard, this does nothing when no view has focus.
     */
    private void closeKeyboard() {

        View view = this.getCurrentFocus();

        if (view != null) {

            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }
    }

    private void loadInterstitialAd() {

        // A new ad object is made on each call, replacing any earlier one held in the field.
        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // The load callback shows the ad at once, so every reset can lead to an ad.
                if(mInterstitialAd.isLoaded()) {

                    mInterstitialAd.show();

                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

    }

}
