/*
 * Places a textured element built from the texture exactly over its layout rectangle on each
 * layout update, with no inset; visual is public so callers can add it to a scene.
 */
package alternativa.tanks.battle.objects.tank.hud.hpbar

import alternativa.engine3d.objects.TexturedHudElement
import alternativa.engine3d.objects.setPosition
import alternativa.engine3d.objects.setSize
import alternativa.tanks.battle.input.HudElementParamsListener
import alternativa.tanks.services.hud.params.HudRectParams
import alternativa.utils.resources.textures.GLTexture

class HealthBarBackground(texture: GLTexture, params: HudRectParams) : HudElementParamsListener<HudRectParams>(params) {
    val visual = TexturedHudElement(texture)

    override fun onLayoutUpdate() {
        visual.setPosition(params.x, params.y)
        visual.setSize(params.width, params.height)
    }
}
