package com.selvovia.kaa.data.users;

import com.selvovia.kaa.data.ApiClient;

import rx.Observable;

/**
 * Holds the signed-in user, which the base screen loads from the API.
 */
public class UsersManager {

    private static User current;

    public static User getCurrent() {
        return current;
    }

    public static Observable<User> load() {
        return ApiClient.<User>call(() -> ApiClient.get("users/me", User.class))
                .doOnNext(user -> current = user);
    }
}
