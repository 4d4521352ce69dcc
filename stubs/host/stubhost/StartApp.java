package stubhost;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;

import com.pelmedor.business.activity.startactivity.InitAcitivity;
import com.pelmedor.business.client.activity.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import stubserver.ShopServer;

/**
 * The start: runs the launcher in Robolectric (the host) against the shop's service replacement,
 * prints what the screen shows and saves it as target/start-screen.png.
 * Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {
	@BeforeClass
	public static void startServer() throws Exception {
		ShopServer.start();
	}

	@Test
	public void start() throws Exception {
		InitAcitivity activity = Robolectric.buildActivity(InitAcitivity.class).setup().get();
		Gallery gallery = (Gallery) activity.findViewById(R.id.gallery);
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		for (int i = 0; i < 200 && (gallery.getAdapter() == null || grid.getAdapter() == null); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== carousel (page shown) ==");
		System.out.println(texts(gallery.getSelectedView()));
		for (int i = 0; i < 2; i++) {
			Thread.sleep(1000);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			System.out.println("countdown: " + ((TextView) gallery.getSelectedView().findViewById(R.id.remain_time)).getText());
		}
		System.out.println("== goods ==");
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			System.out.println(texts(grid.getAdapter().getView(i, null, grid)));
		}
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved: target/start-screen.png");
	}

	/** the shown texts of a view tree, joined by " | " */
	private static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
