// Host stand-in: Robolectric stands in for the device. This starts the backend stand-in, launches the app from its
// launcher entry with a signing certificate, as an installed app has, lets the splash move on, and prints what the
// main screen shows. Run with: mvn -q test -Dtest=StartApp (add -Dbackend.data=<folder> to serve other data).
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.view.Menu;
import android.widget.GridView;
import android.widget.TextView;

import com.norvador.boxs.world.R;
import com.norvador.boxs.world.activity.BanglaTvActivity;
import com.norvador.boxs.world.activity.PromoteActivity;
import com.norvador.boxs.world.activity.SplashActivity;
import com.norvador.boxs.world.application.AppApplication;
import com.norvador.boxs.world.utill.IDContainer;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Starts the backend stand-in on the data folder, at the address that IDContainer gives. */
    public static HttpServer backend(String data) throws IOException {
        return Backend.start(URI.create(IDContainer.BASE).getPort(), Paths.get(data));
    }

    /** Gives the package a signing certificate, as an installed app has. */
    public static void install() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("boxs world release".getBytes())};
    }

    /** Runs the main looper until done holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void start() throws Exception {
        HttpServer server = backend(System.getProperty("backend.data", "stubs/data"));
        try {
            install();
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            waitFor(() -> AppApplication.getInstance().getDatum() != null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            BanglaTvActivity main = Robolectric.buildActivity(BanglaTvActivity.class,
                    shadowOf(splash).getNextStartedActivity()).setup().get();
            if (main.isFinishing()) {
                PromoteActivity promote = Robolectric.buildActivity(PromoteActivity.class,
                        shadowOf(main).getNextStartedActivity()).setup().get();
                System.out.println("Promotion: " + ((TextView) promote.findViewById(R.id.promotionMessage)).getText());
                return;
            }
            System.out.println("Marquee: " + ((TextView) main.findViewById(R.id.marq)).getText());
            Menu tabs = ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getMenu();
            for (int i = 0; i < tabs.size(); i++) {
                System.out.println("Tab: " + tabs.getItem(i).getTitle());
            }
            printGrid(main, "TV");
            main.findViewById(R.id.action_sports).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            printGrid(main, "Sports");
        } finally {
            server.stop(0);
        }
    }

    private static void printGrid(BanglaTvActivity main, String tab) throws InterruptedException {
        waitFor(() -> {
            GridView grid = main.findViewById(R.id.all_channel_list);
            return grid != null && grid.getAdapter().getCount() > 0;
        });
        System.out.println(tab + " channels: " + names(main.findViewById(R.id.all_channel_list)));
    }

    /** The channel names that the grid shows, comma-separated. */
    public static String names(GridView grid) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView name = grid.getAdapter().getView(i, null, grid).findViewById(R.id.channel_name);
            names.append(i > 0 ? ", " : "").append(name.getText());
        }
        return names.toString();
    }
}
