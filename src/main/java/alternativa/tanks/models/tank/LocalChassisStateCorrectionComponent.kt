/*
 * Decides, after every physics step, whether the local tank's chassis state has to be reported to
 * a listener, and whether a full state or only control bits are sent. Adding the entity to battle
 * registers the component as a post-physics controller, and removing it unregisters it. Each send
 * records a snapshot: time, previous-state position, track and body contacts, and energy. Later
 * steps compare the tank against that snapshot to detect drift, contact changes, energy gains or
 * possible tank collisions. Control changes whose physics state still matches the last sent
 * command produce a control-only update.
 */
package alternativa.tanks.models.tank

import alternativa.math.Vector3
import alternativa.physics.BodyState
import alternativa.tanks.battle.PostPhysicsController
import alternativa.tanks.battle.modes.GameMode
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.tank.components.ChassisController
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankchassis.TrackedChassis
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.tank.speedcharacteristics.SpeedCharacteristicsComponent
import alternativa.tanks.models.weapon.shared.MarginalCollider
import alternativa.tanks.physics.SoaringChecker
import alternativa.tanks.physics.SweptSphereTest
import alternativa.tanks.physics.TankBody
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.MoveCommand
import kotlin.math.abs

class LocalChassisStateCorrectionComponent : EntityComponent(), PostPhysicsController {

    private lateinit var listener: StateCorrectionListener
    private lateinit var tankBody: TankBody
    private lateinit var chassis: TrackedChassis
    private lateinit var speedCharacteristics: SpeedCharacteristicsComponent
    private lateinit var chassisController: ChassisController
    private lateinit var gameMode: GameMode
    private lateinit var soaringChecker: SoaringChecker
    private val lastSentPosition = Vector3()
    private var lastSendTime = 0
    private var prevChassisControlState = 0
    private var prevChassisTurnSpeedNumber = 0
    private var prevHasTracksContacts = false
    private var prevHasBodyContacts = false
    private var lastEnergy = 0f
    /**
     * Holds the last full state filled for sending; the control-changed branch compares the
     * current physics state against it.
     */
    private val moveCommand = MoveCommand(Vector3(), 0, Vector3(), Vector3(), Vector3(), 0)
    /**
     * Scratch command that receives the current physics state only for that comparison, so
     * moveCommand keeps the sent values.
     */
    private val moveCommandTmp = MoveCommand(Vector3(), 0, Vector3(), Vector3(), Vector3(), 0)
    /**
     * Set when added to battle so that the first post-physics step sends a full current state
     * before any other check.
     */
    private var requireFullUpdate = false
    /**
     * Counts steps in which control bits or turn speed number differed from the stored baseline.
     */
    var controlStateChangeCount = 0L

    fun init(listener: TankStateCorrectionListener) {
        // The argument must also implement StateCorrectionListener, otherwise this cast throws
        // ClassCastException.
        this.listener = listener as StateCorrectionListener
    }

    override fun initComponent() {
        gameMode = world.getBaseGameMode()
        tankBody = entity.getComponent(TankBodyComponent::class).tankBody
        chassis = entity.getComponent(TrackedChassis::class)
        speedCharacteristics = entity.getComponent(SpeedCharacteristicsComponent::class)
        chassisController = entity.getComponent(ChassisController::class)
        soaringChecker = entity.getComponent(SoaringChecker::class)
        entity.on(AddToBattleMessage::class, 0, false, this::onAddedToBattle)
        entity.on(RemoveFromBattleMessage::class, 0, false, this::onRemovedFromBattle)
        entity.on(FullStateCorrectionMessage::class, 0, false, this::onFullStateCorrection)
    }

    private fun onAddedToBattle(m: AddToBattleMessage) {
        world.addPostPhysicsController(this)
        // Sets the baseline with time 0; the forced full update on the next step replaces it with
        // real values.
        saveCurrentStates(0)
        prevChassisControlState = chassisController.realControlState.bits
        prevChassisTurnSpeedNumber = chassis.turnSpeedNumber
        requireFullUpdate = true
    }

    private fun onRemovedFromBattle(m: RemoveFromBattleMessage) {
        world.removePostPhysicsController(this)
    }

    private fun onFullStateCorrection(m: FullStateCorrectionMessage) {
        sendFullCurrentStateUpdate()
    }

    private fun sendFullPreviousStateUpdate() {
        // Pairs the body's previous state with a timestamp 33 ms before the current physics time.
        sendFullStateUpdate(tankBody.body.prevState, world.physicsTime - 33)
    }

