/*
 * Parses an ISO time string, converts it to a time zone (the device default unless one is given),
 * and formats the local time, a short local date and a day offset between the UTC and local
 * calendar dates.
 */
package com.renrovo.pocket.extensions;

import android.text.format.DateFormat;

import com.renrovo.pocket.App;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class TimeDurationWithOffset {

	private final DateTime utcDateTime;
	private final DateTime localDateTime;
	
	private final int offsetInDays;
	
	public TimeDurationWithOffset(String timeAsUtcString) {
		this(timeAsUtcString, DateTimeZone.getDefault());
	}
	
	public TimeDurationWithOffset(String timeAsUtcString, DateTimeZone timeZone) {
		
		// getOffsetInDays reads both fields, so it must run after they are set; a malformed string
		// throws here.
		this.utcDateTime = fromString(timeAsUtcString);
		
		this.localDateTime = utcDateTime.toDateTime(timeZone);
		
		this.offsetInDays = getOffsetInDays();
	}
	
	protected DateTime fromString(String timeAsUtcString) {
		return DateTime.parse(timeAsUtcString);
	}
	
	protected DateTime getLocalTime() { return localDateTime; }

	protected int getOffsetInDays() 
	{
		// Counts days from the local date to the UTC date: 01:00 UTC at -05:00 is 20:00 the
		// previous local day, giving 1; 20:00 UTC at +10:00 is 06:00 the next day, giving -1.
		return Days.daysBetween(localDateTime.toLocalDate(), utcDateTime.toLocalDate()).getDays();
	}
	
	public String getLocalTimeText() 
	{
		DateTimeFormatter pattern;
		// 24-hour devices get HH:mm, others a form such as 9:05 PM.
		if (DateFormat.is24HourFormat(App.getInstance()))
			pattern = ISODateTimeFormat.hourMinute();
		else
			pattern = DateTimeFormat.forPattern("h:mm aa");
		return localDateTime.toString(pattern);
	}
	
	public String getLocalDateText()
	{
		DateTimeFormatter pattern = DateTimeFormat.shortDate();
		return localDateTime.toString(pattern);
	}
	
	public String getOffsetText() 
	{
		String result = "";
		// An offset of 1 prints "-1", -1 prints "+1", and 0 gives an empty string.
		if (offsetInDays > 0) {
			result = String.format("-%d", Math.abs(offsetInDays));
		}
		else if (offsetInDays < 0) {
			result = String.format("+%d", Math.abs(offsetInDays));
		}
		return result;
	}
	
	public String getLocalTimeWithOffset()
	{
		// With a zero offset the result ends in a space, such as "20:00 ".
		return String.format("%s %s", getLocalTimeText(), getOffsetText());
	}
}
