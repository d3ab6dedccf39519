package com.renrovo.host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.renrovo.pocket.interactive.MainActivity;
import com.renrovo.pocket.jobs.JobTest;
import com.renrovo.stubs.StubServers;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the start command: starts the stand-ins of stubs/, then launches MainActivity
 * under Robolectric as the launcher does (create, start, resume, visible), lets the splash load the
 * config and the home screen bind, prints the texts on screen and writes target/screen-DEVICE.png.
 * Usage: java ... com.renrovo.host.Launch [phone|tablet]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	/** Runs {@link #show()} inside Robolectric's sandbox; it is the only method it runs. */
	public static class Host extends RobolectricTestRunner {
		public Host(Class<?> klass) throws InitializationError { super(klass); }

		@Override
		protected List<FrameworkMethod> computeTestMethods() {
			return show(getTestClass().getJavaClass());
		}

		@Override
		protected HelperTestRunner getHelperTestRunner(Class<?> sandboxed) throws InitializationError {
			return new HelperTestRunner(sandboxed) {
				@Override
				protected List<FrameworkMethod> computeTestMethods() {
					return show(getTestClass().getJavaClass());
				}
			};
		}

		private static List<FrameworkMethod> show(Class<?> launch) {
			try {
				return Collections.singletonList(new FrameworkMethod(launch.getMethod("show")));
			} catch (NoSuchMethodException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("device", args.length > 0 ? args[0] : "phone");
		StubServers.main(new String[0]);
		Result result = new JUnitCore().run(Request.runner(new Host(Launch.class)));
		result.getFailures().forEach(f -> f.getException().printStackTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	public void show() throws Exception {
		String device = System.getProperty("device");
		RuntimeEnvironment.setQualifiers(device.equals("tablet") ? "sw800dp-w1280dp-h800dp-xlarge-land" : "w360dp-h640dp-port");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		Activity activity = controller.get();
		// Waits, 30 s at most, until the home screen shows its rows under the shown action bar.
		long end = System.currentTimeMillis() + 30000;
		do {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		} while (!(activity.getActionBar().isShowing() && !JobTest.texts(activity.findViewById(com.renrovo.pocket.R.id.container)).isEmpty())
				&& System.currentTimeMillis() < end);
		View root = activity.getWindow().getDecorView();
		JobTest.texts(root).forEach(System.out::println);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screen-" + device + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}
}
