/*
 * Finds contacts and ray hits in a world made of a fixed level and a list of moving tank bodies.
 * Level shapes are attached to one shared immovable body and indexed once by buildKdTree into a
 * k-d tree. In that tree, shapes that straddle an inner node's plane live in a separate sub-tree.
 * Shape queries and the static raycast walk this tree, while tank bodies are checked pairwise and
 * the dynamic raycast scans them one by one with AABB rejection. Each shape pair goes to a
 * collider chosen by the OR of the two type bits. Every query reuses the same scratch fields, so
 * queries on one instance must not run at the same time.
 */
package alternativa.tanks.physics

import alternativa.math.AABB
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.BodyContact
import alternativa.physics.ShapeContact
import alternativa.physics.collision.Collider
import alternativa.physics.collision.CollisionKdNode
import alternativa.physics.collision.CollisionKdTreeBuilder
import alternativa.physics.collision.CollisionShape
import alternativa.physics.collision.IRayCollisionFilter
import alternativa.physics.collision.colliders.BoxBoxCollider
import alternativa.physics.collision.colliders.BoxRectCollider
import alternativa.physics.collision.colliders.BoxSphereCollider
import alternativa.physics.collision.colliders.BoxTriangleCollider
import alternativa.physics.collision.types.RayHit

class TanksCollisionDetectorImpl : TanksCollisionDetector {
    /**
     * Keyed by type1 or type2, so a pair gets the same key in either order; 1 or 1 is 1, so
     * box-box uses key 1.
     */
    private val colliders = HashMap<Int, Collider>()
    /**
     * Scratch hit for hasStaticHit, cleared after each use.
     */
    private val _rayHit = RayHit()
    /**
     * Parameter range along the ray that lies inside the tree's root box, filled by
     * getRayBoundBoxIntersection.
     */
    private val _time = MinMax()
    /**
     * Receives the surface normal from each shape.raycast before it is copied into a result.
     */
    private val _normal = Vector3()
    /**
     * Ray point where the current k-d range begins: raycastStatic sets it to the entry point, and
     * testRayAgainstNode overwrites it with each split-plane crossing.
     */
    private val _o = Vector3()
    /**
     * Holds the dynamic hit inside raycast so it can be compared with the static hit already in
     * the caller's result.
     */
    private val _dynamicRayHit = RayHit()
    /**
     * Bounds of the whole ray segment, used to reject tank bodies and shapes cheaply.
     */
    private val _rayAABB = AABB()

    /**
     * Shared buffer for the shape contacts of one body pair. Each use either hands the contents to
     * a BodyContact or disposes them, then clears the buffer, so it is empty between pairs.
     */
    private val shapeContacts = ArrayList<ShapeContact>()

    /**
     * Root of the static k-d tree; it is the NULL sentinel until buildKdTree replaces it.
     */
    var tree: CollisionKdNode = CollisionKdNode.NULL
        private set

    private val tankBodies = mutableListOf<TankBody>()
    /**
     * One immovable body owns every level shape, so a contact with the level has a body2. Because
     * all level shapes share this body, getContacts skips any pair of two level shapes.
     */
    private val staticBody: Body

    init {
        // Коллайдеры по сочетанию битов типов фигур
        setCollider(1, 1, BoxBoxCollider(1e-6f))
        setCollider(1, 4, BoxRectCollider(1e-6f))
        setCollider(1, 8, BoxTriangleCollider(1e-6f))
        setCollider(1, 2, BoxSphereCollider())

        staticBody = createStaticBody()
    }

    /**
     * Each shape is bound to staticBody and has its AABB computed before the builder runs, because
     * the builder places shapes by their bounds. minBoundBox is passed to the builder as given.
     */
    fun buildKdTree(collisionShapes: List<CollisionShape>, minBoundBox: AABB? = null) {
        collisionShapes.forEach {
            it.body = staticBody
            it.calculateAABB()
        }

        tree = CollisionKdTreeBuilder.build(collisionShapes, minBoundBox)

        val list = mutableListOf<CollisionShape>()
        // Shapes left on an inner node straddle its split plane. They are rebuilt into a sub-tree
        // that splits along the other axes and stored as splitNode, and the node's own list
        // becomes the shared empty list. Queries reach them only when a range or ray crosses the plane.
        tree.forEach { node ->
            if (node.axis != -1 && node.shapes.isNotEmpty()) {
                node.splitNode = CollisionKdTreeBuilder.build(node.shapes, excludedAxis = node.axis)
                // Every node whose shapes moved into a split sub-tree gets this same empty list
                // instance.
                node.shapes = list
            }
        }

        var maxShapes = 0
        tree.forEach {
            maxShapes = maxOf(maxShapes, it.shapes.size)
        }
    }

