/*
 * The README's start command (not a test; run it with -Dtest=StartApp): starts the support server
 * stand-in, launches the app under Robolectric from the manifest's MAIN/LAUNCHER intent on a
 * device that has the push service, and lets the app's own flow run: splash, EULA accepted by a
 * tap, main screen. With -Dtab=NAME it then taps that tab's title in the tab strip. It prints what
 * the screen shows (activity, action-bar title, tabs, visible texts, list rows, an open dialog)
 * and saves the window as target/start-screen.png.
 */
package com.lantemex.agent.k;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lantemex.agent.k.customControls.SwipeyTabs;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.GpsHelper;
import unnamed.ServerTestSupport;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	@Rule
	public ServerTestSupport support = new ServerTestSupport();

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The device has the push service: it answers the registration request.
		ResolveInfo push = new ResolveInfo();
		push.serviceInfo = new ServiceInfo();
		push.serviceInfo.packageName = GpsHelper.SERVICE_PACKAGE;
		push.serviceInfo.name = GpsHelper.SERVICE_PACKAGE + ".PushService";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(GpsHelper.REGISTER_ACTION).setPackage(GpsHelper.SERVICE_PACKAGE), push);

		// The launcher's tap: the MAIN/LAUNCHER activity of the manifest.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		System.out.println("Launched " + launch.getComponent().getShortClassName());

		AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
		if (eula != null && eula.isShowing()) {
			System.out.println("EULA: " + shadowOf(eula).getTitle() + " -> tapping " + eula.getButton(AlertDialog.BUTTON_POSITIVE).getText());
			eula.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
			next = shadowOf(splash).getNextStartedActivity();
		}
		if (next == null) {
			throw new AssertionError("the splash started nothing");
		}
		Activity main = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		settle();
		// The push service answers the app's registration request with an id.
		for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
			if (GpsHelper.REGISTER_ACTION.equals(started.getAction())) {
				app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").addCategory(app.getPackageName())
						.putExtra("registration_id", "stand-in-push-id"));
				System.out.println("Push service: registration id sent to the app");
			}
		}
		settle();

		String tab = System.getProperty("tab");
		if (tab != null && main instanceof LanteMexMain) {
			SwipeyTabs strip = (SwipeyTabs) main.findViewById(R.id.swipeytabs);
			boolean found = false;
			for (int i = 0; i < strip.getChildCount(); i++) {
				TextView title = (TextView) strip.getChildAt(i);
				if (title.getText().toString().equalsIgnoreCase(tab)) {
					title.performClick();
					found = true;
				}
			}
			System.out.println(found ? "Tapped tab " + tab : "No tab named " + tab);
			settle();
		}
		// Drawing runs the pager's scroll to the chosen page; the next pass lays the strip out.
		render(main);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		render(main);
		print(main);
		save(render(main), new File("target", "start-screen.png"));
	}

	/**
	 * Lets worker threads finish and the main looper run what they posted (3 s).
	 */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
	}

	private static void print(Activity activity) {
		System.out.println("Activity: " + activity.getClass().getName());
		if (activity instanceof LanteMexMain) {
			LanteMexMain main = (LanteMexMain) activity;
			View custom = main.getSupportActionBar().getCustomView();
			System.out.println("Action bar: " + (custom instanceof TextView ? ((TextView) custom).getText() : main.getTitle()));
			SwipeyTabs strip = (SwipeyTabs) main.findViewById(R.id.swipeytabs);
			StringBuilder tabs = new StringBuilder();
			for (int i = 0; i < strip.getChildCount(); i++) {
				tabs.append(i == main.viewPager.getCurrentItem() ? " [" : " ")
						.append(((TextView) strip.getChildAt(i)).getText())
						.append(i == main.viewPager.getCurrentItem() ? "]" : "");
			}
			System.out.println("Tabs:" + tabs);
		}
		System.out.println("On screen:");
		walk(activity.getWindow().getDecorView(), "  ");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog:");
			walk(dialog.getWindow().getDecorView(), "  ");
		}
	}

	/**
	 * Prints the texts and list rows of the views that are shown and on screen.
	 */
	private static void walk(View view, String indent) {
		Rect visible = new Rect();
		if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(visible)) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText().toString().replace('\n', ' '));
		}
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			System.out.println(indent + "list, " + list.getAdapter().getCount() + " rows:");
			indent = indent + "  - ";
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				walk(group.getChildAt(i), indent);
			}
		}
	}

	/**
	 * Measures, lays out and draws the window into a bitmap.
	 */
	private static Bitmap render(Activity activity) {
		View root = activity.getWindow().getDecorView();
		int width = root.getResources().getDisplayMetrics().widthPixels;
		int height = root.getResources().getDisplayMetrics().heightPixels;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		return bitmap;
	}

	private static void save(Bitmap bitmap, File file) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + file.getAbsolutePath());
	}
}
