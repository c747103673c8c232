/*
 * Value holder that stores a float, int, String or boolean as text and parses that text back when
 * read, so one field can carry any of these types.
 */
package com.talvovex.viper.common;

public class Any {
    private String data = "";

    public Any() {

    }

    public Any(float value) {
        set(value);
    }

    public Any(int value) {
        set(value);
    }

    public Any(String value) {
        set(value);
    }

    public Any(boolean value) {
        set(value);
    }

    public boolean getBoolean() {
        // Gives true only for the text "true" in any case. Any other text, including a number,
        // gives false.
        return Boolean.parseBoolean(this.data);
    }

    public float getFloat() {
        // Throws NumberFormatException when the stored text is not a number, for example after
        // set(true).
        return Float.parseFloat(this.data);
    }

    public int getInt() {
        // Text stored from a float, such as "2.0", is not an integer, so reading it here throws.
        return Integer.parseInt(this.data);
    }

    public String getString() {
        return this.data;
    }

    public void set(float value) {
        this.data = String.valueOf(value);
    }

    public void set(int value) {
        this.data = String.valueOf(value);
    }

    public void set(String value) {
        this.data = value;
    }

    public void set(boolean value) {
        this.data = String.valueOf(value);
    }

}
