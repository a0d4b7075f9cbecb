package com.selvovia.kaa.data.entries;

import org.threeten.bp.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * A day's log. The API fills in the device's steps, and for a saved day the total steps, the level
 * earned and the points.
 */
public class Entry {
    private String date;
    private int exerciseSteps;
    private Integer deviceSteps;
    private List<ActivityMinutes> activities = new ArrayList<>();
    private String notes;
    private boolean recorded;
    private int totalSteps;
    private int levelEarned;
    private int points;

    public Entry(LocalDate date) {
        this.date = date.toString();
    }

    public LocalDate getDate() {
        return LocalDate.parse(date);
    }

    public boolean isRecorded() {
        return recorded;
    }

    public int getExerciseSteps() {
        return exerciseSteps;
    }

    public void setExerciseSteps(int exerciseSteps) {
        this.exerciseSteps = exerciseSteps;
    }

    /**
     * The steps the user's device counted that day, or null without a device.
     */
    public Integer getDeviceSteps() {
        return deviceSteps;
    }

    public List<ActivityMinutes> getActivities() {
        return activities;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public int getLevelEarned() {
        return levelEarned;
    }

    public int getPoints() {
        return points;
    }
}
