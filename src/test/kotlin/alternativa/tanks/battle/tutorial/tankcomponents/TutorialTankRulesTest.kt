/*
 * Builds tutorial tanks on a World from hostWorld, sends them hit, bonus and battle messages, and
 * reads back their health, state, speed targets and the messages they emit. Each TutorialTank
 * wraps one entity and a physics body that points back to it, so a TankHitMessage sent from one
 * tank's entity with another's body lands on that other tank. Kills are caught on a GameModeDM
 * entity created before any tank. Timed bonuses expire only on World ticks, so those tests call
 * world.startTicking and then runWorld, which drives frames through the paused choreographer on
 * the main looper. Hit and kill tests send their messages and read the results at once.
 */
package alternativa.tanks.battle.tutorial.tankcomponents

import alternativa.tanks.hostWorld
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.World
import alternativa.tanks.battle.modes.GameModeDM
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.SimpleValueSmoother
import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.battle.objects.tank.components.MaxSpeedSmootherComponent
import alternativa.tanks.battle.objects.tank.components.MaxTurnSpeedSmootherComponent
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.EffectStoppedMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.messages.SetHealthMessage
import alternativa.tanks.battle.objects.tank.messages.SetMaxHealthMessage
import alternativa.tanks.battle.tutorial.bonuses.ApplyBonusEffect
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.inventory.SupplyType
import alternativa.tanks.models.tank.damageindicator.DamageMessage
import android.os.Looper
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSystemClock
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.BonusesType
import projects.tanks.multiplatform.battlefield.models.user.damageindicator.DamageIndicatorType

/**
 * The offline tutorial's tanks as TutorialTanksFactory builds them: each one shoots with a fixed
 * damage, takes hits into its own health, reports a kill to the game mode, and applies the bonuses
 * it picks up for their time, counted in the World's own ticks.
 */
