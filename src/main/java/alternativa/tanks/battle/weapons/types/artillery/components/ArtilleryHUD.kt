/*
 * Shows the artillery barrel's elevation in degrees on the tank HUD and tells the redux store when
 * to show or hide the weapon reload indicator. Charge, shot and weapon-disabled messages drive the
 * indicator. Battle add and remove messages register and unregister the per-frame tick. The HUD
 * elements are built lazily inside tick, once the camera is usable. After that, every tick
 * rewrites the angle text from the mount's interpolated elevation. destroyComponent releases the
 * HUD texture only if the elements were actually built.
 */
package alternativa.tanks.battle.weapons.types.artillery.components

import alternativa.ServiceDelegate
import alternativa.engine3d.objects.TexturedHudElement
import alternativa.engine3d.objects.alignCenterX
import alternativa.engine3d.objects.alignCenterY
import alternativa.engine3d.objects.text.TextElement
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.hud.FontTexturesComponent
import alternativa.tanks.battle.objects.tank.hud.TankHudComponent
import alternativa.tanks.battle.objects.tank.hud.TankHudTextures
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.types.artillery.messages.StartChargeMessage
import alternativa.tanks.entity.EntityComponent
import com.minofen.redux.Dispatchable
import com.minofen.redux.model.ReduxToModelGateway
import kotlin.math.roundToInt
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.ArtilleryCC
import tanks.client.lobby.redux.battle.TankState
import tanks.client.lobby.redux.battle.TankStateAction

class ArtilleryHUD : EntityComponent(), TickFunction {
    private val gateway: ReduxToModelGateway<TankState> by ServiceDelegate()

    private var artilleryCC: ArtilleryCC? = null
    private lateinit var tankHudComponent: TankHudComponent
    private lateinit var fontTextures: FontTexturesComponent
    private lateinit var artilleryElevatingBarrelMount: ArtilleryElevatingBarrelMount
    private lateinit var angleTextBackground: TexturedHudElement
    private lateinit var angleText: TextElement
    private var charging = false

    fun init(artilleryCC: ArtilleryCC) {
        this.artilleryCC = artilleryCC
    }

    override val tickGroup: TickGroup = TickGroup.EFFECTS

    public override fun initComponent() {
        tankHudComponent = entity.getComponent(TankHudComponent::class)
        fontTextures = entity.getComponent(FontTexturesComponent::class)
        artilleryElevatingBarrelMount = entity.getComponent(ArtilleryElevatingBarrelMount::class)

        // A disabled weapon and a fired shot both end a charge and show the reload indicator
        // again, while StartChargeMessage hides it.
        entity.on(WeaponDisabledMessage::class) {
            charging = false
            gateway.dispatch(TankStateAction.SetWeaponReloadVisible(true))
        }

        entity.on(StartChargeMessage::class) {
            charging = true
            gateway.dispatch(TankStateAction.SetWeaponReloadVisible(false))
        }

        entity.on(ShotMessage::class) {
            charging = false
            gateway.dispatch(TankStateAction.SetWeaponReloadVisible(true))
        }

        // Ticking runs only between entering and leaving the battle.
        entity.on(AddToBattleMessage::class) {
            world.addTickFunction(this)
        }

        entity.on(RemoveFromBattleMessage::class) {
            world.removeTickFunction(this)
        }
    }

    /**
     * Guards one-time element creation and decides whether destroyComponent has a texture to
     * release.
     */
    private var ready = false

    private fun createElements() {
        // While the camera's viewWidth equals 1f, creation is put off to a later tick.
        if (ready || world.camera.viewWidth == 1f) return
        ready = true
        val textures: TankHudTextures = tankHudComponent.textures
        // This get is paired with the release in destroyComponent.
        val textureResource = world.hudTexturesRegistry.get(textures.artilleryQuad)
        angleTextBackground = TexturedHudElement(textureResource)
        angleText = TextElement(fontTextures.fontTextures)
        angleText.setTextPaint(fontTextures.fontTextures.openSansBoldPaint)
        angleTextBackground.useNormalizedCoordinates = true
        angleText.useNormalizedCoordinates = true
        // The height is derived from the fixed width so the quad keeps the texture's proportions
        // on screen: aspectRatio 2 and camera aspect 1.6 give 0.0295 / 2 * 1.6 = 0.0236.
        val quadHeight = 0.0295f / textureResource.aspectRatio * world.camera.aspect
        angleTextBackground.width = 0.0295f
        angleTextBackground.height = quadHeight
        angleTextBackground.alignCenterX(0.6f)
        angleTextBackground.alignCenterY(0.33f)
        angleText.width = angleTextBackground.width
        // The text shares the quad's width and left edge, fills 65% of its height and is centred
        // vertically on it.
        angleText.height = angleTextBackground.height * 0.65f
        angleText.x = angleTextBackground.x
        angleText.alignCenterY(angleTextBackground)

        tankHudComponent.add(angleTextBackground)
        tankHudComponent.add(angleText)
    }

    public override fun destroyComponent() {
        // Unregisters here as well, so no tick can reach a destroyed component if no
        // RemoveFromBattleMessage arrived.
        world.removeTickFunction(this)
        if (ready) {
            val textures: TankHudTextures = tankHudComponent.textures
            world.hudTexturesRegistry.release(textures.artilleryQuad)
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        if (ready) {
            // radians to degrees
            val elevation = (artilleryElevatingBarrelMount.interpolatedElevation * 57.295776f).roundToInt()
            angleText.text = "$elevation°"
        } else {
            // A tick that creates the elements sets no text, so the angle first appears on the
            // following tick.
            createElements()
        }

    }
}
