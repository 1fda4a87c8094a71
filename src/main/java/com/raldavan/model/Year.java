/*
 * Holds a year, a verson and a count, all as strings with no parsing, so numeric comparison or
 * arithmetic needs conversion by the caller.
 */
package com.raldavan.model;

public class Year {
    private String year;
    private String verson;
    private String count;

    public String getCount() {
        return count;
    }

    public String getVerson() {
        return verson;
    }

    public String getYear() {
        return year;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setVerson(String verson) {
        this.verson = verson;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
