/*
 * Holds a team as Gson fills it from the API; getImageFullUrl passes the stored image path through
 * Utils.fullPath rather than returning it raw.
 */
package com.selvovia.kaa.data.teams;

import com.selvovia.kaa.util.Utils;

public class Team {
    private long id;
    private String name;
    private String motto;
    private String imageUrl;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMotto() {
        return motto;
    }

    public String getImageFullUrl() {
        return Utils.fullPath(imageUrl);
    }
}
