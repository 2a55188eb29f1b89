/*
 * Produces the custom timeline items, here a LoginTimelineItem shown while there is no profile or
 * its email is unverified. The profile stream is combined with a map of first-seen dates stored as
 * JSON in SharedPreferences under one key. A date is recorded and written back the first time an
 * item key is needed, so the item keeps the same timestamp across emissions and restarts. Fields
 * are filled by member injection after the no-argument constructor runs.
 */
package com.brivivel.android.app.providers.timeline;

import android.content.SharedPreferences;

import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.custom.LoginTimelineItem;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TimeLineCustomItemsProvider {

    /**
     * Key inside the stored JSON map for the login item's first-seen date.
     */
    private final static String LOGIN_CUSTOM_ITEM_DATE = "login_custom_item_date";
    /**
     * SharedPreferences key under which the whole date map is stored as JSON.
     */
    private final static String CUSTOM_ITEMS_TIMESTAMPS = "custom_times_timestamps";

    /**
     * Set by member injection after construction, so it stays null until the injector has run and
     * must be filled before customItemUpdates is called.
     */
    @Inject
    protected ProfileReactiveDataset profileReactiveDataset;
    @Inject
    protected SharedPreferences sharedPreferences;
    @Inject
    protected ObjectMapper objectMapper;

    @Inject
    public TimeLineCustomItemsProvider() {
    }

    /**
     * Recomputes the list whenever the profile or the stored date map emits.
     */
    public Observable<List<TimeLineItem>> customItemUpdates() {
        return Observable.combineLatest(profileReactiveDataset.getUpdates(), getSavedDatesUpdates(),
                (profile, savedDates) -> {
                    List<TimeLineItem> entries = new ArrayList<TimeLineItem>(4);
                    // returns the stored date for the key, storing the current date on first use
                    Func1<String, Date> getSaved = key -> {
                        Date date = savedDates.get(key);
                        if (date == null) {
                            date = new Date();
                            savedDates.put(key, date);
                            try {
                                // If serialization fails, the date exists only in this in-memory
                                // map, so the next map read from preferences lacks it and a new
                                // date is taken.
                                String value = objectMapper.writeValueAsString(savedDates);
                                sharedPreferences.edit().putString(CUSTOM_ITEMS_TIMESTAMPS, value).apply();
                            } catch (JsonProcessingException e) {
                            }
                        }
                        return date;
                    };

                    // A missing profile counts like an unverified one, so a user who is not logged
                    // in also sees the login item.
                    if (profile == null || profile.verified == Profile.EmailVerified.UNVERIFIED) {
                        final Date date = getSaved.call(LOGIN_CUSTOM_ITEM_DATE);
                        entries.add(new LoginTimelineItem(date));
                    }

                    return entries;
                });
    }

    /**
     * Starts with the key itself so the map is read once immediately, then re-reads it on each
     * emission of the preference-change observable. The read and the JSON parsing run on the io
     * scheduler.
     */
    private Observable<Map<String, Date>> getSavedDatesUpdates() {
        return Observable.concat(
                Observable.just(CUSTOM_ITEMS_TIMESTAMPS),
                RxUtils.getSharedPrefUpdateObservable(sharedPreferences, CUSTOM_ITEMS_TIMESTAMPS)
                )
                .observeOn(Schedulers.io())
                .map(s -> {
                    // An absent value reads as "{}", which parses to an empty map; unreadable JSON
                    // also yields an empty map, so no stored dates survive a corrupt entry.
                    final String value = sharedPreferences.getString(s, "{}");
                    try {
                        return (Map<String, Date>) objectMapper.readValue(value,
                                objectMapper.getTypeFactory().constructMapType(HashMap.class, String.class, Date.class));
                    } catch (IOException e) {
                        return new HashMap<>();
                    }
                });
    }
}
