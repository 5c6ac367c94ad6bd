/*
 * Resolves the contacts within one group of touching bodies using an iterative impulse solver.
 * bodyContacts is filled from outside, and init flattens the shape contacts of those body contacts
 * into one list. resolveCollisions then pushes each contact toward its collisionSpeed.
 * resolveContacts first works on approaching contacts, then corrects the pseudo velocities. Each
 * pass reshuffles the contact order at random before walking it. Instances come from a shared pool
 * through create and go back to it through dispose, which empties every list. A scratch vector in
 * the companion object holds each relative velocity.
 */
package alternativa.physics.contactislands

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.BodyContact
import alternativa.physics.PhysicsScene
import alternativa.physics.ShapeContact
import java.util.ArrayList
import kotlin.math.sqrt
import kotlin.random.Random

class ContactIsland {

    /**
     * This class never adds to this list. init and resolveContacts read it, and dispose clears it.
     */
    val bodyContacts: ArrayList<BodyContact> = ArrayList<BodyContact>()
    /**
     * Holds every shape contact of bodyContacts, gathered by init. Both whole-island passes walk
     * this list and shuffle it in place.
     */
    private val allShapeContacts: MutableList<ShapeContact> = ArrayList(1024)
    /**
     * Holds the shape contacts of the level chosen in resolveContacts, appended by
     * getShapeContacts.
     */
    private val levelShapeContacts: MutableList<ShapeContact> = ArrayList(1024)

    private var prevLevelBodies: ArrayList<Body> = ArrayList<Body>(1024)
    private var levelBodies: ArrayList<Body> = ArrayList<Body>(1024)
    private val levelBodyContacts: ArrayList<BodyContact> = ArrayList<BodyContact>(1024)
    /**
     * Splits bodyContacts into a static level: contacts with an immovable body, plus contacts
     * between bodies already in that level.
     */
    private val contactLevels = ContactLevels()

    /**
     * Empties every list so a reused instance starts clean, then returns this instance to the pool
     * for create to hand out again.
     */
    fun dispose() {
        bodyContacts.clear()
        allShapeContacts.clear()
        levelShapeContacts.clear()

        prevLevelBodies.clear()
        levelBodies.clear()
        levelBodyContacts.clear()
        contactLevels.clear()

        pool.add(this)
    }

    /**
     * Appends to allShapeContacts without clearing it first. A second call without dispose in
     * between lists each shape contact twice.
     */
    fun init() {
        val numBodyContacts = bodyContacts.size
        val localContacts = allShapeContacts
        for (i in 0..<numBodyContacts) {
            val bodyContact = bodyContacts[i]
            val shapeContacts = bodyContact.shapeContacts
            val num = shapeContacts.size
            for (i in 0..<num) {
                localContacts.add(shapeContacts[i])
            }
        }
    }

    /**
     * Runs numIterations passes in collision mode over all shape contacts. Each pass aims every
     * contact's normal speed at its collisionSpeed and marks it satisfied. The count read here
     * stays valid because shuffling only swaps elements.
     */
    fun resolveCollisions(numIterations: Int) {
        var i: Int
        var j: Int
        val numContacts = allShapeContacts.size
        val localContacts = allShapeContacts
        i = 0
        while (i < numIterations) {
            shuffleContacts(localContacts)
            j = 0
            while (j < numContacts) {
                resolveContact(allShapeContacts[j], COLLISION_MODE)
                j++
            }
            i++
        }
    }

    /**
     * First runs contact mode on the whole island. If a static level exists, the velocity pass and
     * the pseudo velocity pass are repeated on that level alone; otherwise they run on every
     * contact. When no contact touches an immovable body, getStaticLevel finds nothing and the
     * else branch takes the whole island.
     */
    fun resolveContacts(numIterations: Int, physicsScene: PhysicsScene) {
        processContacts(numIterations)
        contactLevels.init(bodyContacts)
        contactLevels.getStaticLevel(levelBodyContacts, levelBodies)
        if (levelBodyContacts.size > 0) {
            getShapeContacts(levelBodyContacts, levelShapeContacts)
            resolveContactsForLevel(numIterations, levelShapeContacts)
            calculatePseudoVelocities(numIterations, levelShapeContacts)
            contactLevels.hasContacts()
        } else {
            getShapeContacts(bodyContacts, levelShapeContacts)
            resolveContactsForLevel(numIterations, levelShapeContacts)
            calculatePseudoVelocities(numIterations, levelShapeContacts)
        }
    }

    private fun processContacts(numIterations: Int) {
        var i: Int
        var j: Int
        val numContacts = allShapeContacts.size
        val localContacts = allShapeContacts
        i = 0
        while (i < numIterations) {
            shuffleContacts(localContacts)
            j = 0
            while (j < numContacts) {
                resolveContact(allShapeContacts[j], CONTACT_MODE)
                j++
            }
            i++
        }
    }

