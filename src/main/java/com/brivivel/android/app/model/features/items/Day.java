package com.brivivel.android.app.model.features.items;

import com.brivivel.android.app.model.features.HasItems;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Collections;
import java.util.List;

import org.threeten.bp.LocalDate;

/**
 * One day of a schedule with its sessions, which ScheduleFeature sorts after parsing.
 */
public class Day implements HasItems<Session> {
    public String id;
    public LocalDate date;
    public List<Session> sessions = Collections.emptyList();

    @JsonIgnore
    @Override
    public List<Session> getItems() {
        return sessions;
    }
}