    /**
     * Post-order walk: for an inner node (axis != -1) it visits the split sub-tree, then leftNode,
     * then rightNode, and runs the action on the node last. splitNode is read before the action
     * runs, so a split sub-tree that the action creates in buildKdTree is not walked in that same
     * pass.
     */
    private fun CollisionKdNode.forEach(action: (CollisionKdNode) -> Unit) {
        if (axis != -1) {
            if (splitNode != CollisionKdNode.NULL) {
                splitNode.forEach(action)
            }
            leftNode.forEach(action)
            rightNode.forEach(action)
        }

        action.invoke(this)
    }

    private fun setCollider(type1: Int, type2: Int, collider: Collider) {
        colliders[type1 or type2] = collider
    }

    private fun createStaticBody(): Body {
        val body = Body(1.0f, Vector3(1.0f, 1.0f, 1.0f))
        body.movable = false
        return body
    }

    override fun addTankBody(tankBody: TankBody) {
        // A newly added body has no static contacts until the next getBodyContacts sets the flag.
        tankBody.hasContactsWithStatic = false
        tankBodies.add(tankBody)
    }

    override fun removeTankBody(tankBody: TankBody) {
        val indexOf = tankBodies.indexOf(tankBody)

        // Removal swaps the body with the last one instead of shifting the list, which changes the
        // order of the remaining bodies. Pairing by index in getBodyContacts still covers each
        // pair once. A body that is not in the list is ignored.
        if (indexOf > -1) {
            tankBodies[indexOf] = tankBodies.last()
            tankBodies.removeAt(tankBodies.lastIndex)
        }
    }

    override fun getTankBodies(): List<TankBody> {
        // Returns the live internal list, so later add or remove calls show through it.
        return tankBodies
    }

    override fun getBodyContacts(contacts: ArrayList<BodyContact>) {
        // Penetration lists are rebuilt from scratch on every call; only pairs that pass both
        // filters add to them.
        for (body in tankBodies) {
            body.penetratedBodies.clear()
        }

        // Pairs are taken as (i, j) with j > i, so each pair is checked once; with 3 bodies that
        // is (0,1), (0,2) and (1,2). contacts is only appended to, never cleared here.
        for (i in 0 until tankBodies.size) {
            val body1 = tankBodies[i]
            val contactsLength = contacts.size
            getContactsWithStatic(body1, contacts)
            // Comparing the list size before and after makes the flag true only if
            // getContactsWithStatic added its contact.
            body1.hasContactsWithStatic = contacts.size > contactsLength
            getContactsWithOtherBodies(body1, i + 1, contacts)
        }
    }

    override fun getShapeContactsWithStatic(primitive: CollisionShape, contacts: ArrayList<ShapeContact>) {
        getShapeNodeCollisions(tree, primitive, contacts)
    }

    /**
     * Gathers the contacts of all the tank's staticShapes into one BodyContact against staticBody.
     * No contact object is created if none of those shapes touch the level.
     */
    private fun getContactsWithStatic(tankBody: TankBody, contacts: ArrayList<BodyContact>) {
        // Замороженное тело не проверяем на контакты со статикой
        if (tankBody.body.frozen) return

        // Contacts from all shapes build up in the shared buffer before it is handed over.
        for (i in tankBody.staticShapes) {
            getShapeNodeCollisions(tree, i, shapeContacts)
        }

        if (shapeContacts.isEmpty()) return

        val contact = BodyContact.create()
        contact.body1 = tankBody.body
        contact.body2 = staticBody
        contact.setShapeContacts(shapeContacts)
        // Cleared so that the next body starts with an empty buffer.
        shapeContacts.clear()
        contacts.add(contact)
    }

