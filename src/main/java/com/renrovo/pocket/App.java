/*
 * Extends the Android Application to start the app: it keeps a static handle to itself, works out
 * whether the build was signed with the debug certificate, and starts Flurry. It then builds a
 * Bootstrapper from string-array resources written as "key|value" entries. It also acts as a
 * service registry keyed by class, with optional named variants per class. The Bootstrapper and
 * the action-bar flag exist only after onCreate has run. The static helpers work as soon as the
 * constructor has stored the instance.
 */
package com.renrovo.pocket;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.support.v4.content.LocalBroadcastManager;

import com.renrovo.pocket.interfaces.IServiceLocator;
import com.renrovo.pocket.interfaces.IServiceRegistry;
import com.renrovo.reactive.Func;
import com.flurry.android.FlurryAgent;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.security.auth.x500.X500Principal;

public class App extends Application implements IServiceLocator, IServiceRegistry {

	/**
	 * Static handle read by the static helpers. It is set in the constructor and set again in
	 * onCreate.
	 */
	private static App instance;

	/** Set before onCreate too: the system may create a manifest receiver (PushReceiver) before it. */
	public App() {
		instance = this;
	}
	/**
	 * True only when the last signing certificate checked has the Android debug subject. It stays
	 * false when the signatures cannot be read or parsed.
	 */
	public static boolean DEBUG = false;

	private Bootstrapper bootstrapper;
	private boolean hasCustomActionBar = false;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		checkDebugMode();

		// Flurry is set to capture uncaught exceptions and log nothing, then started with the API
		// key from resources.
		FlurryAgent.setCaptureUncaughtExceptions(true);
		FlurryAgent.setLogEnabled(false);
		FlurryAgent.init(this, getResources().getString(R.string.flurry_api_key));

		final String packageName = getPackageName();
		// Each value names a layout resource and is resolved to its id. getIdentifier returns 0
		// when no layout has that name, so a misspelt entry becomes 0 rather than an error here.
		final Map<String, Integer> fragmentToViews = getMapFromResource(R.array.fragment_to_views, new Func<Object, Integer>() {
			@Override public Integer invoke(Object toResolve) {
				return getResources().getIdentifier((String) toResolve, "layout", packageName);
			}
		});
		final Map<String, String> contexts = getMapFromResource(R.array.contexts, new Func<Object, String>() {
			@Override public String invoke(Object toResolve) {
				return (String) toResolve;
			}
		});
		final Map<String, Integer> contextsToLayouts = getMapFromResource(R.array.contextsToLayout, new Func<Object, Integer>() {
			@Override public Integer invoke(Object toResolve) {
				return getResources().getIdentifier((String) toResolve, "layout", packageName);
			}
		});
		// These entries are not split: each whole entry is used as both key and value, so "a|b"
		// maps to "a|b".
		final Map<String, String> pushSubscriptions = getMapFromResourceWithoutSplit(R.array.pushsubscription, new Func<Object, String>() {
			@Override public String invoke(Object toResolve) {
				return (String) toResolve;
			}
		});
		final Map<String, String> homeSectionProjections = getMapFromResource(R.array.home_section_projections, new Func<Object, String>() {
			@Override public String invoke(Object toResolve) {
				return (String) toResolve;
			}
		});

		// Fonts are loaded from assets at startup. A path that is not in assets makes
		// createFromAsset throw inside onCreate.
		final Map<String, Typeface> typefaces = getMapFromResource(R.array.custom_fonts, new Func<Object, Typeface>() {
			@Override public Typeface invoke(Object fontPath) {
				return Typeface.createFromAsset(getAssets(), String.valueOf(fontPath));
			}
		});

		// The Bootstrapper is built last, so getBootstrapper returns null until onCreate has
		// finished.
		bootstrapper = new Bootstrapper(fragmentToViews, contexts, contextsToLayouts, pushSubscriptions, homeSectionProjections, typefaces);

