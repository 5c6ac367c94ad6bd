/*
 * One keyframe: the animated value at a point on the timeline.
 */
package alternativa.tanks.animations

data class AnimationKey(val time: Float, val value: Float)
