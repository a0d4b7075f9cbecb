package com.selvovia.kaa.data.promotions;

/**
 * An activity whose minutes convert into steps at its rate.
 */
public class ConvertibleActivity {
    private long id;
    private String name;
    private double stepsPerMinute;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int toSteps(int minutes) {
        return (int) Math.round(minutes * stepsPerMinute);
    }
}
