package app.sdk.core.common.network;

/**
 * Tags the SDK puts on its WorkManager requests.
 */
public class WorkTags {

    public static final String LOCATION = "ralterel_location";
}
