/*
 * One-way binding converter that formats a value as text according to a string parameter.
 * Parameters containing timeDuration, in either of two casings, send a string value through
 * TimeDurationWithOffset. Any other parameter is read as "format,zone" and passed with a DateTime
 * value to DateTimeTransformer.
 */
package com.renrovo.pocket.converters;

import com.renrovo.binding.converters.IValueConverter;
import com.renrovo.pocket.data.DateTimeTransformer;
import com.renrovo.pocket.extensions.TimeDurationWithOffset;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class ToDate implements IValueConverter {

    private DateTimeTransformer dateTimeTransformer;

    public ToDate(DateTimeTransformer dateTimeTransformer) {
        this.dateTimeTransformer = dateTimeTransformer;
    }

    @Override
    public Object convert(Object value, Class<?> targetType, Object parameter, Locale culture) {

        String returnValue;
        // The default zone applies when no zone part is given or when it is neither utc nor local.
        DateTimeZone timezone = DateTimeZone.getDefault();
        if(isTimeDuration(parameter)) {
            returnValue = getCorrectValueForTimeDuration(parameter, value);
        } else {
            String finalParam;

            //parametro formattato come "format,timezone" es.: "longdate,utc" o "longdate,local"
            try {
                String[] params = ((String)parameter).split(",");
                String zone;
                // A parameter without a comma has no second element, so this throws and the catch
                // uses the whole parameter as the format; for example "longdate" formats in the
                // default zone.
                zone = params[1].trim();
                finalParam = params[0].trim();
                if (zone.equalsIgnoreCase("utc")) {
                    timezone = DateTimeZone.UTC;
                } else if (zone.equalsIgnoreCase("local")) {
                    timezone = DateTimeZone.getDefault();
                }
            } catch(Exception e) {
                finalParam = (String)parameter;
            }

            returnValue = dateTimeTransformer.dateToString((DateTime) value, Locale.getDefault(), timezone, finalParam);
        }
        return returnValue;
    }

    private boolean isTimeDuration(Object parameter) {
        // Only the exact substrings timeDuration and timeduration match, so a casing such as
        // TIMEDURATION falls through to date formatting.
        return ((String)parameter).contains("timeDuration") || ((String)parameter).contains("timeduration");
    }

    private String getCorrectValueForTimeDuration(Object parameter, Object value) {
        TimeDurationWithOffset timeDuration = new TimeDurationWithOffset((String) value);
        // Local time with offset is the fallback for any duration parameter other than the three
        // keys, which are compared ignoring case.
        String returnValue = timeDuration.getLocalTimeWithOffset();
        if (isEqual(parameter, Keys.TIME_DURATION)) {
            returnValue = timeDuration.getLocalTimeText();
        } else if (isEqual(parameter, Keys.TIME_DURATION_OFFSET)) {
            returnValue = timeDuration.getOffsetText();
        } else if (isEqual(parameter, Keys.TIME_DURATION_SHORTDATE)) {
            returnValue = timeDuration.getLocalDateText();
        }
        return returnValue;
    }

    private boolean isEqual(Object parameter, String timeDuration) {
        return ((String)parameter).equalsIgnoreCase(timeDuration);
    }

    @Override
    public Object convertBack(Object value, Class<?> targetType, Object parameter, Locale culture) {
        return null;
    }

    private static class Keys {
        static final String TIME_DURATION = "timeDuration";
        static final String TIME_DURATION_OFFSET = "timeDurationOffset";
        static final String TIME_DURATION_SHORTDATE = "timeDurationShortDate";
    }
}
