/*
 * Holds per-channel colour multipliers and offsets that default to the identity: multiply by 1 and
 * add 0. Both methods change the receiver in place and leave their argument untouched.
 */
package alternativa.geom

data class ColorTransform(
    var redMultiplier: Float = 1.0f,
    var greenMultiplier: Float = 1.0f,
    var blueMultiplier: Float = 1.0f,
    var alphaMultiplier: Float = 1.0f,
    var redOffset: Float = 0.0f,
    var greenOffset: Float = 0.0f,
    var blueOffset: Float = 0.0f,
    var alphaOffset: Float = 0.0f) {

    /**
     * Combines by multiplying multipliers and adding offsets, channel by channel. For example, red
     * multiplier 0.5 with offset 10, concatenated with multiplier 2 and offset 5, gives multiplier
     * 1.0 and offset 15.
     */
    fun concat(second: ColorTransform) {
        redMultiplier *= second.redMultiplier
        greenMultiplier *= second.greenMultiplier
        blueMultiplier *= second.blueMultiplier
        alphaMultiplier *= second.alphaMultiplier
        redOffset += second.redOffset
        greenOffset += second.greenOffset
        blueOffset += second.blueOffset
        alphaOffset += second.alphaOffset
    }

    fun copyFrom(other: ColorTransform) {
        redMultiplier = other.redMultiplier
        greenMultiplier = other.greenMultiplier
        blueMultiplier = other.blueMultiplier
        alphaMultiplier = other.alphaMultiplier
        redOffset = other.redOffset
        greenOffset = other.greenOffset
        blueOffset = other.blueOffset
        alphaOffset = other.alphaOffset
    }
}
