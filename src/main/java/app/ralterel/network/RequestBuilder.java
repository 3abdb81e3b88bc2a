package app.ralterel.network;

/**
 * Builds one request of type T from the settings gathered so far.
 */
public interface RequestBuilder<T> {

    T build();
}