		hasCustomActionBar = getResources().getBoolean(R.bool.hascustomactionbar);
	}

	private void checkDebugMode()
	{
		try
		{
			X500Principal DEBUG_DN;
			DEBUG_DN = new X500Principal( "CN=Android Debug,O=Android,C=US" );
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			Signature signatures[] = pi.signatures;


			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			// Each signature overwrites DEBUG, so when there are several, only the last one
			// decides the result.
			for (int i = 0; signatures != null && i < signatures.length; i++)
			{
				ByteArrayInputStream stream = new ByteArrayInputStream(signatures[i].toByteArray());
				X509Certificate cert = (X509Certificate) cf.generateCertificate(stream);
				DEBUG = cert.getSubjectX500Principal().equals(DEBUG_DN);
			}
		}
		catch (PackageManager.NameNotFoundException ex)
		{
		}
		catch (CertificateException ex)
		{
		}
	}

	/**
	 * The entry is split on a literal bar; quoting is needed because "|" alone is regex
	 * alternation. The first part is the key and the second goes through func. For example "a|b|c"
	 * gives key "a" with func("b"), and "c" is dropped. An entry with no bar throws
	 * ArrayIndexOutOfBoundsException. With duplicate keys, the later entry wins.
	 */
	private <T> Map<String, T> getMapFromResource(int resource, Func<Object, T> func) {
		String[] stringMap = getResources().getStringArray(resource);
		Map<String, T> result = new HashMap<String, T>();
		for (String mapItem : stringMap) {
			final String[] splitItem = mapItem.split(Pattern.quote("|"));
			result.put(splitItem[0], func.invoke(splitItem[1]));
		}
		return result;
	}

	/**
	 * Each whole entry goes through func and is used unchanged as its own key.
	 */
	private <T> Map<String, T> getMapFromResourceWithoutSplit(int resource, Func<Object, T> func) {
		String[] stringMap = getResources().getStringArray(resource);
		Map<String, T> result = new HashMap<String, T>();
		for (String mapItem : stringMap) {
			final String[] splitItem = mapItem.split(Pattern.quote("|"));
			result.put(mapItem, func.invoke(mapItem));
		}
		return result;
	}

	public static App getInstance() {
		return instance;
	}

	public Bootstrapper getBootstrapper() {
		return bootstrapper;
	}

	/**
	 * Maps a service class either to its instance or, after named registrations, to a Map from
	 * name to instance.
	 */
	protected HashMap<Class<?>, Object> serviceLocatorMappings = new HashMap<Class<?>, Object>();

    /**
     * The empty name selects the unnamed registration.
     */
    @Override public <T> T getService(Class<T> service) {
        return getService(service, "");
    }

	/**
	 * A named lookup reads the class's name table. If nothing is registered for the class, the
	 * null map throws NullPointerException. If the class holds a plain instance, the cast throws
	 * ClassCastException. Both cases fall back to the plain lookup. A name table without that name
	 * returns null, with no fallback.
	 */
	@SuppressWarnings("unchecked")
	@Override public <T> T getService(Class<T> service, String type) {
        Object result;
        if (type.equals("")) {
            result = serviceLocatorMappings.get(service);
        } else {
	        try {
	            Map<String, Object> map = ((Map<String, Object>) serviceLocatorMappings.get(service));
                result = map.get(type);
	        } catch (NullPointerException | ClassCastException ex) {
	            result = serviceLocatorMappings.get(service);
	        }
        }
        // Unchecked cast: a mismatched T surfaces as ClassCastException at the caller's
        // assignment.
        return (T) result;
    }

    @Override public void registerService(Class<?> service, Object instance) {
        registerService(service, instance, "");
    }

	public boolean hasCustomActionBar() { return hasCustomActionBar; }

	@SuppressWarnings("unchecked")
	@Override public void registerService(Class<?> service, Object instance, String type) {
        if (type.equals("")) {
            serviceLocatorMappings.put(service, instance);
        } else {
            Map<String, Object> map = (Map<String, Object>) serviceLocatorMappings.get(service);
            if (map == null) {
                map = new HashMap<String, Object>();
            }
            map.put(type, instance);
            serviceLocatorMappings.put(service, map);
        }
	}

	/**
	 * These static helpers go through the stored instance, so they depend on the Application
	 * object having been constructed.
	 */
	public static LocalBroadcastManager getLocalBroadcastManagerInstance() {
		return LocalBroadcastManager.getInstance(getInstance());
	}

	public static String getStringBy(int resId) {
		return getInstance().getString(resId);
	}

	public static String[] getStringArrayBy(int resid) {
		return getInstance().getResources().getStringArray(resid);
	}
}
