/*
 * Formats a Joda DateTime as display text in a chosen zone and locale, selected by a format name
 * compared ignoring case. Most branches format a zoned calendar's millis or a local date-time, and
 * the static helpers build locale date formats with the year removed by a pattern rewrite.
 */
package com.renrovo.pocket.data;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

public class DateTimeTransformer {
    private Context context;

    public DateTimeTransformer(Context context) {
        this.context = context;
    }

    public String dateToString(DateTime dateToTransform, Locale locale, DateTimeZone timezone, String dateType) {
        SimpleDateFormat df;
        String retStr = "";

        // The zoned DateTime feeds the calendar and dayUTC; the LocalDateTime gives the wall-clock
        // fields in that zone for the Joda patterns.
        DateTime dateWithTimezone = dateToTransform.withZone(timezone);
        LocalDateTime correctZoneDate = dateToTransform.withZone(timezone).toLocalDateTime();

        GregorianCalendar gc = dateWithTimezone.toGregorianCalendar();
        gc.setTimeZone(timezone.toTimeZone());

        if (dateType.equalsIgnoreCase("day")) {
            df = (SimpleDateFormat) getShortDateInstanceWithoutYears(locale);
            // E gives the locale's short weekday name, upper-cased, for example MON in English.
            retStr = correctZoneDate.toString("E", locale).toUpperCase(locale);
        } else if (dateType.equalsIgnoreCase("shortDate")) {
            df = (SimpleDateFormat) getShortDateInstanceWithoutYears(locale);
            retStr = df.format(gc.getTimeInMillis()).toUpperCase(locale);
        } else if (dateType.equalsIgnoreCase("dayAndShortDate")) {
            df = (SimpleDateFormat) getShortDateInstanceWithoutYears(locale);
            retStr = correctZoneDate.toString("E ", locale).toUpperCase(locale) + df.format(gc.getTimeInMillis()).toUpperCase(locale);
        } else if (dateType.equalsIgnoreCase("time")) {
            // The 12- or 24-hour choice follows the device setting read from the context, not the
            // locale; for example 14:05 or 2:05 PM.
            if(android.text.format.DateFormat.is24HourFormat(context)) {
                retStr = correctZoneDate.toString("HH:mm", locale).toUpperCase(locale);
            } else {
                retStr = correctZoneDate.toString("h:mm a", locale).toUpperCase(locale);
            }

        } else if (dateType.equalsIgnoreCase("date")) {
            df = (SimpleDateFormat) getMediumDateInstanceWithoutYears(locale);
            retStr = df.format(gc.getTimeInMillis()).toUpperCase(locale);
        } else if(dateType.equalsIgnoreCase("longdate")) {
            // Fixed day/month/year pattern regardless of locale, and the only branch whose text is
            // not upper-cased.
            df = new SimpleDateFormat("dd/MM/yyyy", locale);
            retStr = df.format(gc.getTimeInMillis());
        } else if (dateType.equalsIgnoreCase("shortDateNav")) {
            // Uses the default locale rather than the locale argument, with UTC set on the
            // formatter.
            df = (SimpleDateFormat) SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT);
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            df.applyPattern(df.toPattern().replaceAll("([^\\p{Alpha}']|('[\\p{Alpha}]+'))*y+([^\\p{Alpha}']|('[\\p{Alpha}]+'))*", ""));

            retStr = df.format(gc.getTimeInMillis()).toUpperCase();
        } else if(dateType.equalsIgnoreCase("dayUTC")) {
            retStr = dateWithTimezone.toString("E").toUpperCase();
        }

        // Any unrecognized format name returns the empty string.
        return retStr;
    }

    public static DateFormat getShortDateInstanceWithoutYears(Locale locale) {
        SimpleDateFormat df = (SimpleDateFormat) SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT,locale);
        // The regex deletes each run of y letters together with the separators and quoted literals
        // next to it, so a short pattern dd/MM/yy becomes dd/MM and M/d/yy becomes M/d.
        df.applyPattern(df.toPattern().replaceAll("([^\\p{Alpha}']|('[\\p{Alpha}]+'))*y+([^\\p{Alpha}']|('[\\p{Alpha}]+'))*", ""));
        return df;
    }

    public static DateFormat getMediumDateInstanceWithoutYears(Locale locale) {
        SimpleDateFormat df = (SimpleDateFormat) SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM,locale);
        // The same year removal is applied to the medium style, for example the pattern MMM d, y
        // becomes MMM d.
        df.applyPattern(df.toPattern().replaceAll("([^\\p{Alpha}']|('[\\p{Alpha}]+'))*y+([^\\p{Alpha}']|('[\\p{Alpha}]+'))*", ""));
        return df;
    }
}
