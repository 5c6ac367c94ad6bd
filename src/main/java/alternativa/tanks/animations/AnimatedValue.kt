package alternativa.tanks.animations

/**
 * Sink that a [KeyFrameAnimation] drives with the interpolated key value.
 */
interface AnimatedValue {
    fun setAnimatedValue(value: Float)
}
