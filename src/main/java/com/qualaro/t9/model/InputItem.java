package com.qualaro.t9.model;

/**
 * One entry of the calculator: the typed text and its kind as CalculatorDialog numbers them.
 */
public class InputItem {
    private String input;
    private int type;

    public InputItem(String input, int type) {
        this.input = input;
        this.type = type;
    }

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
