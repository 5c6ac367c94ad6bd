/*
 * Shows a movement-joystick hint: four arrows pulse in and out around the joystick circle while
 * the tutorial finger slides up and down above the knob. The Show and Hide events only set
 * enabled, and its changeNotifier calls start or stop. start registers the tick, adds the arrows
 * and sets up the finger, and stop undoes this. Every tick recomputes all positions from
 * joystickParams, so the hint follows layout changes. init must run before the show event.
 */
package alternativa.tanks.battle.tutorial

import alternativa.engine3d.objects.TexturedRect
import alternativa.engine3d.objects.setPosition
import alternativa.engine3d.objects.setSize
import alternativa.math.mapValue
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.services.hud.params.JoystickParams
import alternativa.utils.changeNotifier
import alternativa.utils.resources.textures.GLTexture
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

class ChassisControlHint : EntityComponent(), TickFunction {
    override val tickGroup = TickGroup.EFFECTS

    private lateinit var arrows: Array<Arrow>
    private lateinit var tutorialFinger: TutorialFinger
    private lateinit var joystickParams: JoystickParams

    private var enabled by changeNotifier(false) { enabled ->
        if (enabled) start() else stop()
    }

    fun init(
            joystickParams: JoystickParams,
            arrowTexture: GLTexture
    ) {
        this.joystickParams = joystickParams

        // Arrow i is drawn rotated by i·π/2, but it is placed along i·π/2 − π/2. Arrow 0 therefore
        // lies along −π/2, arrow 1 along 0, and so on, a quarter turn behind its texture rotation.
        arrows = Array(4) { index ->
            val direction = PI.toFloat() / 2 * index
            Arrow(rect = TexturedRect(arrowTexture, 0.5f, 0.5f, direction), direction = direction - PI.toFloat() / 2)
        }
    }

    override fun initComponent() {
        tutorialFinger = entity.getComponent(TutorialFinger::class)

        with(entity) {
            on<ShowChassisControlHint> { enabled = true }
            on<HideChassisControlHint> { enabled = false }
        }
    }

    private fun start() {
        world.addTickFunction(this)
        arrows.forEach { world.addObject(it.rect) }
        tutorialFinger.finger.run {
            originX = 0.75f
            originY = 0f
            mirrorX = true
        }
        tutorialFinger.show()
    }

    private fun stop() {
        world.removeTickFunction(this)
        arrows.forEach { world.removeObject(it.rect) }
        tutorialFinger.hide()
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // distance is the knob's travel range. It serves as the arrow size and as the base of the
        // pulse. For example, joystickRadius 100 and knobRadius 40 give 60×60 arrows whose centres
        // swing between 94 and 106 from the joystick centre.
        val distance = joystickParams.joystickRadius - joystickParams.knobRadius
        // Pulsing offset with a period of two seconds
        val arrowSize = distance / 10 * sin(time * 0.003141593f)
        val arrowDistance = joystickParams.joystickRadius + arrowSize

        arrows.forEach { (rect, direction) ->
            rect.run {
                setSize(distance, distance)
                setPosition(
                        joystickParams.joystickPosition.x + cos(direction) * arrowDistance,
                        joystickParams.joystickPosition.y + sin(direction) * arrowDistance
                )
            }
        }
        updateFinger(time)
    }

    private fun updateFinger(time: Int) {
        tutorialFinger.finger.run {
            setPosition(
                    joystickParams.joystickPosition.x,
                    getFingerY(time)
            )
        }
    }

    /**
     * The sine uses the same two-second period as the arrow pulse, so the finger moves in step
     * with it. The value in [-1, 1] goes to mapValue with bounds joystickY − 0.75·knobRadius for
     * −1 and joystickY − joystickRadius for +1. With y 200, knobRadius 40 and joystickRadius 100,
     * the bounds are 170 and 100.
     */
    private fun getFingerY(time: Int): Float {
        val radius = 0.75f * joystickParams.knobRadius
        return mapValue(
                sin(time * 0.003141593f),
                -1f, +1f,
                joystickParams.joystickPosition.y - radius,
                joystickParams.joystickPosition.y - joystickParams.joystickRadius
        )
    }

    /**
     * direction is the placement angle in radians, read through destructuring in tick.
     */
    private data class Arrow(val rect: TexturedRect, val direction: Float)
}
