/*
 * Logs the class name of each activity as it resumes, using LogUtil under the tag ActLifecycle;
 * every other callback does nothing. Because TyCustomerApp registers it once at startup, it sees
 * every activity in the process.
 */
package com.brilara.tianyu.tycustomer.common

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.brilara.tianyu.tycustomer.tool.LogUtil

class ActLifecycle : Application.ActivityLifecycleCallbacks {
    private val TAG = "ActLifecycle"

    override fun onActivityPaused(activity: Activity?) {
    }

    override fun onActivityStopped(activity: Activity?) {
    }

    override fun onActivityDestroyed(activity: Activity?) {
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity?) {
    }

    override fun onActivityResumed(activity: Activity?) {
        // The !! throws a NullPointerException if the platform ever passes a null activity.
        LogUtil.i(TAG, "act name :   " + activity!!.javaClass.name)
    }
}
