/*
 * Pairs the name of another drug with the text of its interaction with the drug on the info page;
 * both strings are fixed at construction.
 */
package com.rentalor.www.druginteractions;

/**
 * One interaction of the drug on the info page: the other drug's name and what happens.
 */
public class interactionItem {

    private String drugName;
    private String drugInteraction;

    public interactionItem(String drugName, String drugInteraction) {
        this.drugName = drugName;
        this.drugInteraction = drugInteraction;
    }

    public String getDrugName() {
        return drugName;
    }

    public String getDrugInteraction() {
        return drugInteraction;
    }
}