    /**
     * Tests tankBody against each later body in the list, using only the two tankCollisionBox
     * shapes rather than every shape of the bodies. The 0.01 AABB margin lets bodies that are just
     * touching reach the narrow phase.
     */
    private fun getContactsWithOtherBodies(tankBody: TankBody, nextBodyIndex: Int, bodyContacts: ArrayList<BodyContact>) {
        for (j in nextBodyIndex until tankBodies.size) {
            val anotherTankBody = tankBodies[j]
            val body1 = tankBody.body
            val body2 = anotherTankBody.body

            // Если оба тела статические, то не находим их контакты друг с другом
            if (body1.frozen && body2.frozen) continue
            // Ищем пересечение AABB тел, если его нет, то нет и контактов, поэтому следующая итерация
            if (!body1.aabb.intersects(body2.aabb, 0.01f)) continue

            // Находим контакты между коллайдерами тел
            getContacts(tankBody.tankCollisionBox, anotherTankBody.tankCollisionBox, shapeContacts)

            // Если контактов нет, то возвращаемся к следующей итерации
            if (shapeContacts.size <= 0) continue

            // Проверяем возможность столкновения тел через пользовательский фильтр
            val bodyFilter1ok = body1.postCollisionFilter?.considerBodies(body1, body2) ?: true
            // A body without a postCollisionFilter allows the pair. Both bodies must allow it, and
            // each filter is called with its own body first.
            val bodyFilter2ok = body2.postCollisionFilter?.considerBodies(body2, body1) ?: true

            // Если фильтры не разрешают тела столкнуть
            if (!bodyFilter1ok || !bodyFilter2ok) {
                // Удаляем контакты
                for (k in 0 until shapeContacts.size) shapeContacts[k].dispose()
                shapeContacts.clear()

                // Переходим к следующему телу
                continue
            }

            // Заносим тела в соответствующие списки
            val contact = BodyContact.create()
            contact.body1 = body1
            contact.body2 = body2
            contact.setShapeContacts(shapeContacts)
            bodyContacts.add(contact)

            // Each body records the other, so penetration is recorded for both sides of the pair.
            tankBody.penetratedBodies.add(body2)
            anotherTankBody.penetratedBodies.add(body1)
            shapeContacts.clear()
        }
    }

    /**
     * Cheap rejections come first: disjoint collision groups, two shapes of one body, then AABBs
     * more than 0.01 apart. For example, groups 0b01 and 0b10 AND to 0, so the pair is skipped.
     */
    override fun getContacts(shape1: CollisionShape, shape2: CollisionShape, contacts: ArrayList<ShapeContact>) {
        // Если группы столкновений не пересекаются, пропускаем
        if ((shape1.collisionGroup and shape2.collisionGroup) == 0) return
        // Проверяем коллайдеры на принадлежность одному телу. Если принадлежат - пропустить.
        if (shape1.body == shape2.body) return
        // Ищем пересечение AABB коллайдеров, если его нет, то нет и контактов
        if (!shape1.aabb.intersects(shape2.aabb, 0.01f)) return

        // getValue throws NoSuchElementException for a type pair with no registered collider, for
        // example sphere with sphere (key 2).
        colliders.getValue(shape1.type or shape2.type).getContacts(shape1, shape2, contacts)
    }

    /**
     * Uses the same rejections as getContacts, but only asks the collider whether the shapes
     * collide, without building contacts.
     */
    override fun haveContact(shape1: CollisionShape, shape2: CollisionShape): Boolean {
        // Если группы столкновений не пересекаются, пропускаем
        if ((shape1.collisionGroup and shape2.collisionGroup) == 0) return false
        // Проверяем коллайдеры на принадлежность одному телу. Если принадлежат - пропустить.
        if (shape1.body == shape2.body) return false
        // Ищем пересечение AABB коллайдеров, если его нет, то нет и контактов
        if (!shape1.aabb.intersects(shape2.aabb, 0.01f)) return false

        return colliders.getValue(shape1.type or shape2.type).haveCollision(shape1, shape2)
    }

