/*
 * Entity component holding a font texture registry that is set through init.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.engine3d.objects.text.FontTexturesRegistry
import alternativa.tanks.entity.EntityComponent

class FontTexturesComponent : EntityComponent() {

    /**
     * Reading this before init throws UninitializedPropertyAccessException.
     */
    lateinit var fontTextures : FontTexturesRegistry

    fun init(fontTexturesRegistry : FontTexturesRegistry) {
        this.fontTextures = fontTexturesRegistry
    }
}
