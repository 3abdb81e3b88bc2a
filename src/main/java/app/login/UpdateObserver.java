/*
 * Watches the login update work and, once it reaches SUCCEEDED, saves the update time and
 * unregisters itself. Other states leave the stored time unchanged.
 */
package app.login;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

public class UpdateObserver implements Observer<WorkInfo> {

    public final ObserveTask task;

    public UpdateObserver(ObserveTask _task) {
        task = _task;
    }

    @Override
    public void onChanged(WorkInfo info) {
        if (info != null){
            if (info.getState() == WorkInfo.State.SUCCEEDED){
                task.updater.saveUpdateTime();
                task.liveData.removeObserver(this);
            }
        }
    }
}
