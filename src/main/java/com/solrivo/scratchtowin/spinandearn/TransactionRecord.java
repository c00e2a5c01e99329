/*
 * Plain holder of five string fields matching the columns of the transaction table (id, main_cat,
 * amount, date, time), with a getter and setter for each.
 */
package com.solrivo.scratchtowin.spinandearn;

public class TransactionRecord {
    String mainCat;
    /**
     * A String here, although the table's amount column is integer-typed.
     */
    String amount;
    String date;
    String time;
    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMainCat() {
        return mainCat;
    }

    public void setMainCat(String mainCat) {
        this.mainCat = mainCat;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
