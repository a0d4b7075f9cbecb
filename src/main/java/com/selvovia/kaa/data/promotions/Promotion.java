/*
 * Holds the current promotion as Gson builds it from the API's JSON: its subdomain, theme,
 * competition, levels, convertible activities and map route. Each getter hands back its field as
 * stored, so the lists are shared rather than copied. Any field absent from the JSON stays null.
 */
package com.selvovia.kaa.data.promotions;

import com.selvovia.kaa.data.maps.MapRoute;

import java.util.List;

/**
 * The challenge the user takes part in, as the API gives it.
 */
public class Promotion {
    private String subdomain;
    private String theme;
    private Competition competition;
    private List<PromotionLevel> levels;
    private List<ConvertibleActivity> activities;
    private MapRoute route;

    public String getSubdomain() {
        return subdomain;
    }

    public String getTheme() {
        return theme;
    }

    public Competition getCurrentCompetition() {
        return competition;
    }

    public List<PromotionLevel> getLevels() {
        return levels;
    }

    public List<ConvertibleActivity> getActivities() {
        return activities;
    }

    public MapRoute getRoute() {
        return route;
    }
}
