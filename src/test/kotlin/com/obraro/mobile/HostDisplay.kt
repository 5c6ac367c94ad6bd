package com.obraro.mobile

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.MessageQueue
import android.os.SystemClock
import android.view.DisplayEventReceiver
import java.lang.ref.WeakReference
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDisplayEventReceiver
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock

/**
 * The host's display, while the program runs ([turnOn], which [ProgramHost.launch] calls, to the
 * end of that test): a display thread refreshes [REFRESH_RATE] times a second of real time and
 * gives each DisplayEventReceiver (each thread's Choreographer) that asked for a frame since the
 * last refresh one vsync, on that receiver's own looper, as a device's display does; and Android's
 * clock keeps to the wall clock. Robolectric's own receiver instead moves Android's shared clock on
 * by a frame delay each time a frame is asked for, so a thread that asks for frames back to back
 * (the battle's ticker) runs many times faster than real time.
 *
 * While it is off, Robolectric's receiver answers, as in the tests that don't run the program
 * (src/test/resources/robolectric.properties applies this shadow to every test).
 */
@Implements(className = "android.view.DisplayEventReceiver", isInAndroidSdk = false)
class HostDisplay : ShadowDisplayEventReceiver() {

    /** A receiver as the display knows it: where its vsyncs go, and whether it asked for one. */
    private class Receiver(
        val receiver: WeakReference<DisplayEventReceiver>,
        val vsyncEventData: WeakReference<DisplayEventReceiver.VsyncEventData>,
        val queue: MessageQueue
    ) {
        @Volatile
        var vsyncAsked = false

        /** The receiver's looper, found once: the vsync is handed over on it. */
        val handler: Handler? by lazy {
            ShadowLooper.getAllLoopers().firstOrNull { it.queue === queue }?.let { Handler.createAsync(it) }
        }
    }

    companion object {
        /** The display's refresh rate, frames a second, as a common phone's display. */
        const val REFRESH_RATE = 60

        private const val FRAME_NANOS = 1_000_000_000L / REFRESH_RATE

        private val receivers = ConcurrentHashMap<Long, Receiver>()

        @Volatile
        private var display: Thread? = null

        /** The application of the test that turned the display on: the display is that test's. */
        @Volatile
        private var application: Application? = null

        /** The last vsync's time on Android's clock and its number. */
        @Volatile
        private var lastVsyncTime = 0L
        @Volatile
        private var lastFrame = 0

        /** The wall clock's and Android's clock's readings when the display was turned on. */
        private var wallStart = 0L
        private var androidStart = 0L

        private val robolectricInit = ShadowDisplayEventReceiver::class.java.getDeclaredMethod(
            "nativeInit", WeakReference::class.java, WeakReference::class.java, MessageQueue::class.java,
            Int::class.java, Int::class.java, Long::class.java
        ).apply { isAccessible = true }
        private val robolectricScheduleVsync = ShadowDisplayEventReceiver::class.java
            .getDeclaredMethod("nativeScheduleVsync", Long::class.java).apply { isAccessible = true }
        private val robolectricLatestVsyncEventData = ShadowDisplayEventReceiver::class.java
            .getDeclaredMethod("nativeGetLatestVsyncEventData", Long::class.java).apply { isAccessible = true }

        /** Whether the display is on for the test that runs now (a test's end turns it off). */
        val isOn: Boolean get() = display != null && application === RuntimeEnvironment.getApplication()

        /** Starts the display thread, and Android's clock going with the wall clock from now on. */
        @Synchronized
        fun turnOn() {
            if (isOn) return
            application = RuntimeEnvironment.getApplication()
            wallStart = System.nanoTime()
            androidStart = SystemClock.uptimeNanos()
            display = Thread(::refresh, "host display").apply {
                isDaemon = true
            }
            // Started once it is the display: its loop runs only while it is, and a thread started
            // first could find it not yet set and end at once, leaving the program with no frames.
            display!!.start()
        }

        /** Moves Android's clock on to the wall clock's time, where it is behind (never back). */
        @Synchronized
        fun keepClock() {
            if (!isOn) return
            val behind = androidStart + (System.nanoTime() - wallStart) - SystemClock.uptimeNanos()
            if (behind > 0) ShadowSystemClock.advanceBy(Duration.ofNanos(behind))
        }

        private fun refresh() {
            var frame = 0
            var next = System.nanoTime()
            while (display === Thread.currentThread() && isOn) {
                next += FRAME_NANOS
                val wait = next - System.nanoTime()
                // A display that fell behind (the host was busy) goes on from now, as a device
                // drops the frames it missed.
                if (wait > 0) Thread.sleep(wait / 1_000_000, (wait % 1_000_000).toInt()) else next = System.nanoTime()
                keepClock()
                frame++
                val time = SystemClock.uptimeNanos()
                lastVsyncTime = time
                lastFrame = frame
                receivers.values.removeIf { it.receiver.get() == null }
                for (receiver in receivers.values) {
                    if (!receiver.vsyncAsked) continue
                    receiver.vsyncAsked = false
                    val number = frame
                    receiver.handler?.post {
                        val data = receiver.vsyncEventData.get() ?: return@post
                        fill(data, time, number)
                        receiver.receiver.get()?.onVsync(time, 0L, number, data)
                    }
                }
            }
        }

        /** What the display tells of a vsync at [time]: the one frame timeline, due a refresh later. */
        private fun fill(data: DisplayEventReceiver.VsyncEventData, time: Long, frame: Int) {
            data.frameInterval = FRAME_NANOS
            data.preferredFrameTimelineIndex = 0
            data.frameTimelinesLength = 1
            data.frameTimelines[0].vsyncId = frame.toLong()
            data.frameTimelines[0].expectedPresentationTime = time + FRAME_NANOS
            data.frameTimelines[0].deadline = time + FRAME_NANOS
        }

        @JvmStatic
        @Implementation(methodName = "nativeInit")
        fun hostNativeInit(
            receiver: WeakReference<DisplayEventReceiver>,
            vsyncEventData: WeakReference<DisplayEventReceiver.VsyncEventData>,
            messageQueue: MessageQueue,
            vsyncSource: Int,
            eventRegistration: Int,
            layerHandle: Long
        ): Long {
            val pointer = robolectricInit.invoke(
                null, receiver, vsyncEventData, messageQueue, vsyncSource, eventRegistration, layerHandle
            ) as Long
            receivers[pointer] = Receiver(receiver, vsyncEventData, messageQueue)
            return pointer
        }

        @JvmStatic
        @Implementation(methodName = "nativeScheduleVsync")
        fun hostNativeScheduleVsync(receiverPtr: Long) {
            val receiver = receivers[receiverPtr]
            if (isOn && receiver != null) {
                receiver.vsyncAsked = true
            } else {
                robolectricScheduleVsync.invoke(null, receiverPtr)
            }
        }

        @JvmStatic
        @Implementation(methodName = "nativeGetLatestVsyncEventData")
        fun hostNativeGetLatestVsyncEventData(receiverPtr: Long): DisplayEventReceiver.VsyncEventData? {
            if (!isOn) {
                return robolectricLatestVsyncEventData.invoke(null, receiverPtr) as DisplayEventReceiver.VsyncEventData?
            }
            val latest = DisplayEventReceiver.VsyncEventData::class.java.getDeclaredConstructor()
                .apply { isAccessible = true }.newInstance()
            fill(latest, lastVsyncTime, lastFrame)
            return latest
        }
    }
}
