/*
 * Ties a tank entity's physics body to the battle world and answers the entity's position and
 * physics-state queries. Battle add and remove messages register or unregister the body and this
 * component as the world's controller and interpolator. Client tank state messages switch
 * collision bits and a counting collision filter. Before each physics step the filter count and
 * contact flag are refreshed, and each interpolation call repairs non-finite body state before
 * filling the shared interpolated position, orientation and matrix.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.AlternativaLogger
import alternativa.math.Matrix4
import alternativa.math.Quaternion
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.BodyState
import alternativa.physics.collision.BodyCollisionFilter
import alternativa.tanks.battle.PhysicsController
import alternativa.tanks.battle.PhysicsInterpolator
import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.objects.queries.GetInterpolatedPosition
import alternativa.tanks.battle.objects.queries.GetPosition
import alternativa.tanks.battle.objects.queries.InterpolatedPhysicsTransformQuery
import alternativa.tanks.battle.objects.queries.PhysicsStateQuery
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.SimpleValueSmoother
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.messages.SetCollisionGroupMessage
import alternativa.tanks.battle.objects.tank.messages.SetPhysicsTransformMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import alternativa.tanks.models.tank.TankMovedMessage
import alternativa.tanks.physics.TankBody

class TankPhysicsComponent : EntityComponent(), PhysicsController, PhysicsInterpolator {

    /**
     * Set in initComponent from the entity's TankBodyComponent, so any use before that throws.
     */
    lateinit var tankBody: TankBody

    /**
     * Reused buffers that interpolatePhysicsState overwrites and the interpolated queries copy
     * from.
     */
    val interpolatedPosition = Vector3()
    val interpolatedOrientation = Quaternion()
    val interpolatedMatrix = Matrix4()

    private val filter = SemiActiveFilter()
    private val tankMovedMessage = TankMovedMessage()
    private val setTankCollisionGroupMessage = SetCollisionGroupMessage(0)

    /**
     * Incremented once per interpolatePhysicsState call and readable outside but written only
     * here.
     */
    var interpolationCounter = 0
        private set

    /**
     * Never reset, so at most one invalid-state error is logged for the component's lifetime.
     */
    private var invalidStateLogSent = false

    private var maxSpeedSmoother: SimpleValueSmoother? = null
    private var maxTurnSpeedSmoother: SimpleValueSmoother? = null

    fun init(maxSpeedSmoother: SimpleValueSmoother, maxTurnSpeedSmoother: SimpleValueSmoother) {
        this.maxSpeedSmoother = maxSpeedSmoother
        this.maxTurnSpeedSmoother = maxTurnSpeedSmoother
    }

    /**
     * Every handler is registered with the same arguments, 0 and false, and each query handler
     * copies values into objects the caller supplies rather than handing out this component's
     * buffers.
     */
    override fun initComponent() {
        tankBody = entity.getComponent(TankBodyComponent::class).tankBody

        entity.on(AddToBattleMessage::class, 0, false, this::addToBattle)
        entity.on(RemoveFromBattleMessage::class, 0, false, this::removeFromBattle)
        entity.on(ClientTankStateMessage::class, 0, false, this::onClientTankState)
        entity.on(SetPhysicsTransformMessage::class, 0, false, this::setPhysicsTransform)
        entity.on(GetPosition::class, 0, false) {
            it.position.init(tankBody.body.state.position)
        }
        entity.on(GetInterpolatedPosition::class, 0, false) {
            it.position.init(interpolatedPosition)
        }
        entity.on(PhysicsStateQuery::class, 0, false, this::fillPhysicsState)
        entity.on(InterpolatedPhysicsTransformQuery::class, 0, false) {
            it.matrix.init(interpolatedMatrix)
        }
    }

    override fun startComponent() {
        // A started tank begins fully interactable until a client state message says otherwise.
        setFullyInteractableState()
    }


    private fun addToBattle(m: AddToBattleMessage) {
        world.addTankBody(tankBody)
        // Registration here and removal below are mirrored, so one remove message undoes one add.
        world.addPhysicsController(this, 0)
        world.addPhysicsInterpolator(this)
    }

    private fun removeFromBattle(m: RemoveFromBattleMessage) {
        world.removeTankBody(tankBody)
        world.removePhysicsController(this)
        world.removePhysicsInterpolator(this)
    }

    private fun onClientTankState(e: ClientTankStateMessage) {
        when (e.state) {
            // DEAD and ACTIVE share one collision setup; states not listed leave collision
            // settings unchanged.
            ClientTankState.DEAD, ClientTankState.ACTIVE -> setFullyInteractableState()
            ClientTankState.SEMI_ACTIVE -> setSemiActiveState()
            ClientTankState.DEAD_PHANTOM -> setDeadPhantomState()
            else -> {
            }
        }
    }

    private fun setFullyInteractableState() {
        // Sets every bit in mask 0xB and keeps the others, e.g. group 0x14 becomes 0x1F.
        bodyCollisionGroup = bodyCollisionGroup or 0xB
        entity.send(setTankCollisionGroupMessage(2))
        tankBody.body.postCollisionFilter = null
    }

    private fun setSemiActiveState() {
        // Infix calls group left to right, so this is (group and not 0xB) or 1: group 0x1F becomes
        // 0x14, then 0x15.
        bodyCollisionGroup = bodyCollisionGroup and 0xB.inv() or 1
        entity.send(setTankCollisionGroupMessage(4))
        // The counting filter is attached only in this state, so canActivate reflects pairs met
        // while semi-active.
        tankBody.body.postCollisionFilter = filter
    }

    private fun setDeadPhantomState() {
        // Clears the 0xB bits without setting 1, e.g. 0x1F becomes 0x14, and detaches the filter.
        bodyCollisionGroup = bodyCollisionGroup and 0xB.inv()
        entity.send(setTankCollisionGroupMessage(4))
        tankBody.body.postCollisionFilter = null
    }

    private fun setPhysicsTransform(e: SetPhysicsTransformMessage) {
        // The shared message is filled while the body still holds its old position, so listeners
        // get the position before the move; tank and command are cleared after sending so the
        // reused object holds no references.
        tankMovedMessage.tank = entity
        tankMovedMessage.prevPosition.init(tankBody.body.state.position)
        tankMovedMessage.command = e.state
        tankMovedMessage.send(world.getGameModeEntity())
        tankMovedMessage.tank = null
        tankMovedMessage.command = null
        val body = tankBody.body
        body.state.position.init(e.state.position)
        body.state.orientation.fromEulerAngles(e.state.orientation)
        body.state.velocity.init(e.state.linearVelocity)
        body.state.angularVelocity.init(e.state.angularVelocity)
        // These three calls run after the new transform is written, so they act on the new values
        // rather than the old ones.
        body.clearAccumulators()
        body.saveState()
        body.calcDerivedData()
    }

    private fun fillPhysicsState(q: PhysicsStateQuery) {
        val state = tankBody.body.state
        q.position.init(state.position)
        // Rotation is given as Euler angles, but state is the live BodyState object, so later
        // changes to the body show through it.
        state.orientation.getEulerAngles(q.rotation)
        q.velocity.init(state.velocity)
        q.angularVelocity.init(state.angularVelocity)
        q.state = state
        q.boundSphereRadius = tankBody.boundSphereRadius
    }

    var bodyCollisionGroup: Int
        get() = tankBody.tankCollisionBox.collisionGroup
        set(value) {
            tankBody.tankCollisionBox.collisionGroup = value
        }

    val canActivate: Boolean
        get() = filter.count == 0

    override fun runBeforePhysicsUpdate(dt: Float) {
        // Keeps the contact flag from before this step so it can be compared with the one the step
        // produces.
        tankBody.wasInContactWithStatic = tankBody.hasContactsWithStatic
        filter.count = 0
    }

    override fun interpolatePhysicsState(interpolationCoeff: Float) {
        // Non-finite values are reported and replaced before interpolating, so they never reach
        // the interpolated position, orientation or matrix.
        if (!isValidPhysicsState()) {
            logInvalidPhysicsState()
            correctPhysicsState()
        }

        interpolationCounter++
        tankBody.body.interpolate(interpolationCoeff, interpolatedPosition, interpolatedOrientation)
        // Normalizing before the matrix is built keeps the rotation part unit length after
        // blending.
        interpolatedOrientation.normalize()
        interpolatedMatrix.init(interpolatedOrientation, interpolatedPosition)
    }

    private fun isValidPhysicsState(): Boolean {
        val body = tankBody.body
        return body.state.isValid && body.prevState.isValid
    }

    private fun logInvalidPhysicsState() {
        if (invalidStateLogSent) {
            return
        }

        invalidStateLogSent = true
        val body = tankBody.body
        // When both states are invalid, only the current one is reported.
        val (s, state) = if (!body.state.isValid) {
            "current" to body.state
        } else {
            "previous" to body.prevState
        }

        AlternativaLogger.error(this, "Invalid $s physics state: ${invalidBodyStateToString(state)}")
    }

    private fun invalidBodyStateToString(bodyState: BodyState): String {
        // Clones keep the live state untouched while its components are zeroed for the message.
        val position = bodyState.position.clone()
        val velocity = bodyState.velocity.clone()
        val angularVelocity = bodyState.angularVelocity.clone()
        val orientation = bodyState.orientation.clone()

        // Зануляем корректные значения.
        position.zeroFiniteComponents()
        // Only non-finite components survive, e.g. position (1.5, NaN, 3) prints as (0, NaN, 0).
        velocity.zeroFiniteComponents()
        angularVelocity.zeroFiniteComponents()
        orientation.zeroFiniteComponents()

        return "position: $position, velocity: $velocity, angularVelocity: $angularVelocity, orientation: $orientation"
    }

    private fun Vector3.zeroFiniteComponents() {
        if (!x.isInfinite() && !x.isNaN()) {
            x = 0.0f
        }

        if (!y.isInfinite() && !y.isNaN()) {
            y = 0.0f
        }

        if (!z.isInfinite() && !z.isNaN()) {
            z = 0.0f
        }
    }

    private fun Quaternion.zeroFiniteComponents() {
        if (!w.isInfinite() && !w.isNaN()) {
            w = 0.0f
        }

        if (!x.isInfinite() && !x.isNaN()) {
            x = 0.0f
        }

        if (!y.isInfinite() && !y.isNaN()) {
            y = 0.0f
        }

        if (!z.isInfinite() && !z.isNaN()) {
            z = 0.0f
        }
    }

    private fun correctPhysicsState() {
        val body = tankBody.body
        if (!body.state.isValid) {
            correctPhysicsState(body.state)
        }

        if (!body.prevState.isValid) {
            correctPhysicsState(body.prevState)
        }
    }

    /**
     * Each of the four vectors is checked on its own, and only a non-finite one is re-initialised,
     * leaving the finite ones as they are.
     */
    private fun correctPhysicsState(state: BodyState) {
        if (!state.position.isFinite) {
            state.position.init()
        }

        if (!state.velocity.isFinite) {
            state.velocity.init()
        }

        if (!state.angularVelocity.isFinite) {
            state.angularVelocity.init()
        }

        if (!state.orientation.isFinite()) {
            state.orientation.init()
        }
    }

    /**
     * Answers false for every body pair and counts how many pairs it was asked about.
     */
    class SemiActiveFilter : BodyCollisionFilter {

        var count = 0

        override fun considerBodies(body1: Body, body2: Body): Boolean {
            count++
            return false
        }
    }
}