    /**
     * Runs both casts and keeps the nearer hit in result: with a static t of 5 and a dynamic t of
     * 3, the dynamic hit is copied over. On a tie the static hit stays. The scratch dynamic hit is
     * cleared on every path that returns true.
     */
    override fun raycast(origin: Vector3, direction: Vector3, rayLength: Float, collisionGroup: Int, result: RayHit, filter: IRayCollisionFilter?): Boolean {
        val hasStatic = raycastStatic(origin, direction, rayLength, collisionGroup, result, filter)
        val hasDynamic = raycastDynamic(origin, direction, rayLength, collisionGroup, _dynamicRayHit, filter)
        if (!hasDynamic && !hasStatic) return false
        if (hasDynamic && hasStatic) {
            if (result.t > _dynamicRayHit.t) {
                result.copy(_dynamicRayHit)
            }
            _dynamicRayHit.clear()
            return true
        } else if (hasStatic) {
            _dynamicRayHit.clear()
            return true
        }
        // Only the dynamic cast hit, so its hit replaces whatever result held.
        result.copy(_dynamicRayHit)
        _dynamicRayHit.clear()
        return true
    }

    /**
     * Clips the ray to the tree's root box first. There is no hit if the ray misses the box, if
     * the box lies behind the origin (max < 0), or if the box begins past rayLength. t is measured
     * in multiples of direction, so rayLength is in the same units.
     */
    override fun raycastStatic(origin: Vector3, direction: Vector3, rayLength: Float, collisionGroup: Int, result: RayHit, filter: IRayCollisionFilter?): Boolean {
        if (!getRayBoundBoxIntersection(origin, direction, tree.aabb, _time) || _time.max < 0 || _time.min > rayLength) {
            return false
        }

        // The range is clamped to [0, rayLength] and the walk starts at the entry point. Example:
        // entry 2, exit 9 and rayLength 6 give [2, 6] with _o = origin + 2 * direction.
        if (_time.min <= 0) {
            _time.min = 0.0f
            _o.x = origin.x
            _o.y = origin.y
            _o.z = origin.z
        }
        else {
            _o.x = origin.x + _time.min * direction.x
            _o.y = origin.y + _time.min * direction.y
            _o.z = origin.z + _time.min * direction.z
        }
        if (_time.max > rayLength) {
            _time.max = rayLength
        }

        // A shape hit is measured over the whole ray, not only inside the walked range, so its t
        // is checked against rayLength again.
        return testRayAgainstNode(tree, origin, _o, direction, collisionGroup, _time.min, _time.max, filter, result) && result.t <= rayLength
    }

    override fun hasStaticHit(origin: Vector3, direction: Vector3, rayLength: Float, collisionGroup: Int, filter: IRayCollisionFilter?): Boolean {
        // Uses the scratch hit and clears it, so only the yes or no answer leaves this method.
        val result = raycastStatic(origin, direction, rayLength, collisionGroup, _rayHit, filter)
        _rayHit.clear()
        return result
    }

    /**
     * Walks the tree with a shape's AABB: a node's own shapes are tested, then each child on whose
     * side of the plane the AABB extends. Below node.coord is rightNode and above is leftNode.
     * Example with coord 10: AABB [8, 12] on that axis visits both children and the split
     * sub-tree, [10, 12] visits only leftNode, and [4, 10] visits only rightNode.
     */
    private fun getShapeNodeCollisions(node: CollisionKdNode, shape: CollisionShape, contacts: ArrayList<ShapeContact>) {
        if (node.shapes.isNotEmpty()) {
            for (i in node.shapes) {
                getContacts(shape, i, contacts)
            }
        }

        if (node.axis != -1) {
            var min = 0f
            var max = 0f
            when (node.axis) {
                0 -> {
                    min = shape.aabb.min[0]
                    max = shape.aabb.max[0]
                }
                1 -> {
                    min = shape.aabb.min[1]
                    max = shape.aabb.max[1]
                }
                2 -> {
                    min = shape.aabb.min[2]
                    max = shape.aabb.max[2]
                }
            }

            if (min < node.coord) {
                getShapeNodeCollisions(node.rightNode, shape, contacts)
            }
            if (max > node.coord) {
                getShapeNodeCollisions(node.leftNode, shape, contacts)
            }
            // Split shapes straddle the plane, so only a shape that also reaches both sides of it
            // can touch them.
            if (node.splitNode != CollisionKdNode.NULL && min < node.coord && max > node.coord) {
                getShapeNodeCollisions(node.splitNode, shape, contacts)
            }
        }
    }

