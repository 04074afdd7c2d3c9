package com.android.meadow.app.data;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One entry of a server dictionary (breeds, genders, reasons, categories...). It is a CharSequence
 * reading as its name, so the dictionary arrays can be handed to dialogs and text views as they
 * are.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Dictionary implements CharSequence, Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String text() {
        return name == null ? "" : name;
    }

    @Override
    public int length() {
        return text().length();
    }

    @Override
    public char charAt(int index) {
        return text().charAt(index);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return text().subSequence(start, end);
    }

    @Override
    public String toString() {
        return text();
    }
}
