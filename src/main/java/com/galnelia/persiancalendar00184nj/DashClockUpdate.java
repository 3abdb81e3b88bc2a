package com.galnelia.persiancalendar00184nj;

import com.galnelia.persiancalendar00184nj.util.UpdateUtils;
import com.google.android.apps.dashclock.api.DashClockExtension;

/**
 * This class creates a dashclock extension and is responsible for showing the
 * status in dashclock.
 *
 */
public class DashClockUpdate extends DashClockExtension {

    /**
     * Each update asks for another call when the screen turns on, refreshes the shared
     * UpdateUtils, and then publishes its data.
     */
    @Override
    protected void onUpdateData(int reason) {
        setUpdateWhenScreenOn(true);

        UpdateUtils utils = UpdateUtils.getInstance(getApplicationContext());

        utils.update(false);

        publishUpdate(utils.getExtensionData());

    }
}
