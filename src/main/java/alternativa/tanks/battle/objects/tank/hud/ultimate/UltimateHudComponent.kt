/*
 * Drives the local tank's ultimate button on the HUD. initComponent pulls the charge, HUD and font
 * components from the same entity. It then builds the visual and a DeviceKey.ULTIMATE dispatcher
 * over an InputRect shared with the layout listener. Each tick pushes the rounded charge into the
 * visual. The enabled flag toggles visibility and pointer-input registration, while Show and Hide
 * messages add the visual to the HUD or remove it.
 */
package alternativa.tanks.battle.objects.tank.hud.ultimate

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.LocalUltimateComponent
import alternativa.tanks.battle.objects.tank.hud.FontTexturesComponent
import alternativa.tanks.battle.objects.tank.hud.InteractiveHudRect
import alternativa.tanks.battle.objects.tank.hud.TankHudComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.input.DeviceKey
import alternativa.tanks.input.InputRect
import alternativa.tanks.input.KeyDispatcher
import alternativa.tanks.services.hud.params.HudRectParams
import alternativa.utils.changeNotifier

class UltimateHudComponent : EntityComponent(), TickFunction {

    override val tickGroup = TickGroup.EFFECTS

    /**
     * The setter touches buttonVisual and buttonDispatcher, so enabled must not be set before
     * initComponent has created them.
     */
    var enabled: Boolean by changeNotifier(false) { value ->
        buttonVisual.visible = value
        if (value) {
            world.pointerInput.add(buttonDispatcher)
        } else {
            world.pointerInput.remove(buttonDispatcher)
        }
    }

    private lateinit var rectParams: HudRectParams
    private var ultimateIconIndex = 0

    /**
     * Call this before initComponent, which reads both values; if it is skipped, accessing the
     * lateinit rectParams throws and the icon index stays 0.
     */
    fun init(rectParams: HudRectParams, ultimateIconIndex: Int) {
        this.rectParams = rectParams
        this.ultimateIconIndex = ultimateIconIndex
    }

    private lateinit var localUltimate: LocalUltimateComponent
    private lateinit var tankHud: TankHudComponent
    private lateinit var fontTextures: FontTexturesComponent

    private lateinit var buttonVisual: UltimateHudElement
    /**
     * The same InputRect instance is handed to both the dispatcher and the layout listener, so
     * both work on one rectangle.
     */
    private val activationArea = InputRect()
    private lateinit var buttonDispatcher: KeyDispatcher

    private lateinit var layoutListener: InteractiveHudRect<UltimateHudElement>

    /**
     * Order matters here: tankHud must be assigned before createButtonVisual reads its textures,
     * and buttonVisual must exist before the dispatcher and layout listener are built.
     */
    override fun initComponent() {
        localUltimate = entity.getComponent(LocalUltimateComponent::class)
        tankHud = entity.getComponent(TankHudComponent::class)
        fontTextures = entity.getComponent(FontTexturesComponent::class)

        buttonVisual = createButtonVisual()
        buttonDispatcher = KeyDispatcher(world.input, DeviceKey.ULTIMATE, activationArea)
        layoutListener = InteractiveHudRect(buttonVisual, activationArea, rectParams)
        layoutListener.watchParams()

        // The visual starts on the HUD; the message handlers below later remove it or add it
        // again.
        tankHud.add(buttonVisual)
        entity.on(ShowUltimateButton::class, 0, false) {
            tankHud.add(buttonVisual)
        }
        entity.on(HideUltimateButton::class, 0, false) {
            tankHud.remove(buttonVisual)
        }
        world.addTickFunction(this)
    }

    private fun createButtonVisual(): UltimateHudElement {
        val textures = UltimateTextures(world.effectsTexturesRegistry, tankHud.textures.ultimate)
        return UltimateHudElement(fontTextures.fontTextures, textures, ultimateIconIndex)
    }

    /**
     * The visual receives the current time along with the charge.
     */
    override fun tick(time: Int, deltaMillis: Int) {
        buttonVisual.update(localUltimate.roundedCharge, time)
    }

    override fun destroyComponent() {
        world.removeTickFunction(this)
        tankHud.remove(buttonVisual)
        layoutListener.unwatchParams()
        // The dispatcher is registered only while enabled is true, so it is removed only in that
        // case.
        if (enabled) {
            world.pointerInput.remove(buttonDispatcher)
        }
    }
}
