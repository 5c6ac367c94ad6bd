/*
 * Steps a rigid-body simulation. update turns a millisecond delta into dt and then runs a fixed
 * pipeline: forces, collision detection, contact preparation, island grouping, collision impulses,
 * velocity integration, contact resolution, cleanup, position integration and freeze bookkeeping.
 * A body's id equals its index in the body list, and the body count is passed to the island
 * generator. Body contacts and islands exist only within one update and are disposed before
 * positions are integrated.
 */
package alternativa.physics

import alternativa.math.Vector3
import alternativa.physics.collision.CollisionDetector
import alternativa.physics.contactislands.ContactIsland
import alternativa.physics.contactislands.IslandsGenerator

class PhysicsScene(val collisionDetector: CollisionDetector) {
    /**
     * Step length in seconds; a delta of 16 ms gives 0.016.
     */
    var dt: Float = 0f
    /**
     * Sum of all update deltas, in milliseconds.
     */
    var time: Int = 0
    private var timeStamp = 0
    /**
     * These three penetration settings are passed unchanged to each shape contact's dynamic frame
     * data.
     */
    var penetrationErrorCorrection: Float = 0.7f
    var maxCorrectablePenetration: Float = 10f
    var allowedPenetration: Float = 0.01f
    /**
     * Iteration counts handed to every island for the collision and contact passes.
     */
    var collisionIterations: Int = 4
    var contactIterations: Int = 4
    /**
     * A body freezes after freezeSteps consecutive updates below both speed limits.
     */
    var freezeSteps: Int = 10
    var linSpeedFreezeLimit: Float = 5f
    var angSpeedFreezeLimit: Float = 0.05f
    /**
     * Added to the acceleration of movable, unfrozen bodies only; it points down along z.
     */
    val gravity: Vector3 = Vector3(0f, 0f, -9.8f)
    private val bodies: ArrayList<Body> = ArrayList()
    private val bodyContacts: ArrayList<BodyContact> = ArrayList()
    private val contactIslands: ArrayList<ContactIsland> = ArrayList()
    private val islandsGenerator: IslandsGenerator = IslandsGenerator()

    /**
     * The id is the index the body is about to take, so ids match list positions while removal
     * goes through removeBody.
     */
    fun addBody(body: Body) {
        body.scene = this
        body.id = bodies.size
        bodies.add(body)
    }

    /**
     * Swap-remove: after the indexOf search, the last body takes the freed slot and its id.
     * Removing id 1 of 4 bodies moves the body with id 3 to index 1. If the removed body is last,
     * it overwrites itself and is then dropped.
     */
    fun removeBody(body: Body) {
        val index = bodies.indexOf(body)
        if (index >= 0) {
            // Move the last body into the freed slot to keep ids contiguous
            val end = bodies.size - 1
            val last: Body = bodies[end]
            bodies[index] = last
            last.id = index
            bodies.removeAt(end)
            body.scene = null
        }
    }

    /**
     * Collisions are resolved before velocities are integrated, and contacts after. Islands are
     * cleared before the body contacts they were built from are disposed. Positions come last, so
     * postPhysics recomputes derived data from the new pose.
     */
    fun update(delta: Int) {
        timeStamp++
        time += delta
        dt = delta / 1000f
        applyForces()
        detectCollisions()
        prepareBodyContacts(bodyContacts, dt)
        islandsGenerator.generate(bodyContacts, bodies.size, contactIslands)
        resolveCollisions(contactIslands)
        intergateVelocities(dt)
        resolveContacts(contactIslands)
        clearContactIslands()
        disposeBodyContacts(bodyContacts)
        integratePositions(dt)
        postPhysics()
    }

    private fun clearContactIslands() {
        val size = contactIslands.size
        for (i in 0..<size) {
            contactIslands[i].dispose()
        }
        contactIslands.clear()
    }

