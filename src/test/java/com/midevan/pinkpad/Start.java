package com.midevan.pinkpad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import com.midevan.pinkpad.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The app's start on its host, Robolectric (README: mvn -B test -Dtest=Start). Robolectric creates the
 * manifest's Application; this starts the launcher activity as Android does, opens each screen it
 * starts, prints the last screen's visible text and saves its picture as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	private static ActivityController<? extends Activity> current;

	@Test
	public void start() throws Exception {
		Activity screen = launch();
		settle();
		View root = screen.getWindow().getDecorView();
		System.out.println("Screen: " + screen.getClass().getName() + "\n" + text(root));
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		new File("target").mkdirs();
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: target/start.png");
	}

	/** Starts the launcher activity and the screens it opens; returns the last one. */
	public static Activity launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), WelcomeActivity.class.getName());
		current = Robolectric.buildActivity(WelcomeActivity.class, main).setup();
		return follow();
	}

	/** Opens the screens started since, as Android does (the one before pauses, then stops). */
	public static Activity follow() {
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& next.getComponent() != null) {
			current.pause();
			ActivityController<? extends Activity> started = Robolectric.buildActivity(type(next), next).setup();
			current.stop();
			if (current.get().isFinishing()) {
				current.destroy();
			}
			current = started;
		}
		return current.get();
	}

	/** Lets the background work started so far (e.g. the open report) finish and deliver its answer. */
	public static void settle() throws Exception {
		FutureTask<Void> done = new FutureTask<Void>(new Runnable() {
			public void run() {
			}
		}, null);
		AsyncTask.SERIAL_EXECUTOR.execute(done);
		try {
			done.get(40, TimeUnit.SECONDS);
		} catch (TimeoutException e) {
			// still on its way: the screen shows as it is
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Class<? extends Activity> type(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The visible text of a view tree, one line a view. */
	public static String text(View view) {
		StringBuilder text = new StringBuilder();
		if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(((TextView) view).getText()).append('\n');
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			text.append(text(((ViewGroup) view).getChildAt(i)));
		}
		return text.toString();
	}

	/** The first shown view of a type in a view tree, or null. */
	public static <T extends View> T find(View view, Class<T> type) {
		if (view.isShown() && type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/*
	 * Robolectric replaces TabActivity and TabHost by fakes (a detached TabHost, tabs without views),
	 * so the tab screens would not start as on Android. These shadows (robolectric.properties names
	 * them) let the real classes run, and start a tab's activity as LocalActivityManager does: created
	 * and resumed once per tab, its window's view put into the tab's content.
	 */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(LocalActivityManager.class)
	public static class TabContent {
		private final Map<String, Activity> activities = new HashMap<String, Activity>();

		@Implementation
		protected Window startActivity(String id, Intent intent) {
			if (!activities.containsKey(id)) {
				activities.put(id, Robolectric.buildActivity(type(intent), intent).create().start().resume().get());
			}
			return activities.get(id).getWindow();
		}

		@Implementation
		protected Activity getActivity(String id) {
			return activities.get(id);
		}
	}
}
