/*
 * Holds the constructor data of the tank explosion model: three multiframe textures, for the
 * explosion, the shock wave and the smoke. TankExplosionModelBase registers a protocol codec for
 * this class under its model id. After the empty constructor, all three lateinit fields must be
 * assigned before being read.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.armor.explosion

import alternativa.resources.types.MultiframeTextureResource

/**
 * Объект модели TankExplosionCC.
 *
 */
class TankExplosionCC {
    /**
     * Поле explosionTexture.
     *
     */
    lateinit var explosionTexture: MultiframeTextureResource

    /**
     * Поле shockWaveTexture.
     *
     */
    lateinit var shockWaveTexture: MultiframeTextureResource

    /**
     * Поле smokeTextureId.
     *
     */
    lateinit var smokeTextureId: MultiframeTextureResource

    /**
     * Конструктор без параметров.
     *
     */
    constructor()

    /**
     * Конструктор.
     *
     * @param explosionTexture поле
     * @param shockWaveTexture поле
     * @param smokeTextureId поле
     *
     */
    constructor(
        explosionTexture: MultiframeTextureResource,
        shockWaveTexture: MultiframeTextureResource,
        smokeTextureId: MultiframeTextureResource
    ) {
        this.explosionTexture = explosionTexture
        this.shockWaveTexture = shockWaveTexture
        this.smokeTextureId = smokeTextureId
    }

    /**
     * Reads all three lateinit fields, so it throws UninitializedPropertyAccessException while any
     * is unset. Each value is followed by one space before the closing bracket.
     */
    override fun toString(): String {
        return "TankExplosionCC [" +
				
				"explosionTexture = " +
				 this.explosionTexture +
				" " + 
				
				"shockWaveTexture = " +
				 this.shockWaveTexture +
				" " + 
				
				"smokeTextureId = " +
				 this.smokeTextureId +
				" " + 
				
        "]"
    }
}
