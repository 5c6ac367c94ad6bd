/*
 * DSL helpers that append a DelayNode whose delay is fixed, computed, or random within a range.
 */
@file:JvmName("DelayNodeKt")

package platform.ai.behaviourtree

import alternativa.math.random

fun CompositeNodeBuilder.delay(delayTimeMs: () -> Long) {
    +DelayNode(timeProvider, delayTimeMs)
}

fun CompositeNodeBuilder.delay(millis: Int) {
    +DelayNode(timeProvider) { millis.toLong() }
}

fun CompositeNodeBuilder.delay(minMillis: Int, maxMillis: Int) {
    +DelayNode(timeProvider) {
        // The lambda runs each time the node arms, so each wait draws a new value, and `toLong`
        // truncates the float.
        random(minMillis.toFloat(), maxMillis.toFloat()).toLong()
    }
}
