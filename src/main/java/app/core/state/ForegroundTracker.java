package app.core.state;

/**
 * Whether one of the app's screens is in the foreground.
 */
public class ForegroundTracker {

    private static final ForegroundTracker INSTANCE = new ForegroundTracker();

    public boolean inForeground;

    public static ForegroundTracker getInstance() {
        return INSTANCE;
    }
}
