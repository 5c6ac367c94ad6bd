/*
 * Shows the Shaft sniper reticle and highlights an enemy target while aiming. Aiming start and
 * stop messages toggle the visible flag. Its change handler calls show(). When aiming stops after
 * an aimed shot, the handler instead delays hide() by afterShotPause through deactivationTime, and
 * tick carries out that hide later. While registered as a tick function, the component rotates the
 * barrel direction by the interpolated aiming pitch and places the reticle along it. It also keeps
 * target highlighting and the Redux sniper-scope and has-target flags in step. hide() reverses
 * each step of show().
 */
package alternativa.tanks.battle.weapons.types.shaft.components

import alternativa.ServiceDelegate
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.isSameTeam
import alternativa.tanks.battle.objects.queries.GetTeam
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.hud.HideCenteringButton
import alternativa.tanks.battle.objects.tank.hud.ShowCenteringButton
import alternativa.tanks.battle.objects.tank.tankskin.HighlightType
import alternativa.tanks.battle.objects.tank.tankskin.SetHighlight
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.types.shaft.ShaftUtils
import alternativa.tanks.battle.weapons.types.shaft.messages.AimedShotMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StopAimingMessage
import alternativa.tanks.display.usertitle.messages.PopTitlePositionProviderMessage
import alternativa.tanks.display.usertitle.messages.PushTitlePositionProviderMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import alternativa.utils.changeNotifier

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shaft.ShaftCC

import tanks.client.lobby.redux.battle.TankState
import tanks.client.lobby.redux.battle.TankStateAction
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial

private const val RETICLE_SCALE = 1f

class ShaftHUD : EntityComponent(), TickFunction {

    override val tickGroup: TickGroup = TickGroup.EFFECTS

    private val gateway: ReduxToModelGateway<TankState> by ServiceDelegate()

    private val teamQuery = GetTeam()

    /**
     * Game time after which a delayed hide runs; it is used only while visible is false after an
     * aimed shot. With gameTime 10000 and afterShotPause 1000, the first tick with a time above
     * 11000 hides the HUD.
     */
    private var deactivationTime = 0

    private var visible by changeNotifier(false) {
        if (it) {
            show()
        } else {
            clearTarget()
            // After an aimed shot the reticle stays up for the pause instead of vanishing at once,
            // and the tick function stays registered to perform the hide.
            if (wasAimedShot) {
                wasAimedShot = false
                deactivationTime = world.gameTime + shaftCC.afterShotPause
            } else {
                hide()
            }
        }
    }

    /**
     * Set by AimedShotMessage and reset on each aiming start, so a shot from an earlier aim cannot
     * delay the next hide.
     */
    private var wasAimedShot = false

    private lateinit var gunParamsCalculator: GunParamsCalculator

    private lateinit var shaftAimingController: ShaftAimingController

    private lateinit var shaftTargetingSystem: ShaftTargetingSystem

    private lateinit var tankComponent: TankComponent

    private lateinit var shaftCC: ShaftCC

    private lateinit var outerReticle: Sprite3D

    /**
     * Stores the last target returned by the targeting system, even a teammate that was not
     * highlighted, so each change of target is handled only once.
     */
    private var highlightedTarget: BattleEntity? = null

    /**
     * Must run before the HUD is first shown, because show(), tick() and destroyComponent() all
     * use outerReticle, and the visibility handler reads shaftCC.
     */
    fun init(textureResourcesRegistry: TextureResourcesRegistry, shaftCC: ShaftCC) {
        this.shaftCC = shaftCC

        // Init reticle
        val textureResource = textureResourcesRegistry[shaftCC.reticleImage.data]
        val outerMaterial = SpriteMaterial(textureResource)

        outerReticle = ShaftUtils.createHudSprite(RETICLE_SCALE, RETICLE_SCALE, outerMaterial)
        outerReticle.renderStage = Renderer.Stage.HudIndicators
    }

    override fun initComponent() {
        tankComponent = entity.getComponent(TankComponent::class)
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        shaftAimingController = entity.getComponent(ShaftAimingController::class)
        shaftTargetingSystem = entity.getComponent(ShaftTargetingSystem::class)

        entity.on(StartAimingMessage::class) {
            wasAimedShot = false
            visible = true
        }
        entity.on(StopAimingMessage::class) {
            visible = false
        }
        entity.on(AimedShotMessage::class) {
            wasAimedShot = true
        }
    }

    override fun destroyComponent() {
        outerReticle.material = null
    }

    private fun show() {
        world.addTickFunction(this)
        world.addObject(outerReticle)
        entity.send(PushTitlePositionProviderMessage(titlePositionProvider))
        entity.send(HideCenteringButton)
        gateway.dispatch(TankStateAction.SetIsInSniperScope(true))
    }