    /**
     * Yes or no form of getShapeNodeCollisions that stops at the first contact, trying the split
     * sub-tree, then rightNode, then leftNode.
     */
    private fun testShapeNodeCollision(shape: CollisionShape, node: CollisionKdNode): Boolean {
        if (node.shapes.isNotEmpty()) {
            for (i in node.shapes) {
                if (haveContact(shape, i)) {
                    return true
                }
            }
        }

        if (node.axis == -1) {
            return false
        }
        var min = 0f
        var max = 0f
        when (node.axis) {
            0 -> {
                min = shape.aabb.min[0]
                max = shape.aabb.max[0]
            }
            1 -> {
                min = shape.aabb.min[1]
                max = shape.aabb.max[1]
            }
            2 -> {
                min = shape.aabb.min[2]
                max = shape.aabb.max[2]
            }
        }
        if (node.splitNode != CollisionKdNode.NULL && min < node.coord && max > node.coord && testShapeNodeCollision(shape, node.splitNode)) {
            return true
        }
        if (min < node.coord) {
            if (testShapeNodeCollision(shape, node.rightNode)) {
                return true
            }
        }
        return if (max > node.coord) {
            testShapeNodeCollision(shape, node.leftNode)
        } else false
    }

    /**
     * Brute-force cast against tank bodies. Bodies and then shapes whose AABBs miss the segment's
     * box are skipped, and the nearest accepted hit is kept. minDistance starts at rayLength, so a
     * hit counts only if t is at least 0 and below rayLength. A t of 0 counts here but not in
     * getRayNodeIntersection. When there is no hit, only visitedShapesCount of result changes.
     */
    private fun raycastDynamic(origin: Vector3, direction: Vector3, rayLength: Float, collisionGroup: Int, result: RayHit, filter: IRayCollisionFilter?): Boolean {
        val x2 = origin.x + direction.x * rayLength
        val y2 = origin.y + direction.y * rayLength
        val z2 = origin.z + direction.z * rayLength
        // Min and max are sorted on each axis because direction components may be negative.
        if (x2 < origin.x) {
            _rayAABB.min[0] = x2
            _rayAABB.max[0] = origin.x
        } else {
            _rayAABB.min[0] = origin.x
            _rayAABB.max[0] = x2
        }
        if (y2 < origin.y) {
            _rayAABB.min[1] = y2
            _rayAABB.max[1] = origin.y
        } else {
            _rayAABB.min[1] = origin.y
            _rayAABB.max[1] = y2
        }
        if (z2 < origin.z) {
            _rayAABB.min[2] = z2
            _rayAABB.max[2] = origin.z
        } else {
            _rayAABB.min[2] = origin.z
            _rayAABB.max[2] = z2
        }
        var minDistance = rayLength
        repeat(tankBodies.size) {
            val body = tankBodies[it].body
            val aabb = body.aabb
            if (_rayAABB.max[0] < aabb.min[0] || _rayAABB.min[0] > aabb.max[0] || _rayAABB.max[1] < aabb.min[1] || _rayAABB.min[1] > aabb.max[1] || _rayAABB.max[2] < aabb.min[2] || _rayAABB.min[2] > aabb.max[2]) {
                return@repeat
            }
            repeat(body.collisionShapes.size) {
                val shape = body.collisionShapes[it]
                if ((shape.collisionGroup and collisionGroup) == 0) {
                    return@repeat
                }
                val aabb1 = shape.aabb
                if (_rayAABB.max[0] < aabb1.min[0] || _rayAABB.min[0] > aabb1.max[0] || _rayAABB.max[1] < aabb1.min[1] || _rayAABB.min[1] > aabb1.max[1] || _rayAABB.max[2] < aabb1.min[2] || _rayAABB.min[2] > aabb1.max[2]) {
                    return@repeat
                }
                // The filter is asked per shape after the AABB tests, so it sees only bodies near
                // the ray.
                if (filter != null && !filter.considerBody(body)) {
                    return@repeat
                }
                result.visitedShapesCount++
                val t = shape.raycast(origin, direction, 0.0001f, _normal)
                if (t < 0 || t >= minDistance) {
                    return@repeat
                }
                minDistance = t
                result.shape = shape
                result.normal.x = _normal.x
                result.normal.y = _normal.y
                result.normal.z = _normal.z
            }
        }
        if (minDistance >= rayLength) {
            return false
        }
        result.position.x = origin.x + direction.x * minDistance
        result.position.y = origin.y + direction.y * minDistance
        result.position.z = origin.z + direction.z * minDistance
        result.t = minDistance
        return true
    }

