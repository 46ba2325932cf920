package com.google.android.material.datepicker;

/**
 * The app's reach into MaterialCalendar (not part of Material): the header's month/year toggle,
 * which ActionClickListener kind 1 clicks, switches between the day grid and the year list through
 * the calendar's own package-private toggle.
 */
public final class CalendarSelectorToggle {
    private CalendarSelectorToggle() {
    }

    public static void toggle(MaterialCalendar<?> calendar) {
        calendar.toggleVisibleSelector();
    }
}
