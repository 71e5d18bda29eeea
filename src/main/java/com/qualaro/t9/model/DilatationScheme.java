/*
 * Stores one range row, with text bounds min and max, an amount money, and flags isLast and
 * isChoice, exposed through accessors, a toString dump and an empty filter string.
 */
package com.qualaro.t9.model;

public class DilatationScheme extends BaseModel {
     /**
      * All three values are strings defaulting to "0", so callers must parse them. With no access
      * modifier, classes in this package can read or write these fields directly, bypassing the
      * setters.
      */
     String max= "0";
     String min ="0";
     String money = "0";
     boolean isLast =false;
     boolean isChoice = false;

    public String getMax() {
        return max;
    }

    public String getMin() {
        return min;
    }

    public String getMoney() {
        return money;
    }

    public boolean isChoice() {
        return isChoice;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setChoice(boolean choice) {
        isChoice = choice;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    @Override
    public String toString() {
        return "DilatationScheme{" +
                "max='" + max + '\'' +
                ", min='" + min + '\'' +
                ", money='" + money + '\'' +
                ", isLast=" + isLast +
                ", isChoice=" + isChoice +
                '}';
    }

    @Override
    public String getfilterStr(){
        return "";
    }
}
