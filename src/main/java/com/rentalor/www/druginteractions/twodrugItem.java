/*
 * Holds one interacting pair as three strings fixed at construction: the first drug, the second
 * drug and the text of what they do together.
 */
package com.rentalor.www.druginteractions;

/**
 * One interacting pair found by the analysis, with its description.
 */
public class twodrugItem {

    private String drug1;
    private String drug2;
    private String description;

    public twodrugItem(String drug1, String drug2, String description) {
        this.drug1 = drug1;
        this.drug2 = drug2;
        this.description = description;
    }

    public String getDrug1() {
        return drug1;
    }

    public String getDrug2() {
        return drug2;
    }

    public String getDescription() {
        return description;
    }
}
