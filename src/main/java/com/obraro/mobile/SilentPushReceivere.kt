/*
 * Counts a silent push by reporting one analytics event when an intent carries the payload extra;
 * other intents are ignored.
 */
package com.obraro.mobile

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.yandex.metrica.YandexMetrica

class SilentPushReceivere : BroadcastReceiver() {
    override fun onReceive(ctx: Context?, intent: Intent?) {
        if (intent != null && intent.getStringExtra(".extra.payload") != null) {
            YandexMetrica.reportEvent("push", "silent")
        }
    }
}
