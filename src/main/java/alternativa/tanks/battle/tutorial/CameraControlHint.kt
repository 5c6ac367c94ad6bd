/*
 * Shows a camera-control hint: on ShowCameraControlHint the component registers itself for ticks,
 * adds the arrows image to the world and shows the tutorial finger, and HideCameraControlHint
 * reverses all three. Each tick places the arrows at three quarters of the view width and 60% of
 * its height and swings the finger around that point. init must run before the show event, because
 * start adds the arrows it creates.
 */
package alternativa.tanks.battle.tutorial

import alternativa.engine3d.objects.TexturedRect
import alternativa.engine3d.objects.setPosition
import alternativa.engine3d.objects.setSize
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.services.hud.params.JoystickParams
import alternativa.utils.resources.textures.GLTexture
import kotlin.math.sin

class CameraControlHint : EntityComponent(), TickFunction {
    override val tickGroup = TickGroup.EFFECTS

    private lateinit var arrows: TexturedRect
    private lateinit var tutorialFinger: TutorialFinger
    private lateinit var joystickParams: JoystickParams

    fun init(arrowsTexture: GLTexture, joystickParams: JoystickParams) {
        arrows = TexturedRect(arrowsTexture, 0.5f, 0.5f)
        this.joystickParams = joystickParams
    }

    override fun initComponent() {
        tutorialFinger = entity.getComponent(TutorialFinger::class)

        with(entity) {
            on<ShowCameraControlHint> { start() }
            on<HideCameraControlHint> { stop() }
        }
    }

    private fun start() {
        world.addTickFunction(this)
        world.addObject(arrows)
        // The finger's origin and mirroring are set again on every start because other hints, such
        // as ChassisControlHint, give the TutorialFinger component different values.
        tutorialFinger.finger.run {
            originX = 0.25f
            originY = 0.15f
            mirrorX = false
        }
        tutorialFinger.show()
    }

    private fun stop() {
        world.removeTickFunction(this)
        world.removeObject(arrows)
        tutorialFinger.hide()
    }

    override fun tick(time: Int, deltaMillis: Int) {
        val camera = world.camera
        val x = camera.viewWidth * 0.75f
        val y = camera.viewHeight * 0.6f

        arrows.run {
            // Size and position are recomputed each tick, so they follow view resizes. The height
            // is one sixth of the view height and the width keeps the texture's aspect ratio, so a
            // 720-pixel-high view gives arrows 120 high.
            val height = camera.viewHeight / 6f
            setSize(height * texture.aspectRatio, height)
            setPosition(x, y)
        }

        // The swing amplitude is a tenth of the finger's own width. At time 500 the sine reaches 1
        // and the finger sits width/10 to the right of x. At 1500 it sits the same distance to the
        // left. Its y stays fixed.
        tutorialFinger.finger.run {
            // Swings horizontally with a period of two seconds
            val fingerX = x + width / 10 * sin(time * 0.003141593f)
            val fingerY = y
            setPosition(fingerX, fingerY)
        }
    }
}
