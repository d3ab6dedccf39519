package com.renrovo.interactive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrovo.binding.converters.IValueConverter;
import com.renrovo.binding.interfaces.IBindableView;
import com.renrovo.binding.interfaces.IBinding;
import com.renrovo.binding.interfaces.IBindingAssociation;
import com.renrovo.binding.interfaces.IViewBinder;
import com.renrovo.common.ILogger;
import com.renrovo.common.INotifyPropertyChanged;
import com.renrovo.reactive.Action;
import com.renrovo.reactive.IDisposable;
import com.renrovo.reactive.IScheduler;
import com.renrovo.reactive.Observables;
import com.renrovo.reactive.Observers;
import com.renrovo.ui.BindableListItemView;

import java.lang.ref.WeakReference;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Inflates layouts and binds their views to a data context (a view model, an item).
 * <p>
 * Notation, one attribute without namespace on any view: {@code binding="clause; clause"} with
 * {@code clause := Target=Path [, Converter=Name] [, ConverterParameter=Value] [, Mode=OneWay|TwoWay]}.
 * Target is the view's setter without "set" ({@code Text} calls setText). Path is "." (the data context) or
 * Segment(.Segment)*, each a getter getX()/isX(), a public field X or a map key X. Value is text without , or ;
 * or 'single-quoted text', not starting with @ or ?; converters get it as a String. A Boolean going to
 * Visibility becomes VISIBLE/GONE, Text gets String.valueOf(value), a List target whose path does not resolve
 * (or is null) gets an empty list, any other unresolved target is left alone. Mode is accepted; bindings are one-way.
 * Example: {@code <TextView binding="Text=DateTime, Converter=ToDate, ConverterParameter='longdate,local'"/>}
 * <p>
 * Each view gets setViewBinder and its first values while it is created (in the inflater factory), because
 * several views read their AttributeSet then. A change raised by an INotifyPropertyChanged on a path re-applies
 * the bindings through that path on the UI scheduler.
 */
public class ViewBinder implements IViewBinder {

	private static final String[] PREFIXES = { "android.widget.", "android.webkit.", "android.app.", "android.view." };
	/** Result of a path with a missing member or a null before its end. */
	private static final Object UNRESOLVED = new Object();

	private final IScheduler uiScheduler;
	private final ILogger logger;
	private final Map<String, Object> resources = new HashMap<String, Object>();
	private final Map<String, IValueConverter> converters = new HashMap<String, IValueConverter>();
	private final Map<View, Association> associations = new WeakHashMap<View, Association>();
	private final Map<String, List<Binding>> parsed = new HashMap<String, List<Binding>>();
	private final Map<String, Object> members = new HashMap<String, Object>();
	private final Map<String, List<Method>> setters = new HashMap<String, List<Method>>();

	public ViewBinder(IScheduler uiScheduler, ILogger logger) {
		this.uiScheduler = uiScheduler;
		this.logger = logger.getLogger(this);
	}

	@Override
	public View inflate(Context context, Object dataContext, int layoutId, ViewGroup root) {
		LayoutInflater inflater = LayoutInflater.from(context).cloneInContext(context);
		inflater.setFactory2(new Factory(inflater, dataContext));
		return inflater.inflate(layoutId, root, root != null);
	}

	@Override
	public Object find(String name) {
		return resources.get(name);
	}

	@Override
	public void registerResource(String name, Object resource) {
		resources.put(name, resource);
	}

	@Override
	public void registerConverter(String name, IValueConverter converter) {
		converters.put(name, converter);
	}

	/** Stops at nested list rows, which are bound to their own items. */
	@Override
	public List<IBindingAssociation> getBindingsForViewAndChildren(View view) {
		List<IBindingAssociation> found = new ArrayList<IBindingAssociation>();
		collect(view, view, found, false);
		return found;
	}

	@Override
	public void clearBindingForViewAndChildren(View view) {
		List<IBindingAssociation> found = new ArrayList<IBindingAssociation>();
		collect(view, view, found, true);
		for (IBindingAssociation association : found)
			((Association) association).release();
	}

	private void collect(View root, View view, List<IBindingAssociation> found, boolean remove) {
		if (!remove && view != root && view instanceof BindableListItemView)
			return;
		Association association;
		synchronized (associations) {
			association = remove ? associations.remove(view) : associations.get(view);
		}
		if (association != null)
			found.add(association);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(root, ((ViewGroup) view).getChildAt(i), found, remove);
	}

