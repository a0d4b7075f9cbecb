/*
 * Wraps the API's team endpoints, each as an Observable that runs its request on the I/O scheduler
 * when subscribed.
 */
package com.selvovia.kaa.data.teams;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.selvovia.kaa.data.ApiClient;

import java.util.List;

import rx.Observable;

public class TeamsManager {

    public Observable<Team> createTeam(TeamPayload payload) {
        return ApiClient.call(() -> ApiClient.send("POST", "teams", payload, Team.class));
    }

    /**
     * All teams, or those that match the query when it is given.
     */
    public Observable<List<Team>> getTeams(CharSequence query) {
        // Uri.encode escapes the query for the URL; an empty but non-null query still takes the
        // query path.
        String path = query == null ? "teams" : "teams?query=" + Uri.encode(query.toString());
        // The TypeToken keeps the List<Team> element type, which Team.class alone could not give
        // Gson.
        return ApiClient.call(() -> ApiClient.get(path, new TypeToken<List<Team>>() {}.getType()));
    }

    public Observable<Team> joinTeam(long teamId) {
        // With a null body, Gson sends the JSON text null.
        return ApiClient.call(() -> ApiClient.send("POST", "teams/" + teamId + "/join", null, Team.class));
    }

    public Observable<Team> getTeam(long teamId) {
        return ApiClient.call(() -> ApiClient.get("teams/" + teamId, Team.class));
    }
}
