/*
 * Sets up a bot's overhead title and hides it at long range. On start it sends a fixed title
 * configuration and makes the title follow a point 135 units above the turret root. While the
 * entity is in battle, each effects tick compares the camera's distance to the turret root with
 * ALLOWED_DISTANCE and sets the visible flag. The flag's setter sends a visibility lock message.
 */
package alternativa.tanks.battle.tutorial.bot

import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.display.usertitle.ProgressBarSkin
import alternativa.tanks.display.usertitle.component.UserTitleComponent
import alternativa.tanks.display.usertitle.component.UserTitleConfiguration
import alternativa.tanks.display.usertitle.messages.ConfigureUserTitleMessage
import alternativa.tanks.display.usertitle.messages.TitleVisibilityLockMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.changeNotifier

import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class BattleBotTitleConfigurator : EntityComponent(), TickFunction {
    override val tickGroup: TickGroup = TickGroup.EFFECTS
    private lateinit var turretSkin: CommonTurretSkinComponent
    /**
     * Assigning sends a lock of type VISIBILITY_LOCK_TYPE that is set whenever the title should be
     * hidden, so assigning false locks the title off.
     */
    private var visible: Boolean by changeNotifier(true) { value ->
        entity.send(TitleVisibilityLockMessage(VISIBILITY_LOCK_TYPE, !value))
    }

    override fun initComponent() {
        turretSkin = entity.getComponent<CommonTurretSkinComponent>()
        // Ticking only between the add and remove messages keeps the distance check off while the
        // bot is out of battle.
        entity.on<AddToBattleMessage> { world.addTickFunction(this) }
        entity.on<RemoveFromBattleMessage> { world.removeTickFunction(this) }
    }

    override fun startComponent() {
        val titleConfig = UserTitleConfiguration("", 1, 0, false, false, ProgressBarSkin.HEALTHBAR_DM, BattleTeam.NONE, false)
        entity.send(ConfigureUserTitleMessage(titleConfig))
        entity.getComponent<UserTitleComponent>().defaultPositionProvider = ::titlePositionProvider
    }

    /**
     * Writes into v instead of returning a vector: it overwrites v with the turret root position,
     * then raises z.
     */
    private fun titlePositionProvider(v: Vector3) {
        turretSkin.root.getPosition(v)
        v.z += 135f
    }

    override fun tick(time: Int, deltaMillis: Int) = adjustTitleVisibility()

    private fun adjustTitleVisibility() {
        val src = world.camera
        val dst = turretSkin.root
        val distance = dst.position.distance(src.position)
        // For example, a camera 7000 units away hides the title, and one 6999 units away shows it.
        if (distance >= ALLOWED_DISTANCE) {
            visible = false
        } else if (distance < ALLOWED_DISTANCE) {
            visible = true
        }
    }

    companion object {
        private const val VISIBILITY_LOCK_TYPE = 2
        private const val ALLOWED_DISTANCE = 7000f
    }
}
