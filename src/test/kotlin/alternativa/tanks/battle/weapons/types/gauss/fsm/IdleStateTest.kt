package alternativa.tanks.battle.weapons.types.gauss.fsm

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.WorldFrames
import alternativa.tanks.battle.modes.GameModeDM
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.weapons.CommonTargetingSystemComponent
import alternativa.tanks.battle.weapons.WeaponShotTest.FixedGunParams
import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.messages.WeaponEnabledMessage
import alternativa.tanks.battle.weapons.types.gauss.components.GaussWeapon
import alternativa.tanks.hostWorld
import alternativa.tanks.models.weapon.common.WeaponBuffedMessage
import alternativa.tanks.physics.TankBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.GaussCC

/**
 * The Gauss weapon's state machine, as GaussWeapon builds it, run by a World's frames: when its
 * idle state is entered and when a held trigger activates the weapon again.
 */
@RunWith(RobolectricTestRunner::class)
class IdleStateTest {
    private val world = hostWorld().also { it.createEntity { createComponent<GameModeDM>() } }
    private val frames = WorldFrames(world)

    @After
    fun closeWorld() {
        world.close()
    }

    @Test
    fun heldTriggerActivatesOnlyAfterThePauseThatFollowsABuff() {
        lateinit var trigger: WeaponTrigger
        val gauss = world.createEntity {
            trigger = createComponent<WeaponTrigger>()
            createComponent<TankComponent>()
            createComponent<FixedGunParams>()
            createComponent<TankBodyComponent> { tankBody = TankBody(Body(1f, Vector3(1f, 1f, 1f)), Vector3(1f, 1f, 1f)) }
            createComponent<CommonTargetingSystemComponent>()
            createComponent<GaussWeapon> { init(GaussCC(), 1000) }
        }
        var shots = 0
        gauss.on(ShotMessage::class) { shots++ }
        gauss.send(WeaponEnabledMessage)

        // Buffed, a held trigger fires a simple shot and the weapon goes to reload.
        gauss.send(WeaponBuffedMessage(true))
        trigger.pull()
        frames.run(100)
        assertEquals(1, shots)

        // The buff ends with the trigger still held: the reload ends and the weapon stays idle, so
        // releasing the trigger fires nothing.
        gauss.send(WeaponBuffedMessage(false))
        trigger.release()
        frames.run(100)
        assertEquals(1, shots)

        // Held again past the 200 ms pause, the weapon activates; the release fires a simple shot.
        trigger.pull()
        frames.run(200)
        trigger.release()
        frames.run(50)
        assertEquals(2, shots)
    }
}
