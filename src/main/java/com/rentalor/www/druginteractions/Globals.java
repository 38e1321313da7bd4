/*
 * Keeps the app's drug data and its lookup logic in static fields shared by every screen.
 * Activities load the drug and interaction tables, then call drugInfo for one drug or
 * checkInteraction for a whole list. Both methods write their results back into other static
 * fields, which later screens read. drugInfo resolves a name to a drug map and splits that drug's
 * interaction row into interactionItem objects. checkInteraction tests every pair of listed drugs
 * in both row directions and records each pair once. The HTML strings are templates whose {key}
 * placeholders callers replace with values from selectedDrugInfo.
 */
package com.rentalor.www.druginteractions;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Globals {

    /**
     * Source list handed to the autocomplete adapters in MainActivity and Search.
     */
    public static ArrayList<drugItem> drugItems = new ArrayList<>();
    /**
     * One map per drug; drugInfo and synonymToName call contains on its "name" and "synonyms"
     * values directly, so every map needs both keys.
     */
    public static ArrayList<HashMap<String, String>> drugs = new ArrayList<HashMap<String, String>>();
    /**
     * Rows keyed "drug1" and "drug2"; drug2 holds "name:description" entries joined by ";", which
     * drugInfo and extractedInteraction split apart.
     */
    public static ArrayList<HashMap<String, String>> interactions = new ArrayList<HashMap<String, String>>();
    /**
     * Pool for the random picks in MainActivity; it must not be empty, since Random.nextInt(0)
     * throws IllegalArgumentException.
     */
    public static ArrayList<String> drugsShortNames = new ArrayList<>();

    /**
     * Points at the matched map inside drugs rather than a copy; a lookup that matches nothing
     * leaves the previous drug here.
     */
    public static HashMap<String, String> selectedDrugInfo = new HashMap<String, String>();
    public static HashMap<String, String> selectedDrugInteractions = new HashMap<String, String>();
    /**
     * Rebuilt by drugInfo, with one item per entry of the matched drug's row.
     */
    public static ArrayList<interactionItem> selectedDrugInteractionsList = new ArrayList<>();
    /**
     * Rebuilt by checkInteraction, with one item per drug pair found.
     */
    public static  ArrayList<twodrugItem> analysedDrugInteractionsList = new ArrayList<>();
    public static int currentDrugSuggestionSize = 0;
    public static int currentDrugListSize = 0;
    public static int rowsCounter = 0;
    public static  int analysedInteractionsNumber = 0;
    public static  int currentInteractionsNumber = 0;

    /**
     * Strips only trailing space characters, not tabs or newlines; "ab  " gives "ab" and "   "
     * gives "".
     */
    public static String trimEnd(String input) {
        int len = input.length();

        while ((len > 0) && (input.charAt(len - 1) == ' ')) {
            len--;
        }

        return input.substring( 0, len);
    }

    /**
     * Drug page template; a placeholder is filled only when selectedDrugInfo has a key with
     * exactly that name, so placeholders without a matching key stay as literal text.
     */
    public static String HTML = "<!DOCTYPE html>\n" +
            "<html>\n" +
            "<head>\n" +
            "<meta charset=\"UTF-8\">\n" +
            "<title>Drug Infos</title>\n" +
            "</head>\n" +
            "\n" +
            "<body>\n" +
            "  <p>\n" +
            "    <strong>CAS:</strong> {CAS}\n" +
            "  </p>\n" +
            "  <p>\n" +
            "    {description}\n" +
            "  </p>\n" +
            "    <h3 id=\"Classification\">\n" +
            "    Classification\n" +
            "  </h3>\n" +
            "  <p>\n" +
            "    {classification}\n" +
            "  </p>\n" +
            " \n" +
            "  <p id=\"Synonyms\"> <strong>Synonyms: </strong>\n" +
            "    {synonyms}\n" +
            "  </p>\n" +
            "\n" +
            "    <h3 id=\"Indications\">\n" +
            "    Indications\n" +
            "  </h3>\n" +
            "  <p>\n" +
            "    {indications}\n" +
            "  </p>\n" +
            "    <h3 id=\"Mechanism\">\n" +
            "    Mechanism of Action\n" +
            "  </h3>\n" +
            "  <p>\n" +
            "    - {mechanism}\n" +
            "  </p>\n" +
            "    <h3 align =\"center\" style=\"color:red\">\n" +
            "    No Ads And More on Premium version\n" +
            "  </h3>\n" +
            "</body>\n" +
            "\n" +
            "</html>";

    /**
     * Card for one interaction, with {drug2} as the header and {description} as the body.
     */
    public static String HTMLI = "<table style=\"margin: 25px auto; border-collapse: collapse; border: 1px solid #eee; border-bottom: 2px solid #009688; box-shadow: 0px 0px 20px rgba(0,0,0,0.10),     0px 10px 20px rgba(0,0,0,0.05),     0px 1px 2px rgba(0,0,0,0.05),     0px 3px 20px rgba(0,0,0,0.05);\" width=\"100%\">\n" +
            "           <thead>\n" +
            "           <tr style=\"background: #009688; color: #fff; text-transform: uppercase;\">\n" +
            "           <th colspan=\"2\">{drug2}</th>\n" +
            "           </tr>\n" +
            "           </thead>\n" +
            "           <tbody>\n" +
            "           \n" +
            "           <tr>\n" +
            "           <td colspan=\"2\">{description}</td>\n" +
            "           </tr>\n" +
            "           </tbody>\n" +
            "           </table>";

    /**
     * Same body as HTML, with a different page title.
     */
    public static String INTERACTIONS_HTML = "<!DOCTYPE html>\n" +
            "<html>\n" +
            "<head>\n" +
            "<meta charset=\"UTF-8\">\n" +
            "<title>Drug Interactions</title>\n" +
            "</head>\n" +
            "\n" +
            "<body>\n" +
            "  <p>\n" +
            "    <strong>CAS:</strong> {CAS}\n" +
            "  </p>\n" +
            "  <p>\n" +
            "    {description}\n" +
            "  </p>\n" +
            "    <h3 id=\"Classification\">\n" +
            "    Classification\n" +
            "  </h3>\n" +
            "  <p>\n" +
            "    {classification}\n" +
            "  </p>\n" +
            " \n" +
            "  <p id=\"Synonyms\"> <strong>Synonyms: </strong>\n" +
            "    {synonyms}\n" +
            "  </p>\n" +
            "\n" +
            "    <h3 id=\"Indications\">\n" +
            "    Indications\n" +
            "  </h3>\n" +
            "  <p>\n" +
            "    {indications}\n" +
            "  </p>\n" +
            "    <h3 id=\"Mechanism\">\n" +
            "    Mechanism of Action\n" +
            "  </h3>\n" +
            "  <p>\n" +
            "    - {mechanism}\n" +
            "  </p>\n" +
            "    <h3 align =\"center\" style=\"color:red\">\n" +
            "    No Ads And More on Premium version\n" +
            "  </h3>\n" +
            "</body>\n" +
            "\n" +
            "</html>";

    /**
     * The name matches when the drug's name contains it as a substring, or when the synonym list
     * holds it between a space and a comma, or after a comma and space; "ASA" matches synonyms
     * "Aspirin, ASA, x" but not "BASAL, x". The first drug in table order wins.
     */
    public static void drugInfo(String name, Context context){

        for (HashMap<String, String> hashMap : Globals.drugs) {

            if (hashMap.get("name").contains(name)|| hashMap.get("synonyms").contains(" "+name+",")|| hashMap.get("synonyms").contains(", "+name)) {
                Globals.selectedDrugInfo = hashMap;
                break;
            }
        }

        // Cleared and reset before the database call, so a drug with no interaction row shows zero
        // items rather than the previous drug's.
        Globals.selectedDrugInteractionsList.clear(); // clear selectedDrugInteractionsList before next search

        currentInteractionsNumber = 0; //reset number of interactions found

        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(context);  //call the db to extract the interactions
        databaseAccess.open();
        // Passes the canonical name from synonymToName, which is "" when nothing matches.
        databaseAccess.selectedDrugInteractions(synonymToName(name), true);

        for (HashMap<String, String> interactionRow : Globals.interactions) {

            // Only the first row whose drug1 contains the selected name is expanded. The loop
            // stops after it. Before any lookup has matched a drug there is no name to compare.
            if (Globals.selectedDrugInfo.containsKey("name") && interactionRow.get("drug1").contains(Globals.selectedDrugInfo.get("name"))) {
                Globals.selectedDrugInteractions = interactionRow;

                // entries are stored as "name:description" separated by ";"
                for (String interactionItems : Globals.selectedDrugInteractions.get("drug2").split(";")){

                    // Each entry needs a colon, or index 1 does not exist and
                    // ArrayIndexOutOfBoundsException is thrown;
                    // "Warfarin:bleeding;Ibuprofen:ulcer" yields two items and a count of 2.
                    String drug2name = interactionItems.split(":")[0];
                    String drug2descr = interactionItems.split(":")[1];
                    Globals.selectedDrugInteractionsList.add(new interactionItem(drug2name,drug2descr));
                    currentInteractionsNumber++;
                }

                break;
            }
        }

    }

    /**
     * When nothing has focus, a new View stands in so there is still a view to take a window token
     * from.
     */
    public static void hideKeyboard (Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);

        View view = activity.getCurrentFocus();
        if (view == null)
            view = new View(activity);

        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Looser than drugInfo: synonyms match by plain substring, and empty text matches the first
     * drug because every string contains "".
     */
    public static String synonymToName(String text) {
        String name = "";

        for (HashMap<String, String> hashMap : Globals.drugs) {
            if (hashMap.get("name").contains(text)|| hashMap.get("synonyms").contains(text)) { //return hashMap.get("name") if found:
                name = hashMap.get("name");
                break;
            }
        }

        //return the drug name, or "" if none matches
        return name;
    }

    /**
     * The text must contain both ":" and ";", so a single entry without a ";" yields "". The loop
     * does not break, so the last matching entry wins; "A:x;B:y" with "B" returns "y".
     */
    private static String extractedInteraction(String interactionText, String drug1name) {
        String interaction = "";

        if (interactionText.contains(":") && interactionText.contains(";")) {
            String [] drug2Array = interactionText.split(";");
            for (String drugItem : drug2Array) {
                if (drugItem.split(":")[0].contains(drug1name)) {
                    interaction = drugItem.split(":")[1];
                }
            }
        }

        return interaction;
    }

    /**
     * True when either string contains the other, so "Aspirin" and "Aspirin C" match.
     */
    private static boolean stringsMatch(String first, String second) {
        return first.contains(second) || second.contains(first);
    }

    /**
     * Each stored pair holds one drug1 to drug2 entry; testing both directions makes a recorded
     * (A,B) also block (B,A).
     */
    private static boolean isAlreadyAnalysed(ArrayList<HashMap<String, String>> analysedPairs, String drug1name, String drug2name) {
        boolean alreadyanalysed = false;
        //check if already analysed and inserted this interaction
        for (HashMap<String, String> pair : analysedPairs) {
            if ((pair.containsKey(drug1name) && stringsMatch(pair.get(drug1name), drug2name)) || (pair.containsKey(drug2name) && stringsMatch(pair.get(drug2name), drug1name))) {
                alreadyanalysed = true;
                break;
            }
        }

        return alreadyanalysed;
    }

    /**
     * Tests each ordered pair of distinct list entries against every row. The first branch fires
     * when drug1's row lists drug2; the second fires when drug2's row lists drug1 and stores the
     * row owner first. With [Aspirin, Warfarin], Aspirin's row gives (Aspirin, Warfarin). When the
     * outer loop later reaches Warfarin, the reversed pair is already in analysedPairs and is
     * skipped.
     */
    public static void checkInteraction(List<drugItem> elements) {

        ArrayList<HashMap<String, String>> analysedPairs = new ArrayList<HashMap<String, String>>();
        // analysedPairs is local to this call, so only the output list needs clearing from the
        // previous run.
        analysedDrugInteractionsList.clear();

        for (drugItem element : elements) {

            String drug1name = synonymToName(element.getDrugName());
            for (drugItem newelement : elements) {

                // Compares by identity, so two separate entries naming the same drug are still
                // compared with each other.
                if (element == newelement) {
                    continue;
                }

                String drug2name = synonymToName(newelement.getDrugName());
                // An entry that resolves to no drug gives "", which every row contains.
                if (drug1name.isEmpty() || drug2name.isEmpty()) {
                    continue;
                }
               //search the interactions for each drug pair
                for (HashMap<String, String> interaction : interactions) {

                    if (interaction.get("drug1").contains(drug1name) && interaction.get("drug2").contains(drug2name) && !isAlreadyAnalysed(analysedPairs,drug1name, drug2name)) {

                        String interactionText = interaction.get("drug2");
                        String drugDescription = extractedInteraction(interactionText, drug2name);
                        analysedDrugInteractionsList.add(new twodrugItem(drug1name, drug2name, drugDescription));
                        // The double-brace map can capture the names because they are effectively
                        // final locals.
                        HashMap<String, String> pair = new HashMap<String, String>() {{put(drug1name, drug2name);}};
                        analysedPairs.add(pair);

                    } else if (interaction.get("drug2").contains(drug1name) && interaction.get("drug1").contains(drug2name) && !isAlreadyAnalysed(analysedPairs,drug1name, drug2name)){
                        //drug1 is the searched one. e.g. suppose ASA interaction list does not contain Warfarin, but Wafarin has Aspirin within its interactions
                        String interactionText = interaction.get("drug2");
                        String drugDescription = extractedInteraction(interactionText, drug1name);
                        analysedDrugInteractionsList.add(new twodrugItem( drug2name,drug1name, drugDescription));
                        HashMap<String, String> pair = new HashMap<String, String>() {{put(drug1name, drug2name);}};
                        analysedPairs.add(pair);
                    }

                }
            }
        }
        // The count is stored beside the list for the interactions screen.
        analysedInteractionsNumber = analysedDrugInteractionsList.size();
    }

}
