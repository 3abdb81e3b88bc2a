package app.ralterel.network;

/**
 * Names and settings of the SDK. The Firebase entries are those of the SDK's own Firebase project;
 * the values here are placeholders in the formats Firebase checks. The other entries name files
 * under the app's files or cache folder (SdkStore).
 */
public enum ConfigKey {

    FIREBASE_APPLICATION_ID("1:100000000000:android:0000000000000000"),

    FIREBASE_API_KEY("AIzaSy000000000000000000000000000000000"),

    FIREBASE_DATABASE_URL("https://push-service-sdk.firebaseio.com"),

    FIREBASE_PROJECT_ID("push-service-sdk"),

    FIREBASE_TOKEN("firebase_token"),

    LAST_UPDATE_LOGIN_TIME("last_update_login_time"),

    LAST_CONFIG_TIME("last_config_time"),

    RALTEREL_CONFIGURATION_FILE_NAME("ralterel_configuration"),

    RALTEREL_COOKIE_FILE_NAME("ralterel_cookie"),

    RALTEREL_CACHE_FILE_NAME("ralterel_cache"),

    RALTEREL_API_KEY("ralterel_api_key"),

    RALTEREL_SUBSCRIBED_TOKEN("ralterel_subscribed_token");

    public String value;

    ConfigKey(String value) {
        this.value = value;
    }
}
