package com.selvovia.kaa.data.users;

/**
 * The signed-in user.
 */
public class User {
    private long id;
    private String name;
    private Long teamId;
    private boolean hasDevice;

    public String getName() {
        return name;
    }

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
