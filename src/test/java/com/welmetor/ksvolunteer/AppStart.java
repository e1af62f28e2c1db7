package com.welmetor.ksvolunteer;

import java.io.File;
import java.io.FileOutputStream;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.welmetor.ksvolunteer.activity.LeadUserActivity;
import com.welmetor.ksvolunteer.fragment.MainActivity;

/**
 * Starts the app as a launcher would (README: mvn -B test -Dtest=AppStart): the manifest's launcher
 * activity against the backend stand-in, then each screen it starts until the home screen, whose
 * texts are printed and whose picture is saved as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppHost.backend();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.welmetor.ksvolunteer");
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class
				.forName(launch.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
		// Each screen must start the next one, or AppHost.next fails after 15 s.
		while (!(screen instanceof MainActivity)) {
			System.out.println("screen: " + screen.getClass().getSimpleName()
					+ " " + AppHost.visibleTexts(screen));
			if (screen instanceof LeadUserActivity) {
				// the guide: swipe to its last page and tap it
				ViewPager pages = (ViewPager) screen.findViewById(R.id.guidePages);
				pages.setCurrentItem(pages.getAdapter().getCount() - 1);
				// The looper is flushed so that the page switch takes effect before tapping.
				AppHost.waitFor(() -> true);
				// Every child is tapped, because child order in a ViewPager need not match page
				// order.
				for (int i = 0; i < pages.getChildCount(); i++) {
					pages.getChildAt(i).performClick();
				}
			}
			screen = AppHost.next(screen);
		}
		AppHost.waitFor(() -> true);
		System.out.println("home: " + AppHost.visibleTexts(screen));
		View root = screen.getWindow().getDecorView();
		// The size is kept at least 1x1 because createBitmap rejects zero dimensions.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1),
				Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/home.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + png.getAbsolutePath());
	}
}
