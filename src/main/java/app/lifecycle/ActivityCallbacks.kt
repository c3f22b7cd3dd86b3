package app.lifecycle

import android.app.Application

typealias ActivityCallbacks = Application.ActivityLifecycleCallbacks
