/*
 * Holds one route stop as Gson fills it from the API: its name, its description and the step count
 * that reaches it.
 */
package com.selvovia.kaa.data.destinations;

/**
 * A stop on the promotion's route.
 */
public class Destination {
    private String name;
    private String description;
    private int steps;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getSteps() {
        return steps;
    }
}
