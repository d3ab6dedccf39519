package com.renrovo.host;

import android.content.Context;
import android.os.Handler;
import android.os.UserHandle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host setting (robolectric.properties): Robolectric 4.18 on SDK 35 has no package-change
 * registration, which the framework's ShareActionProvider asks for as soon as it gets a share
 * intent. Package changes never happen under the host, so registering is a no-op.
 */
@Implements(className = "com.android.internal.content.PackageMonitor", isInAndroidSdk = false)
public class ShadowPackageMonitor {
	@Implementation
	protected void register(Context context, UserHandle user, Handler handler) {}

	@Implementation
	protected void unregister() {}
}
