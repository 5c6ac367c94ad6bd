/*
 * Keeps a textured finger rectangle for tutorial hints, sized from the joystick radius and added
 * to or removed from the world on demand. init must run before initComponent, because both
 * lateinit fields are read there. The subscription made in initComponent keeps the size current
 * through onLayoutUpdate until destroyComponent unsubscribes.
 */
package alternativa.tanks.battle.tutorial

import alternativa.engine3d.objects.TexturedRect
import alternativa.engine3d.objects.setSize
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.services.hud.HudElementsParams
import alternativa.tanks.services.hud.params.JoystickParams
import alternativa.utils.resources.textures.GLTexture

class TutorialFinger : EntityComponent(), HudElementsParams.LayoutListener {
    private lateinit var joystickParams: JoystickParams
    lateinit var finger: TexturedRect
        private set

    //----------------------------------------------------------------------------------------------------------------------
    fun init(fingerTexture: GLTexture, joystickParams: JoystickParams) {
        finger = TexturedRect(fingerTexture)
        this.joystickParams = joystickParams
    }

    //----------------------------------------------------------------------------------------------------------------------
    override fun initComponent() {
        // Size is set here as well as on layout updates, so the finger is sized before the first
        // layout change arrives.
        joystickParams.subscribe(this)
        setSize()
    }

    //----------------------------------------------------------------------------------------------------------------------
    override fun destroyComponent() {
        joystickParams.unsubscribe(this)
    }

    //----------------------------------------------------------------------------------------------------------------------
    override fun onLayoutUpdate() {
        setSize()
    }

    //----------------------------------------------------------------------------------------------------------------------
    fun show() {
        world.addObject(finger)
    }

    //----------------------------------------------------------------------------------------------------------------------
    fun hide() {
        world.removeObject(finger)
    }

    //----------------------------------------------------------------------------------------------------------------------
    private fun setSize() {
        val scale = 2f
        val size = scale * joystickParams.joystickRadius
        finger.setSize(width = size, height = size / finger.texture.aspectRatio)
    }
}
