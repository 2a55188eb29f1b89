package com.brivivel.android.app.analytic.rating;

/**
 * A screen whose opening counts towards asking the user to rate the app.
 */
public interface RaterableFeature {
    Rater.Feature raterableFeature();
}
