/*
 * Posted to the main thread by LoginUpdateThread, registers an UpdateObserver on the request's
 * WorkInfo LiveData. The observer reads updater and liveData back from this object.
 */
package app.login;

import androidx.lifecycle.LiveData;

import androidx.work.WorkInfo;

public class ObserveTask implements Runnable {

    public final LoginUpdateThread updater;
    public final LiveData<WorkInfo> liveData;

    public ObserveTask(LoginUpdateThread _updater, LiveData<WorkInfo> _liveData) {
        updater = _updater;
        liveData = _liveData;
    }

    @Override
    public void run() {
        liveData.observeForever(new UpdateObserver(this));
    }
}
