// Stand-in for the Facebook SDK core (no network): the app context it was given, plain requests, and a batch runner that keeps, logs and answers them.
package com.facebook

import android.content.Context
import android.util.Log
import org.json.JSONObject
import java.util.concurrent.Executor

object p_2 {
    /** The application context; whatever starts the SDK sets it. */
    @JvmField
    var a: Context? = null

    @JvmStatic
    fun a(): Context = a!!

    /** The application id, a plain value here. */
    @JvmStatic
    fun b(): String = "1234"

    @JvmStatic
    fun c(): Executor = Executor { it.run() }
}

object G_2 {
    /** Whether the SDK was started. */
    @JvmStatic
    fun c(): Boolean = p_2.a != null
}

class x_2(@JvmField val path: String, @JvmField val body: JSONObject, @JvmField val callback: b_2?)

class z_2(@JvmField val requests: List<x_2>)

/** Runs a batch: keeps and logs its requests and answers each with success. */
class y_2(private val batch: z_2) {
    fun executeOnExecutor(executor: Executor) = executor.execute {
        Log.d("y_2", "executeOnExecutor: " + batch.requests.joinToString { "POST " + it.path })
        for (r in batch.requests) {
            sent.add(r)
            r.callback?.onCompleted(JSONObject().put("success", true))
        }
    }

    companion object {
        /** The requests sent, in order. */
        @JvmField
        val sent = ArrayList<x_2>()
    }
}