@RunWith(RobolectricTestRunner::class)
class TutorialTankRulesTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own World, and closeWorld
     * ends it.
     */
    private val world = hostWorld()
    /**
     * Every KillEvent the game mode entity sees, in order; the kill test checks there is exactly
     * one per kill.
     */
    private val kills = ArrayList<KillEvent>()

    init {
        // Kills are reported to the game mode, so this listener sits on the GameModeDM entity and
        // not on either tank.
        world.createEntity { createComponent<GameModeDM>() }.on(KillEvent::class) { kills.add(it) }
    }

    @After
    fun closeWorld() = world.close()

    /** A living tutorial tank of 1000 health, speed 10 and turn speed 2, with what it was shown. */
    private inner class TutorialTank(player: Boolean = false) {
        // Indicator type and amount of each DamageMessage on this tank's entity; the first test
        // shows that only the player's hits add to it.
        val damageShown = ArrayList<Pair<DamageIndicatorType, Int>>()
        // Supply type of each EffectStoppedMessage, one entry per effect that ended, however many
        // pickups fed it.
        val effectsStopped = ArrayList<SupplyType>()
        lateinit var health: HealthComponent
        lateinit var tank: TankComponent
        // Nitro raises this smoother's targetValue, and the nitro's end or a removal from battle
        // puts it back.
        lateinit var speed: SimpleValueSmoother
        lateinit var turnSpeed: SimpleValueSmoother
        val entity: BattleEntity = world.createEntity {
            // The LocalTank tag marks the player's tank; damage is shown for its hits on the bot,
            // never for the bot's hits on it.
            if (player) tag = "LocalTank"
            tank = createComponent<TankComponent> { init(1) }
            health = createComponent<HealthComponent>()
            // A targetValue of 10 is the base speed that the nitro test expects doubled to 20 and
            // then restored; the turn smoother does the same with 2 and 4.
            createComponent<MaxSpeedSmootherComponent> { init(SimpleValueSmoother(1f, targetValue = 10f).also { speed = it }) }
            createComponent<MaxTurnSpeedSmootherComponent> { init(SimpleValueSmoother(1f, targetValue = 2f).also { turnSpeed = it }) }
            createComponent<BonusEffectApplier>()
            createComponent<TargetWeaponHitApplier>()
            createComponent<ShooterWeaponHitApplier>()
        }
        // The hit names its target by this body, and the body's tank field leads back to this
        // entity.
        val body = Body(1f, Vector3(100f, 100f, 100f)).also { it.tank = entity }

        init {
            entity.on(DamageMessage::class) { damageShown.add(Pair(it.indicatorType, it.damageAmount)) }
            entity.on(EffectStoppedMessage::class) { effectsStopped.add(it.supplyType) }
            // Max health, health and the ACTIVE state together start each test from a living tank
            // of 1000.
            entity.send(SetMaxHealthMessage(1000f))
            entity.send(SetHealthMessage[1000f])
            entity.send(ClientTankStateMessage[ClientTankState.ACTIVE])
        }

        // In these tests each such hit takes 400 off the target.
        fun shoot(target: TutorialTank) =
            entity.send(TankHitMessage.get(Vector3(), Vector3(1f, 0f, 0f), 100f, target.body))

        fun pickUp(bonus: BonusesType) = entity.send(ApplyBonusEffect(bonus))
    }

    /** Moves the clock on by [ms] and lets the World run the frame that is then due. */
    private fun runWorld(ms: Long) {
        // The frames wait for the clock rather than move it, one due every 10 ms.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(10))
        // The ticker's start, posted, asks for its first frame before the clock moves: that frame
        // is then due. Asked for after, the World would not tick, and its time would stay 0 though
        // its clock counts from the sandbox's first use, an earlier test's clock.
        shadowOf(Looper.getMainLooper()).idle()
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms))
        // Lets the frame that the advanced clock has made due run, and with it the World tick that
        // counts bonus time.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aHitLowersHealthAndOnlyThePlayersHitsShowDamage() {
        val player = TutorialTank(player = true)
        val bot = TutorialTank()

        player.shoot(bot)
        bot.shoot(player)

        // Both tanks start at 1000 and take one hit of 400 each.
        assertEquals(600f, bot.health.health, 0f)
        assertEquals(600f, player.health.health, 0f)
        // Only the bot's list has an entry, from the player's shot; the bot's shot on the player
        // shows nothing.
        assertEquals(listOf(Pair(DamageIndicatorType.NORMAL, 400)), bot.damageShown)
        assertEquals(emptyList<Pair<DamageIndicatorType, Int>>(), player.damageShown)
        assertEquals(emptyList<KillEvent>(), kills)
    }

    @Test
    fun theHitThatEmptiesHealthKillsOnceAndLaterHitsAreIgnored() {
        val player = TutorialTank(player = true)
        val bot = TutorialTank()

        // 1000 - 3 * 400 goes below zero: health stops at 0 and that counts as the kill.
        repeat(3) { player.shoot(bot) }
        assertEquals(0f, bot.health.health, 0f)
        // A health of 0 puts the tank in the DEAD state.
        assertEquals(ClientTankState.DEAD, bot.tank.state)
        assertEquals(1, kills.size)
        assertSame(player.entity, kills[0].shooter)
        assertSame(bot.entity, kills[0].target)
        // The killing hit is shown as FATAL with the full 400, not the 200 that was left before
        // it.
        assertEquals(Pair(DamageIndicatorType.FATAL, 400), bot.damageShown.last())

        // A fourth hit on the dead tank adds no kill and no damage entry, so the list keeps its
        // three.
        player.shoot(bot)
        assertEquals(1, kills.size)
        assertEquals(3, bot.damageShown.size)
    }

    @Test
    fun damageUpAndArmorUpLastTwentySecondsOfWorldTime() {
        val player = TutorialTank(player = true)
        val bot = TutorialTank()
        // Bonus time counts in World ticks, so the World must tick; runWorld(100) gets the frames
        // going before the pickup.
        world.startTicking()
        runWorld(100)

        player.pickUp(BonusesType.DAMAGE_UP)
        player.shoot(bot)
        // DAMAGE_UP doubles 400 to 800, and 1000 - 800 = 200.
        assertEquals("doubled damage", 200f, bot.health.health, 0f)

        bot.entity.send(SetHealthMessage[1000f])
        bot.pickUp(BonusesType.ARMOR_UP)
        player.shoot(bot)
        // After the refill to 1000, ARMOR_UP halves the 800 to 400, and 1000 - 400 = 600.
        assertEquals("doubled damage, halved by the armor", 600f, bot.health.health, 0f)

        // 20.5 s passes the 20 s of both bonuses, so the next hit is a plain 400 with no armor.
        runWorld(20_500)
        bot.entity.send(SetHealthMessage[1000f])
        player.shoot(bot)
        assertEquals(600f, bot.health.health, 0f)
        // Each tank reports the end of its own effect only.
        assertEquals(listOf(SupplyType.DOUBLE_DAMAGE), player.effectsStopped)
        assertEquals(listOf(SupplyType.DOUBLE_ARMOR), bot.effectsStopped)
    }

    @Test
    fun nitroDoublesTheSpeedsOnceAndASecondNitroOnlyExtendsIt() {
        val player = TutorialTank(player = true)
        world.startTicking()
        runWorld(100)

        player.pickUp(BonusesType.NITRO)
        // NITRO doubles both targets: speed 10 to 20, turn speed 2 to 4.
        assertEquals(20f, player.speed.targetValue, 0f)
        assertEquals(4f, player.turnSpeed.targetValue, 0f)

        runWorld(15_000)
        // This pickup comes about 15 s into the first nitro's 20 s.
        player.pickUp(BonusesType.NITRO)
        assertEquals("no stacking", 20f, player.speed.targetValue, 0f)

        // Past the first nitro's 20 seconds, within the second's.
        runWorld(10_000)
        // At about 25 s the first nitro's 20 s are over, yet the speed holds, because the second
        // pickup pushed the end out to about 35 s.
        assertEquals(20f, player.speed.targetValue, 0f)
        runWorld(10_500)
        // At about 35.6 s the extended nitro is over, and both targets are back at 10 and 2.
        assertEquals(10f, player.speed.targetValue, 0f)
        assertEquals(2f, player.turnSpeed.targetValue, 0f)
        // A single NITRO entry: the two pickups made one effect.
        assertEquals(listOf(SupplyType.NITRO), player.effectsStopped)
    }

    @Test
    fun leavingTheBattleEndsTheNitroAndFirstAidRefillsHealth() {
        val player = TutorialTank(player = true)
        val bot = TutorialTank()

        player.pickUp(BonusesType.NITRO)
        // No ticking is needed: removal from battle ends the nitro at once, restoring speed 10 and
        // reporting the effect stopped.
        player.entity.send(RemoveFromBattleMessage)
        assertEquals(10f, player.speed.targetValue, 0f)
        assertEquals(listOf(SupplyType.NITRO), player.effectsStopped)

        bot.shoot(player)
        // The bot's hit left 600; FIRST_AID brings health back to the full 1000.
        player.pickUp(BonusesType.FIRST_AID)
        assertEquals(1000f, player.health.health, 0f)
    }

    /**
     * CRYSTAL is not among the bonuses the tutorial applies, and applying it throws
     * IllegalArgumentException.
     */
    @Test(expected = IllegalArgumentException::class)
    fun aBonusTheTutorialDoesNotKnowIsRefused() {
        TutorialTank().pickUp(BonusesType.CRYSTAL)
    }
}
