/*
 * Gson reads these fields directly when send writes the JSON body, and it leaves out any field
 * that is null.
 */
package com.selvovia.kaa.data.teams;

/**
 * What creating a team sends.
 */
public class TeamPayload {
    private final String name;
    private final String motto;
    private final String imageUrl;

    public TeamPayload(String name, String motto, String imageUrl) {
        this.name = name;
        this.motto = motto;
        this.imageUrl = imageUrl;
    }
}
