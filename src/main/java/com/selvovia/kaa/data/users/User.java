/*
 * Holds the signed-in user as the API gives it; a null team id means no team, and updateTeamId
 * sets the id locally without calling the API.
 */
package com.selvovia.kaa.data.users;

/**
 * The signed-in user.
 */
public class User {
    private Long teamId;
    private boolean hasDevice;

    public Long getTeamId() {
        return teamId;
    }

    public boolean hasTeam() {
        return teamId != null;
    }

    public void updateTeamId(long teamId) {
        this.teamId = teamId;
    }

    public boolean hasDevice() {
        return hasDevice;
    }
}
