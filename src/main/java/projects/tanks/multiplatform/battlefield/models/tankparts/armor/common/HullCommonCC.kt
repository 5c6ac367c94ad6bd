/*
 * Holds the constructor data of the hull-common model: textures for the destroyed hull, the stun
 * effect and the ultimate HUD indicator, death and stun sounds, a lighting effect entity, a mass
 * and an ultimate icon index. HullCommonModelBase registers a protocol codec for this class under
 * its model id, and Model<HullCommonCC> is typed on it. An instance comes from one of two
 * constructors. After the empty one, every lateinit field must be assigned before it is read. The
 * full one sets all eight fields at once, while mass and ultimateIconIndex otherwise stay 0.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.armor.common

import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity

/**
 * Объект модели HullCommonCC.
 *
 */
class HullCommonCC {
    /**
     * Поле deadColoring.
     *
     */
    lateinit var deadColoring: TextureResource

    /**
     * Поле deathSound.
     *
     */
    lateinit var deathSound: SoundResource

    /**
     * Поле lightingSFXEntity.
     *
     */
    lateinit var lightingSFXEntity: LightingSFXEntity

    /**
     * Поле mass.
     *
     */
    var mass: Float = 0.0f

    /**
     * Поле stunEffectTexture.
     *
     */
    lateinit var stunEffectTexture: TextureResource

    /**
     * Поле stunSound.
     *
     */
    lateinit var stunSound: SoundResource

    /**
     * Поле ultimateHudIndicator.
     *
     */
    lateinit var ultimateHudIndicator: TextureResource

    /**
     * Поле ultimateIconIndex.
     *
     */
    var ultimateIconIndex: Int = 0

    /**
     * Конструктор без параметров.
     *
     */
    constructor()

    /**
     * Конструктор.
     *
     * @param deadColoring поле
     * @param deathSound поле
     * @param lightingSFXEntity поле
     * @param mass поле
     * @param stunEffectTexture поле
     * @param stunSound поле
     * @param ultimateHudIndicator поле
     * @param ultimateIconIndex поле
     *
     */
    constructor(
        deadColoring: TextureResource,
        deathSound: SoundResource,
        lightingSFXEntity: LightingSFXEntity,
        mass: Float,
        stunEffectTexture: TextureResource,
        stunSound: SoundResource,
        ultimateHudIndicator: TextureResource,
        ultimateIconIndex: Int
    ) {
        // Assigns every field, so an object built this way can be read and printed at once.
        this.deadColoring = deadColoring
        this.deathSound = deathSound
        this.lightingSFXEntity = lightingSFXEntity
        this.mass = mass
        this.stunEffectTexture = stunEffectTexture
        this.stunSound = stunSound
        this.ultimateHudIndicator = ultimateHudIndicator
        this.ultimateIconIndex = ultimateIconIndex
    }

    /**
     * Reads all six lateinit fields, so on an object from the empty constructor it throws
     * UninitializedPropertyAccessException until each is set. Output looks like "HullCommonCC
     * [deadColoring = A deathSound = B ... ultimateIconIndex = 3 ]", with each value followed by
     * one space.
     */
    override fun toString(): String {
        return "HullCommonCC [" +
				
				"deadColoring = " +
				 this.deadColoring +
				" " + 
				
				"deathSound = " +
				 this.deathSound +
				" " + 
				
				"lightingSFXEntity = " +
				 this.lightingSFXEntity +
				" " + 
				
				"mass = " +
				 this.mass +
				" " + 
				
				"stunEffectTexture = " +
				 this.stunEffectTexture +
				" " + 
				
				"stunSound = " +
				 this.stunSound +
				" " + 
				
				"ultimateHudIndicator = " +
				 this.ultimateHudIndicator +
				" " + 
				
				"ultimateIconIndex = " +
				 this.ultimateIconIndex +
				" " + 
				
        "]"
    }
}
