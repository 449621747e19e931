package stub;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sytevik.yntd.MainActivity;
import com.sytevik.yntd.R;
import com.sytevik.yntd.StartSplashActivity;
import com.sytevik.yntd.StubServerRule;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric as the app's host, with the stub server as its site. Launches the
 * launcher activity as Android would, lets the splash hand over to the home screen, waits for
 * the server's replies and prints what the home screen shows. Run it with the README's start
 * command; the ordinary test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void start() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		StartSplashActivity splash = Robolectric.buildActivity(StartSplashActivity.class, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		StubServerRule.waitFor(() -> main.findViewById(R.id.main_second_img).getVisibility() == View.VISIBLE
				&& main.findViewById(R.id.vp) != null);

		System.out.println("site: " + StubServerRule.prefs().getString("name", ""));
		int[][] tiles = { { R.id.main_first_title, R.id.main_first_img }, { R.id.main_third_title, R.id.main_third_img },
				{ R.id.main_fifth_title, R.id.main_fifth_img } };
		for (int[] tile : tiles) {
			System.out.println("tile: " + ((TextView) main.findViewById(tile[0])).getText() + "  "
					+ main.findViewById(tile[1]).getTag());
		}
		System.out.println("banners: " + ((ViewPager) main.findViewById(R.id.vp)).getAdapter().getCount());
		System.out.println("top news: " + main.findViewById(R.id.main_sharp_btn).getTag());
		System.out.println("second news: " + main.findViewById(R.id.main_second_img).getTag());
	}
}
