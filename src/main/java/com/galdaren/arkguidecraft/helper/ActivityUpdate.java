/*
 * Keeps the given activity and its application context, both taken in the constructor and stored
 * in private fields.
 */
package com.galdaren.arkguidecraft.helper;

import android.app.Activity;
import android.content.Context;

public class ActivityUpdate {

    private Activity activity;
    private Context appContext;

    public ActivityUpdate(Activity activity) {

        this.activity = activity;
        this.appContext = activity.getApplicationContext();
    }

}
