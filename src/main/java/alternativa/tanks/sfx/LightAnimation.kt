/*
 * Keyframe animation for a light, built from items that each give an intensity, a hex color
 * string, an attenuation range and a key time. The constructor copies the items into parallel
 * arrays indexed by key. updateByTime turns a time into a fractional key index, and for an omni
 * light it blends every property linearly between the two neighbouring keys. Key times are
 * expected to rise, and at least one key is needed because the last key is read directly.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.Light3D
import alternativa.engine3d.lights.OmniLight
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightEffectItem
import kotlin.math.ceil
import kotlin.math.floor

class LightAnimation(animation: List<LightEffectItem>) {

    private val frames: Int = animation.size
    private val intensity: Array<Float>
    private val color: Array<Int>
    private val attenuationBegin: Array<Float>
    private val attenuationEnd: Array<Float>
    private val time: Array<Float>

    init {
        val size = animation.size
        intensity = Array(size) { 0.0f }
        color = Array(size) { 0 }
        attenuationBegin = Array(size) { 0.0f }
        attenuationEnd = Array(size) { 0.0f }
        time = Array(size) { 0.0f }
        for (i in 0 until size) {
            val item = animation[i]

            intensity[i] = item.intensity
            // The "0x" prefix is dropped and the rest is parsed as base 16; a string that is not
            // hex throws here.
            color[i] = item.color.replace("0x", "").toInt(16)
            attenuationBegin[i] = item.attenuationBegin
            attenuationEnd[i] = item.attenuationEnd
            time[i] = item.time.toFloat()
        }
    }

    fun updateByTime(light: Light3D, currentTime: Int, maxTime: Int = -1) {
        // A positive maxTime stretches the animation to that length. For example, keys ending at
        // 1000 with maxTime 500 give mult 2, so currentTime 250 reads the key position at 500.
        val mult = if (maxTime > 0 && frames > 0) {
            time[frames - 1] / maxTime.toFloat()
        } else {
            1f
        }
        val currentTimeScaled = currentTime * mult
        val currentFrame = getFrameByTime(currentTimeScaled)
        updateByFrame(light, currentFrame)
    }

    private fun limitFrame(frame: Int): Int {
        return if (frame >= frames) frames - 1 else frame
    }

    private fun getFrameByTime(time: Float): Float {
        // At or past the last key the final frame is held. Otherwise the segment that contains the
        // time gives its index plus a fraction; keys at 0, 100 and 300 with time 200 give 1.5. A
        // time before the first key falls through to frame 0.
        if (time < this.time[frames - 1]) {
            for (i in 0..frames - 2) {
                val startTime = this.time[i]
                val endTime = this.time[i + 1]
                if (time >= startTime && time < endTime) {
                    return i.toFloat() + (time - startTime) / (endTime - startTime)
                }
            }
            return 0.0f
        }
        return frames - 1.0f
    }

    private fun updateOmniLight(frame: Float, light: OmniLight) {
        val frame1 = limitFrame(floor(frame.toDouble()).toInt())
        val frame2 = limitFrame(ceil(frame.toDouble()).toInt())
        // The fraction between the two keys; when floor and ceil land on the same key, every blend
        // returns that key's values.
        val mult = frame - frame1
        val intensity1 = intensity[frame1]
        val intensity2 = intensity[frame2]
        val color1 = color[frame1]
        val color2 = color[frame2]
        val attenuationBegin1 = attenuationBegin[frame1]
        val attenuationBegin2 = attenuationBegin[frame2]
        val attenuationEnd1 = attenuationEnd[frame1]
        val attenuationEnd2 = attenuationEnd[frame2]

        light.intensity = lerpNumber(intensity1, intensity2, mult)
        light.color = lerpColor(color1, color2, mult)
        light.attenuationBegin = lerpNumber(attenuationBegin1, attenuationBegin2, mult)
        light.attenuationEnd = lerpNumber(attenuationEnd1, attenuationEnd2, mult)
    }

    private fun updateByFrame(light: Light3D, frame: Float) {
        // Other light types are left unchanged.
        if (light is OmniLight) {
            updateOmniLight(frame, light)
        }
    }

    /**
     * The time of the last key, in milliseconds.
     */
    val liveTime: Int
        get() = time[frames - 1].toInt()

    /**
     * Each channel is taken as 0 to 255, blended as 0 to 1 and truncated when packed again, so
     * halfway between 0x000000 and 0x0000FF gives blue 127.
     */
    private fun lerpColor(a: Int, b: Int, delta: Float): Int {
        val aRed = a shr 16 and 0xff
        val bRed = b shr 16 and 0xff
        val red = lerpNumber(aRed / 255f, bRed / 255f, delta)
        val aGreen = a shr 8 and 0xff
        val bGreen = b shr 8 and 0xff
        val green = lerpNumber(aGreen / 255f, bGreen / 255f, delta)
        val aBlue = a and 0xff
        val bBlue = b and 0xff
        val blue = lerpNumber(aBlue / 255f, bBlue / 255f, delta)
        return (red * 255).toInt() shl 16 or ((green * 255).toInt() shl 8) or (blue * 255).toInt()
    }

    private fun lerpNumber(a: Float, b: Float, delta: Float): Float {
        return a + (b - a) * delta
    }

    companion object {
        /**
         * A single key at time 0 whose numbers are all zero and whose color is black, so liveTime
         * is 0 and every time maps to that key.
         */
        val EMPTY: LightAnimation = LightAnimation(listOf(
            LightEffectItem(0f, 0f, "0x000000", 0f, 0)
        ))
    }

}
