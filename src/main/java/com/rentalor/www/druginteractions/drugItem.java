/*
 * Holds one entry of the drug suggestions or list as two strings fixed at construction: a name,
 * which may be a synonym, and its class.
 */
package com.rentalor.www.druginteractions;

/**
 * One suggestion or list entry: a drug name (or synonym) and its class.
 */
public class drugItem {

    private String drugName;
    private String drugClass;

    public drugItem(String drugName, String drugClass) {
        this.drugName = drugName;
        this.drugClass = drugClass;
    }

    public String getDrugName() {
        return drugName;
    }

    public String getDrugClass() {
        return drugClass;
    }
}
