/*
 * Throws unless called on the Android main thread, found by comparing thread identity with the
 * main Looper's thread.
 */
@file:JvmName("ActualFunctionsKt")

package com.minofen.redux

import android.os.Looper

fun checkStoreThread() {
    if(Looper.getMainLooper().thread !== Thread.currentThread()) {
        throw Exception("Dispatch to store from thread ${Thread.currentThread().name} forbidden. Use ReduxToModelGateway.dispatch instead State.dispatch")
    }
}