    private fun sendFullCurrentStateUpdate() {
        sendFullStateUpdate(tankBody.body.state, world.physicsTime)
    }

    private fun sendFullStateUpdate(state: BodyState, time: Int) {
        fillMoveCommand(state, chassisController.realControlState.bits, moveCommand)
        listener.sendChassisState(time, speedCharacteristics.specificationId, moveCommand)
        // Every full send resets the baseline, so distance, interval and contact checks restart
        // from this point.
        saveCurrentStates(time)
    }

    private fun saveCurrentStates(time: Int) {
        lastSendTime = time
        lastSentPosition.init(position)
        prevHasTracksContacts = hasTracksContacts
        prevHasBodyContacts = hasBodyContacts
        lastEnergy = energy
    }

    /**
     * Order matters: an early previous-state send moves lastSentPosition and lastSendTime, so the
     * checks below run against that new baseline. After that, at most one branch of the when block
     * sends. Control baselines are updated last, whichever branch ran.
     */
    override fun runAfterPhysicsUpdate(deltaTimeSec: Float) {
        // When the path from the last sent position to the current position crosses static
        // geometry, or a jump begins, the previous state is sent first.
        hasStaticIntersection.let {
            if (!it) {
                if (soaringChecker.isJumpBegin) {
                    sendFullPreviousStateUpdate()
                }
            } else {
                sendFullPreviousStateUpdate()
            }
        }
        val controlState = chassisController.realControlState.bits
        val turnSpeedNumber = chassis.turnSpeedNumber
        val controlChanged = controlState != prevChassisControlState || turnSpeedNumber != prevChassisTurnSpeedNumber

        // Branches are tried in order and only the first true one runs, so a forced full update
        // hides a control change in the same step.
        when {
            requireFullUpdate -> {
                requireFullUpdate = false
                sendFullCurrentStateUpdate()
            }

            needChassisStateUpdate -> {
                sendChassisStateUpdate()
            }

            controlChanged -> {
                tankBody.body.state.getPhysicsState(moveCommandTmp.position, moveCommandTmp.orientation, moveCommandTmp.linearVelocity, moveCommandTmp.angularVelocity)
                // If position, orientation and velocities still match the last sent command, only
                // the new control bits and turn speed are sent. Otherwise a full state goes out,
                // and it already carries the new control.
                if (MoveCommandUtils.areMoveCommandsAlmostEqual(moveCommandTmp, moveCommand)) {
                    sendChassisControlUpdate()
                } else {
                    sendChassisStateUpdate()
                }
            }
        }

        if (controlChanged) {
            prevChassisControlState = controlState
            prevChassisTurnSpeedNumber = chassis.turnSpeedNumber
            controlStateChangeCount++
        }
    }

    /**
     * Any single condition triggers a full send. Example: lastSendTime 1000 and physicsTime 3001
     * give 2001 > 2000, so the state is resent even when the tank is idle.
     */
    private val needChassisStateUpdate: Boolean
        get() = world.physicsTime - lastSendTime > MAX_INTERVAL_MS ||
                isXYDistanceTooLarge ||
                isZDistanceTooLarge ||
                isDeepPenetrationPreventionRequired ||
                tracksContactsChanged() ||
                bodyCollisionsStateChanged() ||
                fullEnergySignificallyChanges() ||
                hasStaticIntersection ||
                soaringChecker.isJumpEnd ||
                soaringChecker.isElasticStaticCollisionWhenSoaring

    private fun sendChassisStateUpdate() {
        tankBody.body.state.let {
            fillMoveCommand(it, chassisController.realControlState.bits, moveCommand)
            val time = world.physicsTime
            listener.sendChassisState(time, speedCharacteristics.specificationId, moveCommand)
            saveCurrentStates(time)
        }
    }

    private fun sendChassisControlUpdate() {
        listener.sendChassisControl(world.physicsTime, speedCharacteristics.specificationId, chassisController.realControlState.bits, chassis.turnSpeedNumber)
    }

    private val hasStaticIntersection: Boolean
        get() = MarginalCollider.segmentWithStaticIntersection(lastSentPosition, tankBody.body.state.position, world.collisionDetector)

    private fun fillMoveCommand(state: BodyState, control: Int, moveCommand: MoveCommand) {
        state.getPhysicsState(moveCommand.position, moveCommand.orientation, moveCommand.linearVelocity, moveCommand.angularVelocity)
        // toByte keeps only the low 8 bits of the control state and of the turn speed number.
        moveCommand.control = control.toByte()
        moveCommand.turnSpeedNumber = chassis.turnSpeedNumber.toByte()
    }

