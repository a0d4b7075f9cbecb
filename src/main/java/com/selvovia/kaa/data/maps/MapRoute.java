package com.selvovia.kaa.data.maps;

import com.selvovia.kaa.data.destinations.Destination;

import java.util.List;

/**
 * The promotion's route: its stops in order, each at its distance in steps.
 */
public class MapRoute {
    private String name;
    private List<Destination> stops;

    public String getName() {
        return name;
    }

    public List<Destination> getStops() {
        return stops;
    }

    /**
     * The first stop that the steps have not reached, or the last stop once all are reached.
     */
    public Destination getUpcoming(int steps) {
        for (Destination stop : stops) {
            if (stop.getSteps() > steps) return stop;
        }
        return stops.get(stops.size() - 1);
    }
}