    /**
     * Slab test: on each axis, the parameters where the ray enters and leaves that axis's slab
     * narrow time. Example on x: origin 0, dir 2 and box [4, 10] give 2 and 5. An axis whose
     * component is within 0.0001 of zero counts as parallel: the ray misses if the origin lies
     * outside that slab, otherwise the axis adds no limit. time.min starts at -1, so a ray that
     * starts inside reports a negative entry, which raycastStatic clamps to 0.
     */
    private fun getRayBoundBoxIntersection(origin: Vector3, dir: Vector3, bb: AABB, time: MinMax): Boolean {
        var dinIn = 0f
        var dotOut = 0f
        time.min = -1f
        time.max = Float.MAX_VALUE
        var i = 0
        while (i < 3) {
            when (i) {
                2 -> {
                    if (dir.z < 0.0001f && dir.z > -0.0001f) {
                        if (origin.z < bb.min[2] || origin.z > bb.max[2]) {
                            return false
                        }
                        i++
                        continue
                    }
                    dinIn = (bb.min[2] - origin.z) / dir.z
                    dotOut = (bb.max[2] - origin.z) / dir.z
                }
                1 -> {
                    if (dir.y < 0.0001f && dir.y > -0.0001f) {
                        if (origin.y < bb.min[1] || origin.y > bb.max[1]) {
                            return false
                        }
                        i++
                        continue
                    }
                    dinIn = (bb.min[1] - origin.y) / dir.y
                    dotOut = (bb.max[1] - origin.y) / dir.y
                }
                else -> {
                    if (dir.x < 0.0001f && dir.x > -0.0001f) {
                        if (origin.x < bb.min[0] || origin.x > bb.max[0]) {
                            return false
                        }
                        i++
                        continue
                    }
                    dinIn = (bb.min[0] - origin.x) / dir.x
                    dotOut = (bb.max[0] - origin.x) / dir.x
                }
            }
            // With a negative direction component the entry parameter is the larger value, so the
            // two values swap roles.
            if (dinIn < dotOut) {
                if (dinIn > time.min) {
                    time.min = dinIn
                }
                if (dotOut < time.max) {
                    time.max = dotOut
                }
            } else {
                if (dotOut > time.min) {
                    time.min = dotOut
                }
                if (dinIn < time.max) {
                    time.max = dinIn
                }
            }
            // An empty range means the slabs do not overlap anywhere along the ray.
            if (time.max < time.min) {
                return false
            }
            i++
        }
        return true
    }

