package app.ralterel.device;

/**
 * A unit of the SDK's start. Implementations override the step they perform; the others do nothing.
 */
public interface Task {

    default void schedule() {
    }

    default void initialize() {
    }
}