	private void apply(Association association, Binding binding) {
		View view = association.view.get();
		if (view == null)
			return;
		try {
			List<Method> candidates = settersFor(view.getClass(), binding.target);
			if (candidates.isEmpty()) {
				logger.debug("No setter " + binding.target + " on " + view.getClass().getName());
				return;
			}
			Object value = resolve(association, binding.path);
			if (value != UNRESOLVED && binding.converter != null) {
				IValueConverter converter = converters.get(binding.converter);
				if (converter == null) {
					logger.debug("Unknown converter " + binding.converter);
					return;
				}
				value = converter.convert(value, candidates.get(0).getParameterTypes()[0], binding.parameter, Locale.getDefault());
				if (value == IBinding.noValue)
					return;
			}
			if (value instanceof Boolean && binding.target.equals("Visibility"))
				value = (Boolean) value ? View.VISIBLE : View.GONE;
			else if (binding.target.equals("Text") && value != null && value != UNRESOLVED && !(value instanceof CharSequence))
				value = String.valueOf(value);
			for (Method setter : candidates) {
				Class<?> type = setter.getParameterTypes()[0];
				if (type == List.class && (value == null || value == UNRESOLVED)) {
					setter.invoke(view, new ArrayList<Object>());
					return;
				}
				if (value != UNRESOLVED && (value == null ? !type.isPrimitive() : boxed(type).isInstance(value))) {
					setter.invoke(view, value);
					return;
				}
			}
			if (value != UNRESOLVED)
				logger.debug("No set" + binding.target + " on " + view.getClass().getName() + " takes " + value);
		} catch (Exception e) {
			Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
			logger.debug("Binding " + binding.target + " failed: " + cause);
		}
	}

	/** The value at the path, watching every INotifyPropertyChanged passed on the way. */
	private Object resolve(Association association, String[] path) throws Exception {
		Object value = association.dataContext;
		if (path == null)
			return value;
		for (String segment : path) {
			if (value == null)
				return UNRESOLVED;
			if (value instanceof INotifyPropertyChanged)
				association.watch((INotifyPropertyChanged) value);
			if (value instanceof Map) {
				Map<?, ?> map = (Map<?, ?>) value;
				value = map.containsKey(segment) ? map.get(segment) : UNRESOLVED;
			} else {
				Object member = memberFor(value.getClass(), segment);
				value = member instanceof Method ? ((Method) member).invoke(value)
						: member instanceof Field ? ((Field) member).get(value) : UNRESOLVED;
			}
			if (value == UNRESOLVED)
				return value;
		}
		return value;
	}

	/** getName(), isName() or the public field Name; UNRESOLVED when there is none. */
	private synchronized Object memberFor(Class<?> type, String name) {
		String key = type.getName() + '#' + name;
		Object member = members.get(key);
		if (member == null) {
			member = UNRESOLVED;
			for (String getter : new String[] { "get" + name, "is" + name }) {
				try {
					member = type.getMethod(getter);
					break;
				} catch (NoSuchMethodException e) {
				}
			}
			try {
				if (member == UNRESOLVED)
					member = type.getField(name);
			} catch (NoSuchFieldException e) {
			}
			try {
				if (member instanceof AccessibleObject)
					((AccessibleObject) member).setAccessible(true);
			} catch (RuntimeException e) {
			}
			members.put(key, member);
		}
		return member;
	}

	/** The one-argument setters set&lt;Target&gt;, those taking objects first. */
	private synchronized List<Method> settersFor(Class<?> type, String target) {
		String key = type.getName() + '#' + target;
		List<Method> found = setters.get(key);
		if (found == null) {
			found = new ArrayList<Method>();
			for (Method method : type.getMethods())
				if (method.getName().equals("set" + target) && method.getParameterTypes().length == 1 && !method.isBridge())
					found.add(method.getParameterTypes()[0].isPrimitive() ? found.size() : 0, method);
			setters.put(key, found);
		}
		return found;
	}

	private static Class<?> boxed(Class<?> type) {
		if (!type.isPrimitive())
			return type;
		return type == int.class ? Integer.class : type == boolean.class ? Boolean.class : type == float.class ? Float.class
				: type == long.class ? Long.class : type == double.class ? Double.class : type == char.class ? Character.class
				: type == short.class ? Short.class : Byte.class;
	}