    /**
     * Front-to-back walk over the range [t1, t2], where localOrigin is the ray point at t1.
     * divider is the t where the ray crosses the node's plane, and the child holding localOrigin
     * is searched first. If the crossing lies outside [t1, t2], only that child is searched, which
     * is why a nearly parallel ray gets t2 + 1. Otherwise the near child takes [t1, divider] and
     * the far child takes [divider, t2].
     */
    private fun testRayAgainstNode(node: CollisionKdNode, origin: Vector3, localOrigin: Vector3, dir: Vector3, collisionGroup: Int, t1: Float, t2: Float, filter: IRayCollisionFilter?, result: RayHit): Boolean {
        result.visitedNodesCount++
        if (node.shapes.isNotEmpty() && getRayNodeIntersection(origin, dir, collisionGroup, node.shapes, filter, result)) {
            return true
        }
        if (node.axis == -1) {
            return false
        }
        val divider: Float
        val nextNode: CollisionKdNode
        when (node.axis) {
            2 -> {
                divider = if (dir.z > -0.0001f && dir.z < 0.0001f) t2 + 1f else (node.coord - origin.z) / dir.z
                // Below coord is rightNode, the same rule getShapeNodeCollisions uses.
                nextNode = if (localOrigin.z < node.coord) node.rightNode else node.leftNode
            }
            1 -> {
                divider = if (dir.y > -0.0001f && dir.y < 0.0001f) t2 + 1f else (node.coord - origin.y) / dir.y
                nextNode = if (localOrigin.y < node.coord) node.rightNode else node.leftNode
            }
            0 -> {
                divider = if (dir.x > -0.0001f && dir.x < 0.0001f) t2 + 1f else (node.coord - origin.x) / dir.x
                nextNode = if (localOrigin.x < node.coord) node.rightNode else node.leftNode
            }
            else -> throw IllegalStateException()
        }
        if (divider < t1 || divider > t2) {
            return testRayAgainstNode(nextNode, origin, localOrigin, dir, collisionGroup, t1, t2, filter, result)
        }
        // The near side is searched first, so a hit there returns before farther parts of the tree
        // are searched.
        if (testRayAgainstNode(nextNode, origin, localOrigin, dir, collisionGroup, t1, divider, filter, result)) {
            return true
        }
        // _o is shared across the recursion, and localOrigin may be this same object. Each call
        // reads localOrigin only before it recurses, so overwriting _o here does not change a
        // choice already made.
        _o.x = origin.x + dir.x * divider
        _o.y = origin.y + dir.y * divider
        _o.z = origin.z + dir.z * divider
        // Only the one leaf of the split sub-tree that contains the crossing point is tested,
        // found by descending with the same below-is-rightNode rule.
        if (node.splitNode != CollisionKdNode.NULL) {
            var splitNode = node.splitNode
            while (splitNode != CollisionKdNode.NULL && splitNode.axis != -1) {
                when (splitNode.axis) {
                    2 -> if (_o.z < splitNode.coord) {
                        splitNode = splitNode.rightNode
                    } else {
                        splitNode = splitNode.leftNode
                    }
                    1 -> if (_o.y < splitNode.coord) {
                        splitNode = splitNode.rightNode
                    } else {
                        splitNode = splitNode.leftNode
                    }
                    0 -> if (_o.x < splitNode.coord) {
                        splitNode = splitNode.rightNode
                    } else {
                        splitNode = splitNode.leftNode
                    }
                }
            }
            if (splitNode != CollisionKdNode.NULL && splitNode.shapes.isNotEmpty()
                    && getRayNodeIntersection(origin, dir, collisionGroup, splitNode.shapes, filter, result)) {
                return true
            }
        }
        // The far side is whichever child was not searched first, entered at the crossing point.
        return testRayAgainstNode(if (nextNode == node.rightNode) node.leftNode else node.rightNode, origin, _o, dir, collisionGroup, divider, t2, filter, result)
    }

    /**
     * Tests a list of shapes against the full ray and keeps the nearest positive t, after
     * collision group and filter have skipped shapes. The hit is not limited to the caller's
     * range. Apart from visitedShapesCount, intersection is written only when some shape is hit.
     */
    private fun getRayNodeIntersection(origin: Vector3, dir: Vector3, collisionGroup: Int, shapes: List<CollisionShape>, filter: IRayCollisionFilter?, intersection: RayHit): Boolean {
        var minDistance = Float.MAX_VALUE
        repeat(shapes.size) {
            val shape = shapes[it]
            if (shape.collisionGroup and collisionGroup == 0) {
                return@repeat
            }
            if (filter != null && !filter.considerBody(shape.body)) {
                return@repeat
            }
            intersection.visitedShapesCount++
            val t = shape.raycast(origin, dir, 0.0001f, _normal)
            // A hit at exactly t 0 is ignored, and a hit no nearer than the best so far is
            // dropped.
            if (t <= 0 || t >= minDistance) {
                return@repeat
            }
            minDistance = t
            intersection.shape = shape
            intersection.normal.x = _normal.x
            intersection.normal.y = _normal.y
            intersection.normal.z = _normal.z
        }
        // If no hit was accepted, minDistance is still at its start value.
        if (minDistance == Float.MAX_VALUE) {
            return false
        }
        intersection.position.x = origin.x + dir.x * minDistance
        intersection.position.y = origin.y + dir.y * minDistance
        intersection.position.z = origin.z + dir.z * minDistance
        intersection.t = minDistance
        return true
    }

    override fun testStaticCollision(collisionShape: CollisionShape): Boolean {
        return testShapeNodeCollision(collisionShape, tree)
    }

    /**
     * Destroys and drops every tank body; the static tree and staticBody stay as they are.
     */
    fun destroy() {
        tankBodies.forEach(TankBody::destroy)
        tankBodies.clear()
    }

    companion object {

    }
}
