/*
 * Receives WorkInfo updates for the job that RemoteConfigChecker enqueues and reuses that
 * checker's context and date format. It must be registered on the main thread, as observeForever
 * requires.
 */
package app.remoteconfig;

import app.ralterel.network.ConfigKey;
import app.util.SdkStore;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.work.WorkInfo;

import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Waits for the remote-config request to succeed, then records the fetch date. It copies each
 * "remote_config" entry into the "ralterel" preferences as a string, then detaches.
 */
public class RemoteConfigObserver implements Observer<WorkInfo> {

    public final RemoteConfigChecker checker;
    public final LiveData<WorkInfo> workLiveData;

    public RemoteConfigObserver(RemoteConfigChecker checker, LiveData<WorkInfo> workLiveData) {
        this.checker = checker;
        this.workLiveData = workLiveData;
    }

    @Override
    public void onChanged(WorkInfo workInfo) {

        // Enqueued, running, failed and cancelled updates are ignored and leave the observer
        // attached.
        if (workInfo != null && workInfo.getState().equals(WorkInfo.State.SUCCEEDED)) {
            String response = workInfo.getOutputData().getString("response");

            // The fetch date is written before parsing, so it is recorded even when the response
            // is not valid JSON or lacks remote_config.
            SdkStore.writeFile(checker.context, ConfigKey.LAST_CONFIG_TIME.value, checker.dateFormat.format(new Date(System.currentTimeMillis())));
            Log.d("RemoteConfig", "saveRemoteConfig: " + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                Log.d("RemoteConfig", "saveRemoteConfig: " + jsonObject);
                jsonObject = jsonObject.getJSONObject("remote_config");
                Log.d("RemoteConfig", "saveRemoteConfig: " + jsonObject);

                SharedPreferences.Editor editor = checker.context.getSharedPreferences("ralterel", Context.MODE_PRIVATE).edit();

                for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
                    String jsonKey = iterator.next();
                    // getString stores every value as text, so a number 3 becomes "3"; an existing
                    // key with the same name is overwritten.
                    editor.putString(jsonKey, jsonObject.getString(jsonKey));
                }

                // apply() commits all entries together as one edit and writes to disk
                // asynchronously.
                editor.apply();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs after a JSON error too, so at most one successful result is handled.
            workLiveData.removeObserver(this);
        }
    }
}
