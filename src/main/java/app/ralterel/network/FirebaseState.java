package app.ralterel.network;

/**
 * Set once FirebaseInitThread has created the default FirebaseApp with the SDK's options.
 */
public class FirebaseState {

    public static boolean initialized;
}
