/*
 * Draws a target mark and a lock progress bar over the tank being locked onto. StartLockingMessage
 * stores the target id and switches on rendering, the mark and the bar. LockLost hides only the
 * bar, while LockFailed, StopAimingMessage and WeaponDisabledMessage hide all three. Each switch
 * is a changeNotifier property whose callback adds or removes the tick function or world object.
 * While the tick function is registered, tick moves the mark onto the target and fills the bar
 * from the weapon status. initComponent must run first, because tick reads the lateinit game mode
 * and weapon status.
 */
package alternativa.tanks.battle.weapons.types.striker.components

import alternativa.ServiceDelegate
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.modes.GameMode
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.weapons.aiming.messages.LockFailed
import alternativa.tanks.battle.weapons.aiming.messages.LockLost
import alternativa.tanks.battle.weapons.aiming.messages.StopAimingMessage
import alternativa.tanks.battle.weapons.components.WeaponStatus
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.types.striker.messages.StartLockingMessage
import alternativa.tanks.display.ProgressBar
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.changeNotifier
import android.graphics.Bitmap
import com.minofen.redux.model.ReduxToModelGateway
import tanks.client.android.ui.resource.EmbeddedResources
import tanks.client.lobby.redux.battle.TankState
import tanks.client.lobby.redux.battle.TankStateAction
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial

class StrikerHUD : EntityComponent(), TickFunction {

    private val gateway: ReduxToModelGateway<TankState> by ServiceDelegate()

    private lateinit var gameMode: GameMode
    /**
     * Stays 0 until the first StartLockingMessage arrives; tick looks the tank up by this id.
     */
    private var targetId: Long = 0
    private lateinit var weaponStatus: WeaponStatus

    private val texturesRegistry = TextureResourcesRegistry()
    private val targetMark = createTargetMark()
    private val progressBar = ProgressBar(80f, 14f, 0xff4444, 0).apply {
        onTop = true
    }

    override val tickGroup = TickGroup.AFTER_PHYSICS_1

    /**
     * Registering this component as a tick function is what drives tick, so tick only runs between
     * a lock start and hide.
     */
    private var render: Boolean by changeNotifier(false) {
        if (it) world.addTickFunction(this) else world.removeTickFunction(this)
    }
    private var showTargetMark: Boolean by changeNotifier(false) {
        if (it) world.addObject(targetMark) else world.removeObject(targetMark)
    }
    /**
     * Showing the lock bar hides the HUD reload indicator through the Redux gateway, and hiding
     * the bar makes the indicator visible again.
     */
    private var showLockProgress: Boolean by changeNotifier(false) {
        if (it) {
            world.addObject(progressBar)
            gateway.dispatch(TankStateAction.SetWeaponReloadVisible(false))
        } else {
            world.removeObject(progressBar)
            gateway.dispatch(TankStateAction.SetWeaponReloadVisible(true))
        }
    }

    override fun initComponent() {
        gameMode = world.getBaseGameMode()
        weaponStatus = entity.getComponent(WeaponStatus::class)

        entity.on(StartLockingMessage::class, 0, false, this::onStartLocking)

        // Losing lock removes only the bar. The mark stays visible and tick keeps moving it with
        // the target.
        entity.on(LockLost::class) { showLockProgress = false }
        entity.on(LockFailed::class) { hide() }

        entity.on(StopAimingMessage::class) { hide() }
        entity.on(WeaponDisabledMessage::class) { hide() }
    }

    override fun destroyComponent() {
        // Releases the texture taken from the registry in createTargetMark and detaches both
        // materials.
        texturesRegistry.release(targetMarkBitmap)
        targetMark.material = null
        progressBar.material = null
    }

    private fun createTargetMark(): Sprite3D {
        return Sprite3D(78f, 78f, SpriteMaterial(texturesRegistry.get(targetMarkBitmap))).apply {
            perspectiveScale = false
            onTop = true
        }
    }

    private fun onStartLocking(startLockingMessage: StartLockingMessage) {
        targetId = startLockingMessage.targetId
        render = true
        showTargetMark = true
        showLockProgress = true
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // If the target tank is not on the field, nothing is moved this tick, and the mark and bar
        // keep their last positions.
        val target = gameMode.tanksOnField.getTank(targetId) ?: return
        val pos = target.getComponent(TankPhysicsComponent::class).interpolatedPosition

        targetMark.setPosition(pos)

        if (showLockProgress) {
            // The bar fills as weaponStatus falls; for example, a status of 0.25 gives a progress
            // of 0.75.
            progressBar.progress = 1 - weaponStatus.weaponStatus

            // place the bar one unit in front of the target, towards the camera
            position.init(pos)
            val forwardAxis = world.camera.forwardAxis
            position.x += forwardAxis.x * -1f
            position.y += forwardAxis.y * -1f
            position.z += forwardAxis.z * -1f
            progressBar.setPosition(position)
        }
    }

    private fun hide() {
        render = false
        showTargetMark = false
        showLockProgress = false
    }

    companion object {
        /**
         * A bitmap provider for the embedded mark image, passed to the texture registry when the
         * mark is created and again when it is released.
         */
        private val targetMarkBitmap: () -> Bitmap =
            EmbeddedResources.getBitmapProvider(projects.tanks.battlefield.R.raw.striker_target_mark)

        // temp vars
        private val position = Vector3()
    }

}
