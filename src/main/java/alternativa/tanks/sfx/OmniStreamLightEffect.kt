/*
 * Stream light effect built around an omni light. init attaches a position provider and the start
 * and loop animations, takes the durations from each animation's liveTime, and resets the playback
 * flags and timers.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.lights.OmniLight
import alternativa.tanks.utils.objectpool.Pool

class OmniStreamLightEffect(pool: Pool) : StreamLightEffect<OmniLight>(pool, OmniLight(0, 0f, 0f)) {
    fun init(positionProvider: PooledPositionProvider, startAnimation: LightAnimation, loopAnimation: LightAnimation) {
        this.positionProvider = positionProvider
        this.startTime = startAnimation.liveTime
        this.loopTime = loopAnimation.liveTime
        this.startAnimation = startAnimation
        this.loopAnimation = loopAnimation
        // Integer quarter of the loop time: a loop of 1000 gives 250.
        this.random = this.loopTime / 4
        this.starting = true
        this.currentTime = 0
        this.alive = true
        this.fading = false
        this.fadeTime = 0
    }
}
