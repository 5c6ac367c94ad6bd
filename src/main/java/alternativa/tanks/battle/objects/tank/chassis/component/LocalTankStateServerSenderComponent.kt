/*
 * Decides, after each physics step, when to send the local tank's state to the server, and reports
 * the vertical velocity of each penetrated body to the sender. A send happens at once when a
 * high-priority check fires, after a control change or a queued correction once the regular
 * interval has passed, or after the low-priority interval if the state has drifted from the last
 * send. A full-state correction message sends at once. Each send stores the time, state, contact
 * flag and energy as the baseline that later checks compare against, and clears both pending
 * flags. init must run before the first physics step or message, because serverSender is lateinit.
 */
package alternativa.tanks.battle.objects.tank.chassis.component

import alternativa.math.Vector3
import alternativa.physics.BodyState
import alternativa.tanks.battle.PostPhysicsController
import alternativa.tanks.battle.modes.GameMode
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.queries.PhysicsStateQuery
import alternativa.tanks.battle.objects.tank.chassis.ITankPhysicsServerSender
import alternativa.tanks.battle.objects.tank.chassis.message.ChassisControlHasChanged
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.objects.tank.messages.QueueForStateCorrectionMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.tank.TankStateUtils
import alternativa.tanks.models.weapon.shared.MarginalCollider
import alternativa.tanks.physics.SweptSphereTest
import alternativa.tanks.physics.TankBody
import projects.tanks.multiplatform.battlefield.types.TankState
import kotlin.math.abs

/**
 * Component that sends the state of the local tank to the server.
 */
class LocalTankStateServerSenderComponent : EntityComponent(), PostPhysicsController {
    companion object {
        /**
         * These intervals are compared against differences of world.physicsTime, not wall-clock
         * time.
         */
        private const val REGULAR_PRIORITY_SEND_INTERVAL_MS = 329
        private const val LOW_PRIORITY_SEND_INTERVAL_MS = 2000
        private const val MAX_DISTANCE = 500f
        /**
         * Kept squared so the XY check needs no square root: 500 * 500 = 250000.
         */
        private const val MAX_DISTANCE_SQUARED = MAX_DISTANCE * MAX_DISTANCE
        private const val MAX_DISTANCE_Z = 200f
        private const val PENETRATION_PREVENTION_INTERVAL_MSEC = 1000f
        /**
         * Compared with the rise in getEnergy, which has no mass term.
         */
        private const val SIGNIFICANT_ENERGY_DELTA = 300000f
        private const val COLLISION_PREDICTION_TIME_SEC = 2f

        /**
         * Shared by every instance and overwritten by each tank.send, so its fields must be read
         * right after the send that filled them.
         */
        private val physicsStateQuery = PhysicsStateQuery()
    }

    val tankBody: TankBody get() = tankPhysicsComponent.tankBody

    private val sentDeltaTime get() = world.physicsTime - lastSentTime

    private lateinit var gameMode: GameMode
    private lateinit var serverSender: ITankPhysicsServerSender
    private lateinit var tankPhysicsComponent: TankPhysicsComponent
    private lateinit var speedCharacteristics: SpeedCharacteristicsComponent

    /**
     * Starts at 0, so sendUpdate drops any time of 0 or less.
     */
    private var lastSentTime = 0

    /**
     * Filled in place on each send; it is the baseline for the distance checks and the almostEqual
     * check.
     */
    private val lastSentCommand = TankState(Vector3(), Vector3(), Vector3(), Vector3())

    private val tmpCommand = TankState(Vector3(), Vector3(), Vector3(), Vector3())
    private var lastHasBodyContacts = false
    private var lastEnergy = 0f

    /**
     * needImmediateUpdate is OR-ed in every step and stays set until a send clears it; both flags
     * are cleared only in sendUpdate.
     */
    private var needImmediateUpdate = false
    private var needUpdate = false

    fun init(serverSender: ITankPhysicsServerSender) {
        this.serverSender = serverSender
    }

    override fun initComponent() {
        gameMode = world.getBaseGameMode()
        tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
        speedCharacteristics = entity.getComponent(SpeedCharacteristicsComponent::class)

        // Bypasses the intervals, but sendUpdate still drops it if a send already happened at the
        // same physics time.
        entity.on(FullStateCorrectionMessage::class, 0, false) { sendCurrentState() }
        entity.on(QueueForStateCorrectionMessage::class, 0, false) { needUpdate = true }
        entity.on(ChassisControlHasChanged::class, 0, false) { needUpdate = true }

        world.addPostPhysicsController(this, 0)
    }

    override fun destroyComponent() {
        world.removePostPhysicsController(this)
    }

