/*
 * Stand-in for the applandeo material calendar's CalendarView
 * (com.applandeo.materialcalendarview.CalendarView), which no registry here serves. A view that
 * shows one month (arrows step to the months before and after, within the minimum and maximum
 * dates), gives highlighted days a coloured background, marks each event day with its drawable
 * and reports a tapped day to the OnDayClickListener; days outside the minimum and maximum dates
 * are greyed and take no tap.
 */
package com.applandeo.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applandeo.materialcalendarview.listeners.OnDayClickListener;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Pages months only through its two arrow buttons and rebuilds every cell on each change, whereas
 * the applandeo CalendarView also pages between months by swiping.
 */
public class CalendarView extends LinearLayout {
    private final Calendar month = Calendar.getInstance();
    private final TextView title;
    private final LinearLayout days;
    private OnDayClickListener onDayClickListener;
    private Calendar minimumDate;
    private Calendar maximumDate;
    private List<Calendar> highlightedDays = new ArrayList<>();
    private List<EventDay> events = new ArrayList<>();

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.addView(monthButton("<", -1));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(monthButton(">", 1));
        addView(header);
        days = new LinearLayout(context);
        days.setOrientation(VERTICAL);
        addView(days);
        showMonth();
    }

    public void setOnDayClickListener(OnDayClickListener onDayClickListener) {
        this.onDayClickListener = onDayClickListener;
    }

    public void setMinimumDate(Calendar minimumDate) {
        this.minimumDate = (Calendar) minimumDate.clone();
        showMonth();
    }

    public void setMaximumDate(Calendar maximumDate) {
        this.maximumDate = (Calendar) maximumDate.clone();
        showMonth();
    }

    public void setHighlightedDays(List<Calendar> highlightedDays) {
        this.highlightedDays = highlightedDays;
        showMonth();
    }

    public void setEvents(List<EventDay> events) {
        this.events = events;
        showMonth();
    }

    private Button monthButton(String text, int step) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(v -> {
            month.add(Calendar.MONTH, step);
            showMonth();
        });
        return button;
    }

    /** Builds the shown month, first moved into the months the minimum and maximum dates allow. */
    private void showMonth() {
        if (maximumDate != null && monthIndex(month) > monthIndex(maximumDate)) {
            month.setTime(maximumDate.getTime());
        }
        if (minimumDate != null && monthIndex(month) < monthIndex(minimumDate)) {
            month.setTime(minimumDate.getTime());
        }
        month.set(Calendar.DAY_OF_MONTH, 1);
        title.setText(new SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(month.getTime()));
        days.removeAllViews();
        LinearLayout week = new LinearLayout(getContext());
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            week.addView(cell(names[(month.getFirstDayOfWeek() - 1 + i) % 7 + 1]));
        }
        days.addView(week);
        week = new LinearLayout(getContext());
        int blanks = (month.get(Calendar.DAY_OF_WEEK) - month.getFirstDayOfWeek() + 7) % 7;
        for (int i = 0; i < blanks; i++) {
            week.addView(cell(""));
        }
        int length = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= length; d++) {
            Calendar day = (Calendar) month.clone();
            day.set(Calendar.DAY_OF_MONTH, d);
            week.addView(dayCell(day));
            if (week.getChildCount() == 7) {
                days.addView(week);
                week = new LinearLayout(getContext());
            }
        }
        while (week.getChildCount() > 0 && week.getChildCount() < 7) {
            week.addView(cell(""));
        }
        days.addView(week);
    }

    private TextView dayCell(Calendar day) {
        TextView cell = cell(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        EventDay event = new EventDay(day, 0);
        for (EventDay e : events) {
            if (sameDay(e.getCalendar(), day)) {
                event = e;
            }
        }
        cell.setCompoundDrawablesWithIntrinsicBounds(0, event.getDrawableRes(), 0, 0);
        for (Calendar c : highlightedDays) {
            if (sameDay(c, day)) {
                cell.setBackgroundColor(Color.rgb(255, 205, 210));
            }
        }
        if ((minimumDate != null && dayIndex(day) < dayIndex(minimumDate))
                || (maximumDate != null && dayIndex(day) > dayIndex(maximumDate))) {
            cell.setTextColor(Color.LTGRAY);
        } else {
            EventDay tapped = event;
            cell.setOnClickListener(v -> {
                if (onDayClickListener != null) {
                    onDayClickListener.onDayClick(tapped);
                }
            });
        }
        return cell;
    }

    private TextView cell(String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 12, 0, 12);
        cell.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return dayIndex(a) == dayIndex(b);
    }

    private static int dayIndex(Calendar c) {
        return c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
    }

    private static int monthIndex(Calendar c) {
        return c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH);
    }
}
