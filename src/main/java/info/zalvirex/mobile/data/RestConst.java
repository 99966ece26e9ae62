package info.zalvirex.mobile.data;

/**
 * Addresses of the app's REST server. The base URL is taken from the system property
 * "zalvirex.rest.base" when it is set (a server on this machine), otherwise the production host.
 */
public final class RestConst {

    private RestConst() {
    }

    public static final class api {
        /**
         * Always ends with "/", as Retrofit needs for relative endpoint paths.
         */
        public static final String BASE = withSlash(System.getProperty("zalvirex.rest.base", "https://api.examplenet.example/"));
        /**
         * HTML page with the banner link and image; the caller appends "?access_token=".
         */
        public static final String GET_BANNER_URL = BASE + "get_banner";

        private api() {
        }
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
