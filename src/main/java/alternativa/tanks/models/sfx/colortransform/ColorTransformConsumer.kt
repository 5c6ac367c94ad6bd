package alternativa.tanks.models.sfx.colortransform

import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.colortransform.struct.ColorTransformStruct

/**
 * A key point of a stream weapon particle's colour over its life: at time [ColorTransformStruct.t]
 * (0..1) the multipliers and offsets of each channel.
 */
typealias ColorTransformEntry = ColorTransformStruct

/**
 * A weapon SFX model that takes the colour key points of its stream particles.
 */
interface ColorTransformConsumer {
    fun initColorTransform(entries: List<ColorTransformEntry>)
}
