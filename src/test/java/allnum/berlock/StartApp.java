package allnum.berlock;

import android.app.Activity;
import android.content.Intent;

import app.common.constants.AppConstants;
import com.sun.net.httpserver.HttpServer;
import configserver.ConfigServer;

import java.io.File;
import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (run with -Dtest=StartApp; surefire's own run leaves it out): starts
 * the stand-in config server, launches the manifest's launcher activity in Robolectric and prints
 * each screen that opens, with the texts it shows, until no screen opens for five seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        HttpServer server = ConfigServer.start(URI.create(AppConstants.BASE_URL).getPort(), new File("stubs"));
        try {
            Intent next = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
            while (next != null) {
                Activity activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                System.out.println("Screen " + activity.getClass().getSimpleName() + ":" + texts(activity.getWindow().getDecorView()));
                next = null;
                for (int waited = 0; waited < 5000 && next == null; waited += 100) {
                    runFor(100);
                    next = started(activity);
                }
            }
        } finally {
            server.stop(0);
        }
    }
}
