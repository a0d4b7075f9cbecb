package com.selvovia.kaa.data.entries;

import com.selvovia.kaa.data.ApiClient;

import org.threeten.bp.LocalDate;

import rx.Observable;

public class EntriesManager {

    /**
     * The day's entry; a day with nothing logged gives an entry that is not recorded.
     */
    public static Observable<Entry> getSingleByDate(LocalDate date) {
        return ApiClient.call(() -> ApiClient.get("entries/" + date, Entry.class));
    }

    /**
     * Saves the day; the API answers with the entry as recorded.
     */
    public static Observable<Entry> save(Entry entry) {
        return ApiClient.call(() -> ApiClient.send("PUT", "entries/" + entry.getDate(), entry, Entry.class));
    }
}