    /**
     * Appends and never clears, so result keeps whatever it already held.
     */
    private fun getShapeContacts(bodyContacts: ArrayList<BodyContact>, result: MutableList<ShapeContact>) {
        val num = bodyContacts.size
        for (i in 0..<num) {
            val shapeContacts = bodyContacts[i].shapeContacts
            val numShaps = shapeContacts.size
            for (j in 0..<numShaps) {
                result.add(shapeContacts[j])
            }
        }
    }

    /**
     * Swaps each element i, from 1 upward, with an earlier one. j lies in 0..i-1 because
     * nextDouble is below 1; for example, i = 3 and 0.7 give j = 2. Lists of zero or one element
     * are left unchanged.
     */
    private fun shuffleContacts(contacts: MutableList<ShapeContact>) {
        val num = contacts.size
        for (i in 1..<num) {
            val j: Int = (i * Random.nextDouble()).toInt()
            val contactA = contacts[j]
            contacts.set(j, contacts[i])
            contacts[i] = contactA
        }
    }

    private fun resolveContactsForLevel(numIterations: Int, shapeContacts: MutableList<ShapeContact>) {
        var i: Int
        var j: Int
        val numContacts = shapeContacts.size
        i = 0
        while (i < numIterations) {
            shuffleContacts(shapeContacts)
            j = 0
            while (j < numContacts) {
                resolveContact(shapeContacts[j], CONTACT_MODE)
                j++
            }
            i++
        }
    }

    private fun calculatePseudoVelocities(numIterations: Int, shapeContacts: MutableList<ShapeContact>) {
        var i: Int
        var j: Int
        val numContacts = shapeContacts.size
        i = 0
        while (i < numIterations) {
            shuffleContacts(shapeContacts)
            j = 0
            while (j < numContacts) {
                resolveContactPseudoVelocity(shapeContacts[j])
                j++
            }
            i++
        }
    }

    private fun setBodiesMobility(bodies: ArrayList<Body>, value: Boolean) {
        val num = bodies.size
        for (i in 0..<num) {
            bodies[i].movable = value
        }
    }

    /**
     * Performs one sequential impulse step for a contact. Friction along both tangents comes
     * first, then the normal impulse. Each is kept as a running total on the contact, and only the
     * change is applied to the bodies. mode picks the target normal speed: zero in contact mode,
     * collisionSpeed in collision mode.
     */
    private fun resolveContact(cp: ShapeContact, mode: Int) {
        val normal = cp.normal

        val shape1 = cp.shape1
        val shape2 = cp.shape2

        val b1 = shape1.body
        val b2 = shape2.body

        val vSep = _relativeVelocity
        calculateRelativeVelocity(cp, vSep)

        val vsn = vSep.x * normal.x + vSep.y * normal.y + vSep.z * normal.z

        var vsn2 = 0f
        // In contact mode, a negative normal speed marks the contact unsatisfied. A non-negative
        // speed skips the contact only when it is already satisfied, so an unsatisfied contact is
        // still solved.
        if (mode == CONTACT_MODE) {
            if (vsn < 0f) cp.satisfied = false
            else if (cp.satisfied) return
        } else {
            // Collision mode always solves, aims at collisionSpeed and marks the contact satisfied
            // for later contact-mode passes.
            vsn2 = cp.collisionSpeed
            cp.satisfied = true
        }

        val tangent1 = cp.tangent1
        val vst1 = vSep.x * tangent1.x + vSep.y * tangent1.y + vSep.z * tangent1.z
        val tangent2 = cp.tangent2
        val vst2 = vSep.x * tangent2.x + vSep.y * tangent2.y + vSep.z * tangent2.z
        // Dividing the tangent speed by tangentSpeedDelta gives an impulse, which is subtracted
        // from the running total.
        var ti1 = cp.tangentImpulse1 - vst1 / cp.tangentSpeedDelta1
        var ti2 = cp.tangentImpulse2 - vst2 / cp.tangentSpeedDelta2

        // Clamps the total tangent impulse to a circle of radius friction * normalImpulse, using
        // the normal total from before this step. Example: ti1 = 3, ti2 = 4 and a limit of 2.5
        // give maxTI2 = 25 > 6.25, so coeff = 0.5 and the impulses become 1.5 and 2. A zero normal
        // impulse clamps friction to zero.
        val maxTI2 = ti1 * ti1 + ti2 * ti2
        val maxFrictionImpulse = cp.friction * cp.normalImpulse
        if (maxTI2 > maxFrictionImpulse * maxFrictionImpulse) {
            val coeff: Float = maxFrictionImpulse / sqrt(maxTI2.toDouble()).toFloat()
            ti1 *= coeff
            ti2 *= coeff
        }

        // Only the change from the stored totals is applied, with opposite signs on the two
        // bodies. Immovable bodies receive nothing.
        val dti1 = ti1 - cp.tangentImpulse1
        val dti2 = ti2 - cp.tangentImpulse2

        cp.tangentImpulse1 = ti1
        cp.tangentImpulse2 = ti2

        if (b1.movable) {
            b1.applyWorldImpulseAtLocalPoint(cp.r1, cp.tangent1, dti1)
            b1.applyWorldImpulseAtLocalPoint(cp.r1, cp.tangent2, dti2)
        }
        if (b2.movable) {
            b2.applyWorldImpulseAtLocalPoint(cp.r2, cp.tangent1, -dti1)
            b2.applyWorldImpulseAtLocalPoint(cp.r2, cp.tangent2, -dti2)
        }

        // Recomputed so the normal step sees the speed that remains after friction.
        calculateRelativeVelocity(cp, vSep)
        val dvn = vsn2 - (vSep.x * normal.x + vSep.y * normal.y + vSep.z * normal.z)
        // Example in contact mode: normalImpulse = 1, a normal speed of -0.5 and normalSpeedDelta
        // = 2 give dvn = 0.5 and newImp = 1.25, so 0.25 is applied. The total never goes below
        // zero, so a negative delta can at most take back what was pushed before.
        var newImp = cp.normalImpulse + dvn / cp.normalSpeedDelta
        if (newImp < 0f) newImp = 0f
        val deltaNormImp = newImp - cp.normalImpulse
        cp.normalImpulse = newImp

        if (b1.movable) b1.applyWorldImpulseAtLocalPoint(cp.r1, cp.normal, deltaNormImp)
        if (b2.movable) b2.applyWorldImpulseAtLocalPoint(cp.r2, cp.normal, -deltaNormImp)
    }

