/*
 * Holds the sound resources for domination points in one mutable object. It is filled either field
 * by field after the no-argument constructor or all at once through the secondary constructor.
 * Every property except pointActivationSound is lateinit, so each must be assigned before it is
 * read, and toString reads all of them.
 */
package projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources

import alternativa.resources.types.SoundResource

/**
 * The empty primary constructor allows an instance to exist before any sound is set; until then,
 * reading any lateinit property throws UninitializedPropertyAccessException.
 */
open class DominationSounds() {

    lateinit var pointCaptureStartNegativeSound: SoundResource
    lateinit var pointCaptureStartPositiveSound: SoundResource

    lateinit var pointCaptureStopNegativeSound: SoundResource

    lateinit var pointCaptureStopPositiveSound: SoundResource

    lateinit var pointCapturedNegativeSound: SoundResource
    lateinit var pointCapturedPositiveSound: SoundResource

    lateinit var pointNeutralizedNegativeSound: SoundResource
    lateinit var pointNeutralizedPositiveSound: SoundResource

    /**
     * The only nullable sound: it defaults to null and may stay null, unlike the lateinit
     * properties, which have no usable default.
     */
    var pointActivationSound: SoundResource? = null

    lateinit var pointScoreDecreasingSound: SoundResource
    lateinit var pointScoreIncreasingSound: SoundResource

    /**
     * Delegates to the empty constructor first, then copies every argument into the property of
     * the same name, so an instance built here has no unset lateinit field and its toString cannot
     * throw.
     */
    constructor(
        pointActivationSound: SoundResource?,
        pointCaptureStartNegativeSound: SoundResource,
        pointCaptureStartPositiveSound: SoundResource,
        pointCaptureStopNegativeSound: SoundResource,
        pointCaptureStopPositiveSound: SoundResource,
        pointCapturedNegativeSound: SoundResource,
        pointCapturedPositiveSound: SoundResource,
        pointNeutralizedNegativeSound: SoundResource,
        pointNeutralizedPositiveSound: SoundResource,
        pointScoreDecreasingSound: SoundResource,
        pointScoreIncreasingSound: SoundResource
    ) : this() {
        this.pointActivationSound = pointActivationSound
        this.pointCaptureStartNegativeSound = pointCaptureStartNegativeSound
        this.pointCaptureStartPositiveSound = pointCaptureStartPositiveSound
        this.pointCaptureStopNegativeSound = pointCaptureStopNegativeSound
        this.pointCaptureStopPositiveSound = pointCaptureStopPositiveSound
        this.pointCapturedNegativeSound = pointCapturedNegativeSound
        this.pointCapturedPositiveSound = pointCapturedPositiveSound
        this.pointNeutralizedNegativeSound = pointNeutralizedNegativeSound
        this.pointNeutralizedPositiveSound = pointNeutralizedPositiveSound
        this.pointScoreDecreasingSound = pointScoreDecreasingSound
        this.pointScoreIncreasingSound = pointScoreIncreasingSound
    }

    /**
     * String concatenation prints a null pointActivationSound as null, but an unassigned lateinit
     * property throws here instead of printing.
     */
    override fun toString(): String =
        "DominationSounds [" +
                "pointActivationSound = " + pointActivationSound + " " +
                "pointCaptureStartNegativeSound = " + pointCaptureStartNegativeSound + " " +
                "pointCaptureStartPositiveSound = " + pointCaptureStartPositiveSound + " " +
                "pointCaptureStopNegativeSound = " + pointCaptureStopNegativeSound + " " +
                "pointCaptureStopPositiveSound = " + pointCaptureStopPositiveSound + " " +
                "pointCapturedNegativeSound = " + pointCapturedNegativeSound + " " +
                "pointCapturedPositiveSound = " + pointCapturedPositiveSound + " " +
                "pointNeutralizedNegativeSound = " + pointNeutralizedNegativeSound + " " +
                "pointNeutralizedPositiveSound = " + pointNeutralizedPositiveSound + " " +
                "pointScoreDecreasingSound = " + pointScoreDecreasingSound + " " +
                "pointScoreIncreasingSound = " + pointScoreIncreasingSound + " " +
                "]"

}
