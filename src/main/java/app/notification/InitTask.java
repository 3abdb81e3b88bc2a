/*
 * Marker interface that groups initialisation work under Task and adds no members.
 */
package app.notification;

import app.ralterel.device.Task;

public interface InitTask extends Task {
}
