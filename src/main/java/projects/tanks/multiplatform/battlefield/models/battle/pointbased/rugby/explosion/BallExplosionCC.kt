/*
 * Holds the resources for a ball explosion effect: a sound, an animated explosion texture, a
 * lighting entity and an animated smoke texture. As with the other parameter holders, the empty
 * constructor leaves all four lateinit fields unset, while the four-argument constructor fills
 * them.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby.explosion

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity

class BallExplosionCC() {
    lateinit var explosionSound: SoundResource
    lateinit var explosionTexture: MultiframeTextureResource
    lateinit var lightingSFXEntity: LightingSFXEntity
    /**
     * Despite its name, this holds the multiframe texture resource itself, not a numeric
     * identifier.
     */
    lateinit var smokeTextureId: MultiframeTextureResource

    constructor(
        explosionSound: SoundResource,
        explosionTexture: MultiframeTextureResource,
        lightingSFXEntity: LightingSFXEntity,
        smokeTextureId: MultiframeTextureResource
    ) : this() {
        this.explosionSound = explosionSound

        this.explosionTexture = explosionTexture

        this.lightingSFXEntity = lightingSFXEntity

        this.smokeTextureId = smokeTextureId

    }

    /**
     * Reads all four fields, so calling it before they are assigned throws instead of printing.
     */
    override fun toString(): String {
        var str = "BallExplosionCC ["
        str += "explosionSound = " + explosionSound + " "
        str += "explosionTexture = " + explosionTexture + " "
        str += "lightingSFXEntity = " + lightingSFXEntity + " "
        str += "smokeTextureId = " + smokeTextureId + " "
        return str + "]"
    }
}