    private fun bodyCollisionsStateChanged() = hasBodyContacts != prevHasBodyContacts

    private val hasBodyContacts: Boolean
        get() = tankBody.hasContactsWithStatic || tankBody.hasContactsWithOtherBodies

    /**
     * True on the step where the tank goes from no track contacts to some contacts, or the other
     * way round.
     */
    private fun tracksContactsChanged() = prevHasTracksContacts != hasTracksContacts

    /**
     * Sums the contacts of both tracks, so a single touching track counts as contact.
     */
    private val hasTracksContacts: Boolean
        get() = (chassis.leftTrack.numContacts + chassis.rightTrack.numContacts) > 0

    /**
     * Compared squared to avoid a square root. Example: moving 300 in X and 400 in Y gives 250000,
     * which is not greater than 500², so there is no trigger.
     */
    private val isXYDistanceTooLarge: Boolean
        get() = lastSentPosition.squaredDistanceXY(position) > MAX_DISTANCE_SQUARED

    private val isZDistanceTooLarge: Boolean
        get() = abs(position.z - lastSentPosition.z) > MAX_DISTANCE_Z

    /**
     * Uses the previous body state, and saveCurrentStates stores this same value even when the
     * current state was sent.
     */
    private val position: Vector3
        get() = tankBody.body.prevState.position

    /**
     * Only a rise counts: the difference is not made absolute, so losing energy never triggers a
     * send.
     */
    private fun fullEnergySignificallyChanges() = energy - lastEnergy > SIGNIFICANT_ENERGY_DELTA

    /**
     * Needs both a predicted collision with another tank and at least 10 ms since the last send,
     * which limits these sends to about one per 10 ms while tanks converge.
     */
    private val isDeepPenetrationPreventionRequired: Boolean
        get() = isCollisionPossible() && world.physicsTime - lastSendTime > PENETRATION_PREVENTION_INTERVAL_MSEC

    /**
     * Energy per unit mass: kinetic v²/2 plus height times gravity magnitude. Example: speed 1000
     * at z 0 gives 500000; if the last value was 100000, the rise of 400000 is above 300000 and
     * triggers a send.
     */
    private val energy: Float
        get() = tankBody.body.state.run {
            val p = position.z * abs(world.gravity)
            val v = velocity.length()
            v * v * 0.5f + p
        }

    /**
     * Checks every other tank on the field with a swept-sphere test over a 2-second horizon using
     * current positions and velocities. It returns on the first hit and returns false when there
     * are no other tanks.
     */
    private fun isCollisionPossible(): Boolean {
        val state = tankBody.body.state
        val boundSphereRadius = tankBody.boundSphereRadius
        for (tank in gameMode.tanksOnField.tanks) {
            if (entity != tank) {
                val anotherTankBody: TankBody = tank.getComponent(TankBodyComponent::class).tankBody
                val anotherState = anotherTankBody.body.state
                if (SweptSphereTest.test(state.position, state.velocity, boundSphereRadius, anotherState.position, anotherState.velocity, anotherTankBody.boundSphereRadius, COLLISION_PREDICTION_TIME_SEC)) {
                    return true
                }
            }
        }
        return false
    }

    // Copies position, orientation as Euler angles and both velocities out of the body state
    private fun BodyState.getPhysicsState(position: Vector3, orient: Vector3, linVel: Vector3, angVel: Vector3) {
        position.init(this.position)
        orientation.getEulerAngles(orient)
        linVel.init(velocity)
        angVel.init(angularVelocity)
    }

    /**
     * Receives the outgoing updates; the time arguments are physics time in milliseconds.
     */
    interface StateCorrectionListener {
        fun sendChassisState(time: Int, specificationId: Int, moveCommand: MoveCommand)

        fun sendChassisControl(time: Int, specificationId: Int, control: Int, turnSpeedNumber: Int)

        fun handleCollisionWithOtherTank(otherTank: BattleEntity)
    }

    companion object {
        /**
         * Distances are in world units and intervals in milliseconds, except the prediction
         * horizon, which is in seconds.
         */
        private const val MAX_DISTANCE = 500f
        private const val MAX_DISTANCE_SQUARED = MAX_DISTANCE * MAX_DISTANCE
        private const val MAX_DISTANCE_Z = 200f
        private const val MAX_INTERVAL_MS = 2000
        private const val COLLISION_PREDICTION_TIME_SEC = 2f
        private const val SIGNIFICANT_ENERGY_DELTA = 300000f
        private const val PENETRATION_PREVENTION_INTERVAL_MSEC = 10f
    }
}