    /**
     * Every body first computes its own accelerations; gravity is then added on top, only for
     * bodies that can move and are awake.
     */
    private fun applyForces() {
        val bodiesCount = bodies.size
        for (i1 in 0..<bodiesCount) {
            bodies[i1].calcAccelerations()
        }
        val count = bodies.size
        for (i in 0..<count) {
            val body: Body = bodies[i]
            if (body.movable && !body.frozen) {
                body.acceleration.x += gravity.x
                body.acceleration.y += gravity.y
                body.acceleration.z += gravity.z
            }
        }
    }


    private fun detectCollisions() {
        calculateBodiesDerivedData()
        collisionDetector.getBodyContacts(bodyContacts)
    }

    /**
     * Frozen bodies skip both steps, so their saved state and derived data stay as they were.
     */
    private fun calculateBodiesDerivedData() {
        val count = bodies.size
        for (i in 0..<count) {
            val body: Body = bodies[i]
            if (!body.frozen) {
                body.saveState()
                body.calcDerivedData()
            }
        }
    }

    private fun prepareBodyContacts(bodyContacts: ArrayList<BodyContact>, dt: Float) {
        val count = bodyContacts.size
        for (i in 0..<count) {
            prepareShapeContacts(bodyContacts[i].shapeContacts, dt)
        }
    }

    /**
     * Persistent frame data is computed before the dynamic data, which also uses the penetration
     * settings and dt.
     */
    private fun prepareShapeContacts(shapeContacts: ArrayList<ShapeContact>, dt: Float) {
        val count = shapeContacts.size
        for (i in 0..<count) {
            val shapeContact: ShapeContact = shapeContacts[i]
            shapeContact.calculatePersistentFrameData()
            shapeContact.calcualteDynamicFrameData(allowedPenetration, penetrationErrorCorrection, maxCorrectablePenetration, dt)
        }
    }

    private fun resolveCollisions(islands: ArrayList<ContactIsland>) {
        val count = islands.size
        for (i in 0..<count) {
            islands[i].resolveCollisions(collisionIterations)
        }
    }

    private fun resolveContacts(islands: ArrayList<ContactIsland>) {
        val count = islands.size
        for (i in 0..<count) {
            islands[i].resolveContacts(contactIterations, this)
        }
    }

    private fun intergateVelocities(dt: Float) {
        val count = bodies.size
        for (i in 0..<count) {
            bodies[i].integrateVelocity(dt)
        }
    }

    private fun integratePositions(dt: Float) {
        val count = bodies.size
        for (i in 0..<count) {
            val body: Body = bodies[i]
            if (body.movable && !body.frozen) {
                body.integratePosition(dt)
                body.integratePseudoVelocity(dt)
            }
        }
    }

    /**
     * Accumulators are cleared and derived data is refreshed for all bodies. With freezeSteps 10,
     * the tenth consecutive slow update freezes a body, and any faster update resets the count. A
     * frozen body is skipped by this check, so this method never unfreezes it.
     */
    private fun postPhysics() {
        val count = bodies.size
        for (i in 0..<count) {
            val body: Body = bodies[i]
            body.clearAccumulators()
            body.calcDerivedData()
            if (body.canFreeze && !body.frozen) {
                val state: BodyState = body.state
                if (state.velocity.length() < linSpeedFreezeLimit && state.angularVelocity.length() < angSpeedFreezeLimit) {
                    body.freezeCounter = body.freezeCounter + 1
                    if (body.freezeCounter >= freezeSteps) {
                        body.frozen = true
                    }
                } else {
                    body.freezeCounter = 0
                    body.frozen = false
                }
            }
        }
    }

    /**
     * Resets only the shared BodyContact pool; bodies and per-step lists are left alone.
     */
    fun clear() {
        BodyContact.clear()
    }

    /**
     * Each record returns to the pool after disposing its shape contacts, and the list is then
     * emptied for the next step.
     */
    private fun disposeBodyContacts(bodyContacts: ArrayList<BodyContact>) {
        val count = bodyContacts.size
        for (i in 0..<count) {
            bodyContacts[i].dispose()
        }
        bodyContacts.clear()
    }


}