    /**
     * Writes into result the velocity of the contact point on body1 (linear velocity plus angular
     * velocity cross r1), minus the same quantity for body2 at r2.
     */
    private fun calculateRelativeVelocity(cp: ShapeContact, result: Vector3) {
        var vx: Float
        var vy: Float
        var vz: Float

        var av = cp.shape1.body.state.angularVelocity
        var rp = cp.r1

        // N1 = W1 x R1
        vx = av.y * rp.z - av.z * rp.y
        vy = av.z * rp.x - av.x * rp.z
        vz = av.x * rp.y - av.y * rp.x


        val sv1 = cp.shape1.body.state.velocity

        // V1 = V1 + N1
        vx += sv1.x
        vy += sv1.y
        vz += sv1.z

        // ----------------------------------------

        av = cp.shape2.body.state.angularVelocity
        rp = cp.r2

        // N2 = W2 x R2
        val nx = av.y * rp.z - av.z * rp.y
        val ny = av.z * rp.x - av.x * rp.z
        val nz = av.x * rp.y - av.y * rp.x

        val sv2 = cp.shape2.body.state.velocity

        // V1 = V1 - (V2 + N2)
        result.x = vx - (sv2.x + nx)
        result.y = vy - (sv2.y + ny)
        result.z = vz - (sv2.z + nz)
    }

    /**
     * Applies the same normal step as resolveContact, but on pseudo velocities and aimed at
     * contactSeparationSpeed. The delta is neither accumulated nor clamped, so it can be negative.
     */
    private fun resolveContactPseudoVelocity(cp: ShapeContact) {
        val vSep = _relativeVelocity
        calcPseudoSeparationVelocity(cp, vSep)

        val vsn = vSep.x * cp.normal.x + vSep.y * cp.normal.y + vSep.z * cp.normal.z

        val deltaNormalImpulse = (cp.contactSeparationSpeed - vsn) / cp.normalSpeedDelta

        if (cp.shape1.body.movable) cp.shape1.body.applyWorldPseudoImpulseAtLocalPoint(cp.r1, cp.normal, deltaNormalImpulse)
        if (cp.shape2.body.movable) cp.shape2.body.applyWorldPseudoImpulseAtLocalPoint(cp.r2, cp.normal, -deltaNormalImpulse)
    }

    private fun calcPseudoSeparationVelocity(cp: ShapeContact, result: Vector3) {
        var vx: Float
        var vy: Float
        var vz: Float

        var av = cp.shape1.body.pseudoAngularVelocity
        var rp = cp.r1

        vx = av.y * rp.z - av.z * rp.y
        vy = av.z * rp.x - av.x * rp.z
        vz = av.x * rp.y - av.y * rp.x

        val v1 = cp.shape1.body.pseudoVelocity

        vx += v1.x
        vy += v1.y
        vz += v1.z

        av = cp.shape2.body.pseudoAngularVelocity
        rp = cp.r2

        val nx = av.y * rp.z - av.z * rp.y
        val ny = av.z * rp.x - av.x * rp.z
        val nz = av.x * rp.y - av.y * rp.x

        val v2 = cp.shape2.body.pseudoVelocity

        result.x = vx - (v2.x + nx)
        result.y = vy - (v2.y + ny)
        result.z = vz - (v2.z + nz)
    }

    companion object {
        private const val COLLISION_MODE: Int = 0
        private var CONTACT_MODE: Int = 1

        /**
         * Holds reusable instances. create takes the last one added, and dispose adds.
         */
        private val pool: MutableList<ContactIsland> = ArrayList()

        /**
         * Scratch vector shared by every instance. Each relative-velocity calculation overwrites
         * it, so its value must be read before the next call.
         */
        private val _relativeVelocity: Vector3 = Vector3()

        fun create(): ContactIsland {
            return if (pool.isEmpty()) {
                ContactIsland()
            } else {
                pool.removeAt(pool.size - 1)
            }
        }
    }
}
