package com.selvovia.kaa.data.users;

import com.selvovia.kaa.data.ApiClient;

import rx.Observable;

public class UsersManager {

    public static Observable<User> getCurrentUser() {
        return ApiClient.call(() -> ApiClient.get("users/me", User.class));
    }
}