    override fun runAfterPhysicsUpdate(deltaTimeSec: Float) {
        if (tankBody.hasContactsWithOtherBodies) {
            val penetratedBodies = tankBody.penetratedBodies
            var i = 0
            val n = penetratedBodies.size
            while (i < n) {
                serverSender.handleCollisionWithOtherTank(penetratedBodies[i].state.velocity.z)
                i++
            }
        }

        // Example: with needUpdate set 200 ms after the last send, nothing is sent until
        // sentDeltaTime exceeds 329, unless a high-priority check fires first.
        needImmediateUpdate = needImmediateUpdate || needHighPriorityUpdate()

        // && binds tighter than ||, so each interval applies only to its own condition.
        if (needImmediateUpdate
            || needUpdate && sentDeltaTime > REGULAR_PRIORITY_SEND_INTERVAL_MS
            || needLowPriorityUpdate() && sentDeltaTime > LOW_PRIORITY_SEND_INTERVAL_MS
        ) {
            sendCurrentState()
        }
    }

    private fun sendPreviousState() {
        sendUpdate(tankBody.body.prevState, world.physicsTime - 33)
    }

    private fun sendCurrentState() {
        sendUpdate(tankBody.body.state, world.physicsTime)
    }

    private fun sendUpdate(bodyState: BodyState, time: Int) {
        // Stops a second send in the same physics tick, such as a correction message arriving in
        // the same tick as a post-physics send.
        if (time <= lastSentTime) return

        lastSentTime = time
        // All baselines are refreshed together, so later checks measure change since this send.
        TankStateUtils.init(lastSentCommand, bodyState)
        lastHasBodyContacts = hasBodyContacts()
        lastEnergy = getEnergy(bodyState)

        needUpdate = false
        needImmediateUpdate = false

        serverSender.sendState(time, speedCharacteristics.specificationId, lastSentCommand)
    }

    private fun needLowPriorityUpdate(): Boolean {
        TankStateUtils.init(tmpCommand, tankBody.body.state)
        // tmpCommand is scratch space, so this check does not disturb the stored baseline.
        return !TankStateUtils.almostEqual(lastSentCommand, tmpCommand)
    }

    private fun needHighPriorityUpdate(): Boolean {
        // Evaluation stops at the first true check; the collision check runs only if the two
        // distance checks are false.
        return isXYDistanceTooLarge() ||
                isZDistanceTooLarge() ||
                isDeepPenetrationPreventionRequired() ||
                bodyCollisionsStateChanged() ||
                fullEnergySignificallyChanged()
    }

    private fun hasStaticIntersection(): Boolean {
        return MarginalCollider.segmentWithStaticIntersection(lastSentCommand.position, tankBody.body.state.position, world.collisionDetector)
    }

    private fun bodyCollisionsStateChanged(): Boolean {
        // Fires on a change in either direction, whether contact is gained or lost.
        return hasBodyContacts() != lastHasBodyContacts
    }

    private fun hasBodyContacts(): Boolean {
        return tankBody.hasContactsWithStatic || tankBody.hasContactsWithOtherBodies
    }

    private val currentPosition: Vector3 get() = tankBody.body.state.position

    private fun isXYDistanceTooLarge(): Boolean {
        // Example: a move of (300, 400) gives exactly 250000, which does not trigger; the
        // comparison is strict.
        return lastSentCommand.position.squaredDistanceXY(currentPosition) > MAX_DISTANCE_SQUARED
    }

    private fun isZDistanceTooLarge(): Boolean {
        return abs(lastSentCommand.position.z - currentPosition.z) > MAX_DISTANCE_Z
    }

    private fun fullEnergySignificallyChanged(): Boolean {
        // Only a rise counts: the difference is signed, so a loss of energy never triggers.
        return getEnergy(tankBody.body.state) - lastEnergy > SIGNIFICANT_ENERGY_DELTA
    }

    private fun isDeepPenetrationPreventionRequired(): Boolean {
        // Example: with a predicted collision and the last send 1200 ms ago, this returns true.
        return isCollisionPossible() && (world.physicsTime - lastSentTime) > PENETRATION_PREVENTION_INTERVAL_MSEC
    }

    /**
     * Kinetic plus potential energy per unit mass; abs makes the result independent of the sign of
     * gravity. Example: v = 0, z = 100, |g| = 1000 gives 100000.
     */
    private fun getEnergy(state: BodyState) = 0.5f * state.velocity.squaredLength() + state.position.z * abs(world.gravity)

    /**
     * Tests this tank's bounding sphere against every other tank's sphere, swept along their
     * velocities over 2 seconds, and returns at the first possible hit.
     */
    private fun isCollisionPossible(): Boolean {
        val state = tankBody.body.state
        val boundSphereRadius = tankBody.boundSphereRadius
        for (tank in gameMode.tanksOnField.tanks) {
            if (entity != tank) {
                tank.send(physicsStateQuery)
                val otherState = physicsStateQuery.state
                if (SweptSphereTest.test(
                        state.position,
                        state.velocity,
                        boundSphereRadius,
                        otherState.position,
                        otherState.velocity,
                        physicsStateQuery.boundSphereRadius,
                        COLLISION_PREDICTION_TIME_SEC)) {
                    return true
                }
            }
        }
        return false
    }
}
