package com.selvovia.kaa.data.promotions;

import org.threeten.bp.LocalDate;

/**
 * The promotion's current competition: its days and the last day a team can be formed or joined.
 */
public class Competition {
    private String startDate;
    private String endDate;
    private String enrollmentEndDate;

    public LocalDate getStartDate() {
        return LocalDate.parse(startDate);
    }

    public LocalDate getEndDate() {
        return LocalDate.parse(endDate);
    }

    public boolean hasEnrollmentClosed() {
        return LocalDate.now().isAfter(LocalDate.parse(enrollmentEndDate));
    }
}
