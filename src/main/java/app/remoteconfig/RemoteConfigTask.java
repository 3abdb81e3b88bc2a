package app.remoteconfig;

/**
 * Fetches the remote config when the stored login time says it is due.
 */
public interface RemoteConfigTask {

    void checkLoginTime();
}
