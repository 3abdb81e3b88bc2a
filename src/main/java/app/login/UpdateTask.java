/*
 * Marker interface adding nothing to Task; LoginUpdateThread implements it.
 */
package app.login;

import app.ralterel.device.Task;

public interface UpdateTask extends Task {

}
