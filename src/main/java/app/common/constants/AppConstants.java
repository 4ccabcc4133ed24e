package app.common.constants;

/**
 * App-wide settings.
 */
public class AppConstants {

    /** Base URL of the ad-config server; it points at this machine, where the stand-in serves it. */
    public static final String BASE_URL = "http://localhost:8765/";
}
