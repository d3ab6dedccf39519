package com.renrovo.binding.converters;

import java.util.Locale;

/** Turns a source value into the value a view property takes (and back). */
public interface IValueConverter {
	Object convert(Object value, Class<?> targetType, Object parameter, Locale culture);

	Object convertBack(Object value, Class<?> targetType, Object parameter, Locale culture);
}