	private synchronized List<Binding> parse(String spec) {
		List<Binding> result = parsed.get(spec);
		if (result != null)
			return result;
		result = new ArrayList<Binding>();
		for (String clause : split(spec, ';')) {
			Binding binding = null;
			for (String option : split(clause, ',')) {
				int equals = option.indexOf('=');
				String key = equals < 0 ? option : option.substring(0, equals).trim();
				String value = equals < 0 ? "" : unquote(option.substring(equals + 1).trim());
				if (binding == null)
					binding = new Binding(key, value);
				else if (key.equals("Converter"))
					binding.converter = value;
				else if (key.equals("ConverterParameter"))
					binding.parameter = value;
				else if (!key.equals("Mode"))
					logger.debug("Unknown binding option " + option);
			}
			if (binding != null)
				result.add(binding);
		}
		parsed.put(spec, result);
		return result;
	}

	/** The trimmed, non-blank parts between separators outside single quotes. */
	private static List<String> split(String text, char separator) {
		List<String> parts = new ArrayList<String>();
		boolean quoted = false;
		int start = 0;
		for (int i = 0; i <= text.length(); i++) {
			char c = i < text.length() ? text.charAt(i) : separator;
			if (c == '\'')
				quoted = !quoted;
			else if (c == separator && (!quoted || i == text.length())) {
				String part = text.substring(start, i).trim();
				if (part.length() > 0)
					parts.add(part);
				start = i + 1;
			}
		}
		return parts;
	}

	private static String unquote(String value) {
		return value.length() >= 2 && value.startsWith("'") && value.endsWith("'") ? value.substring(1, value.length() - 1) : value;
	}

	/** One clause: a view property, the path it shows and an optional converter. */
	private static class Binding implements IBinding {
		final String target;
		/** Null for "." (the data context). */
		final String[] path;
		String converter;
		String parameter;

		Binding(String target, String path) {
			this.target = target;
			this.path = path.equals(".") ? null : path.split("\\s*\\.\\s*");
		}
	}

	/** Creates each view of one inflation and binds it to the data context at once. */
	private class Factory implements LayoutInflater.Factory2 {
		private final LayoutInflater inflater;
		private final Object dataContext;

		Factory(LayoutInflater inflater, Object dataContext) {
			this.inflater = inflater;
			this.dataContext = dataContext;
		}

		@Override
		public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
			if (name.equals("fragment"))
				return null;
			View view = null;
			for (String prefix : name.indexOf('.') >= 0 ? new String[] { null } : PREFIXES) {
				try {
					view = inflater.createView(name, prefix, attrs);
					break;
				} catch (ClassNotFoundException e) {
				}
			}
			if (view == null)
				return null;
			try {
				if (view instanceof IBindableView)
					((IBindableView) view).setViewBinder(ViewBinder.this);
				String spec = attrs.getAttributeValue(null, "binding");
				if (spec != null) {
					Association association = new Association(view, parse(spec));
					synchronized (associations) {
						associations.put(view, association);
					}
					association.setDataContext(dataContext);
				}
			} catch (Exception e) {
				logger.debug("Binding " + name + " failed: " + e);
			}
			return view;
		}

		@Override
		public View onCreateView(String name, Context context, AttributeSet attrs) {
			return onCreateView(null, name, context, attrs);
		}
	}

	/** The bindings of one view. It holds the view weakly, so the view can go once nothing else keeps it. */
	private class Association implements IBindingAssociation {
		private final WeakReference<View> view;
		private final List<Binding> bindings;
		private final Map<INotifyPropertyChanged, IDisposable> watched = new IdentityHashMap<INotifyPropertyChanged, IDisposable>();
		private Object dataContext;
		private boolean bound;

		Association(View view, List<Binding> bindings) {
			this.view = new WeakReference<View>(view);
			this.bindings = bindings;
		}

		/** Setting the current data context again does nothing. */
		@Override
		public void setDataContext(Object value) {
			if (bound && value == dataContext)
				return;
			release();
			bound = true;
			dataContext = value;
			for (Binding binding : bindings)
				apply(this, binding);
		}

		private void watch(INotifyPropertyChanged source) {
			if (watched.containsKey(source))
				return;
			watched.put(source, Observables.from(source.onPropertyChanged()).observeOn(uiScheduler)
					.subscribe(Observers.fromAction(new Action<String>() {
						@Override
						public void invoke(String property) {
							changed(property);
						}
					})));
		}

		/** Re-applies the bindings whose path goes through the property. */
		private void changed(String property) {
			if (view.get() == null) {
				release();
				return;
			}
			for (Binding binding : bindings)
				if (binding.path != null && Arrays.asList(binding.path).contains(property))
					apply(this, binding);
		}

		private void release() {
			for (IDisposable subscription : watched.values())
				subscription.dispose();
			watched.clear();
		}
	}
}