    private fun hide() {
        world.removeTickFunction(this)
        world.removeObject(outerReticle)
        entity.send(PopTitlePositionProviderMessage)
        entity.send(ShowCenteringButton)
        clearTarget()
        gateway.dispatch(TankStateAction.SetIsInSniperScope(false))
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // Once visible is false the component is only waiting out the post-shot pause. It stops
        // updating when time passes deactivationTime, and hide() then unregisters the tick
        // function.
        if (!visible && time > deactivationTime) {
            hide()
            return
        }
        val barrelParams = gunParamsCalculator.getBarrelParams(0)
        // Builds a rotation about the barrel's elevation axis by the current aiming pitch, so the
        // reticle follows the aimed direction rather than the raw barrel direction.
        matrix.init(barrelParams.elevationAxis, shaftAimingController.interpolatedBarrelPitch)
        // Rotate the barrel direction by the aiming pitch
        val direction = barrelParams.direction
        // Matrix-vector product written out by hand into the shared scratch vector, so no new
        // vector is created each tick.
        barrelDirection.x = matrix.m00 * direction.x + matrix.m01 * direction.y + matrix.m02 * direction.z
        barrelDirection.y = matrix.m10 * direction.x + matrix.m11 * direction.y + matrix.m12 * direction.z
        barrelDirection.z = matrix.m20 * direction.x + matrix.m21 * direction.y + matrix.m22 * direction.z
        // With a 1920x1080 view the scale is min(1920, 1080) * 1 * 0.8 = 864.
        val size = getReticleScale()
        outerReticle.scale = size * 0.8f
        setOuterReticlePosition(barrelParams.barrelOrigin, barrelDirection)
        highlightTarget()
    }

    private fun getReticleScale(): Float {
        val camera = world.camera
        return Math.min(camera.viewWidth, camera.viewHeight) * RETICLE_SCALE
    }

    private fun setOuterReticlePosition(barrelOrigin: Vector3, barrelDirection: Vector3) {
        // Places the sprite just past the near clipping plane along the barrel; for example, with
        // nearClipping 10 the reticle sits 13 units from the barrel origin.
        val d = world.camera.nearClipping + 3
        val pos = reticlePosition.init(barrelOrigin)
        pos.x += barrelDirection.x * d
        pos.y += barrelDirection.y * d
        pos.z += d * barrelDirection.z
        outerReticle.setPosition(reticlePosition)
    }

    private fun highlightTarget() {
        val target = shaftTargetingSystem.target
        // Acts only when the target changes: it drops the old highlight and highlights the new
        // target only if it is on another team.
        if (target != highlightedTarget) {
            if (highlightedTarget != null) {
                highlightedTarget?.send(DISABLE_HIGHLIGHT)
            }
            var hasTarget = false
            if (target != null) {
                val targetTeam = teamQuery.send(target).team
                if (!targetTeam.isSameTeam(tankComponent.team)) {
                    target.send(ENABLE_HIGHLIGHT)
                    hasTarget = true
                }
            }
            // Dispatched on every change, with false when there is no target or the target is a
            // teammate.
            gateway.dispatch(TankStateAction.SetHasTarget(hasTarget))
            highlightedTarget = target
        }
    }

    /**
     * Called both when visibility turns off and in hide(); the null check keeps the second call
     * from dispatching again.
     */
    private fun clearTarget() {
        if (highlightedTarget != null) {
            highlightedTarget?.send(DISABLE_HIGHLIGHT)
            gateway.dispatch(TankStateAction.SetHasTarget(false))
            highlightedTarget = null
        }
    }

    /**
     * Writes a point nearClipping + 1 in front of the camera and 50 units down along its up axis,
     * so player titles are drawn there while the scope is shown.
     */
    private val titlePositionProvider: (out: Vector3) -> Unit = {
        val camera = world.camera
        val distance = camera.nearClipping + 1
        val pos = it.init(camera.position)
        val forwardAxis = camera.forwardAxis
        pos.x += forwardAxis.x * distance
        pos.y += forwardAxis.y * distance
        pos.z += distance * forwardAxis.z
        val upAxis = camera.upAxis
        pos.x += upAxis.x * -50f
        pos.y += upAxis.y * -50f
        pos.z += upAxis.z * -50f
    }

    companion object {
        /**
         * Scratch objects shared by all instances and overwritten on every tick, so they hold no
         * state between calls.
         */
        private val matrix = Matrix3()
        private val barrelDirection = Vector3()
        private val reticlePosition = Vector3()

        private val ENABLE_HIGHLIGHT = SetHighlight(HighlightType.Target, true)
        private val DISABLE_HIGHLIGHT = SetHighlight(HighlightType.Target, false)
    }
}
