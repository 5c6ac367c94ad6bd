/*
 * Supply HUD element for the drone, with its own activation and scheduling rules.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.engine3d.objects.text.FontTexturesRegistry
import alternativa.tanks.models.inventory.SupplyType
import alternativa.utils.resources.textures.GLTexture

class DroneHudElement(texture: GLTexture,
                      color: Int,
                      autoUse: GLTexture,
                      lightingGlowTexture: GLTexture,
                      lightingTextures: List<GLTexture>,
                      fontTexturesRegistry: FontTexturesRegistry,
                      enableScheduledText: Boolean
) : SupplyHudElement(SupplyType.DRONE,
        texture,
        color,
        autoUse,
        lightingGlowTexture,
        lightingTextures,
        fontTexturesRegistry,
        enableScheduledText) {

    /**
     * Activation needs a count that is not negative and zero lock bits, so count 0 with lockBits 0
     * gives true, while any nonzero lockBits gives false.
     */
    override fun canBeActivated() = count >= 0 && lockBits == 0

    /**
     * Always false, whatever the state.
     */
    override fun canBeScheduled() = false
}
