/*
 * Marker interface that adds nothing to Task; LocationScheduler implements it.
 */
package app.location;

import app.ralterel.device.Task;

public interface LocationControl extends Task {

}
