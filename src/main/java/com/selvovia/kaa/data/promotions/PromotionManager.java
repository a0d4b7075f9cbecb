package com.selvovia.kaa.data.promotions;

import com.selvovia.kaa.data.ApiClient;

import rx.Observable;

/**
 * Holds the current promotion, which the base screen loads from the API.
 */
public class PromotionManager {

    private static Promotion current;

    public static Promotion getCurrent() {
        return current;
    }

    public static Observable<Promotion> load() {
        return ApiClient.<Promotion>call(() -> ApiClient.get("promotions/current", Promotion.class))
                .doOnNext(promotion -> current = promotion);
    }

    /**
     * The current promotion's level with that number, or the empty level.
     */
    public static Observable<PromotionLevel> getLevelSingle(int level) {
        return Observable.fromCallable(() -> {
            for (PromotionLevel promotionLevel : current.getLevels()) {
                if (promotionLevel.getLevel() == level) return promotionLevel;
            }
            return new PromotionLevel();
        });
    }
}
