/*
 * Pairs an id with a name, both set by the constructor but still publicly mutable.
 */
package com.android.meadow.app.Event;

public class EvenCowshed {
    public String id;
    public String name;

    public EvenCowshed(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
