/*
 * Receives broadcasts and shows one short toast for each, ignoring the intent's action and extras.
 */
package com;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class Tasks extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        Toast.makeText(context, "Do somthing", Toast.LENGTH_SHORT).show();
    }
}
