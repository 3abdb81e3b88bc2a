package app.login;

import androidx.lifecycle.Observer;

/**
 * Saves the login update time once the watched request succeeds, then stops observing.
 */
public class UpdateObserver implements Observer {

    public final ObserveTask task;

    public UpdateObserver(ObserveTask _task) {
        task = _task;
    }

    @Override
    public void onChanged(Object workInfo) {
        androidx.work.WorkInfo info = (androidx.work.WorkInfo) workInfo;
        if (info != null){
            if (info.getState() == androidx.work.WorkInfo.State.SUCCEEDED){
                task.updater.saveUpdateTime();
                // The observer is removed only on success, so other states leave it registered.
                task.liveData.removeObserver(this);
            }
        }
    }
}
