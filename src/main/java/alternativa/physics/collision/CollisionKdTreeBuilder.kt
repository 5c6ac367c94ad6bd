/*
 * Builds a kd-tree over collision shapes. At each node it picks the axis-aligned plane with the
 * lowest cost and recurses. splitNode gathers candidate planes from shape faces, scores them on
 * each axis, then splits the shapes three ways: low side, high side, and shapes within epsilon of
 * the plane, which stay on the node. Candidate lists and best-split fields are shared object
 * state, reset for each node, so one build must finish before another starts.
 */
package alternativa.physics.collision

import alternativa.math.AABB
import com.carrotsearch.hppc.FloatArrayList

object CollisionKdTreeBuilder {
    /**
     * Candidate lists indexed by axis 0..2.
     */
    private val axisSplitCoords: ArrayList<FloatArrayList?>
    /**
     * The current node's box pulled in by epsilon, used to drop faces lying on the node's
     * boundary.
     */
    private val shrinkedNodeAABB: AABB
    private val splitCoordsX: FloatArrayList
    private val splitCoordsY: FloatArrayList
    private val splitCoordsZ: FloatArrayList
    /**
     * Half-width of the band around a split plane; candidates closer than this are merged.
     */
    var epsilon: Float
    /**
     * splitNode resets this to Float.MAX_VALUE and resets splitAxis to -1 before scoring a node.
     */
    private var minSplitCost: Float
    private var splitAxis: Int
    private var splitCoord: Float
    init {
        epsilon = 0.100000f
        minSplitCost = 0.000000f
        splitAxis = -1
        splitCoord = 0.000000f
        shrinkedNodeAABB = AABB()
        splitCoordsX = FloatArrayList()
        splitCoordsY = FloatArrayList()
        splitCoordsZ = FloatArrayList()
        axisSplitCoords = java.util.ArrayList<com.carrotsearch.hppc.FloatArrayList?>()
        axisSplitCoords.add(splitCoordsX)
        axisSplitCoords.add(splitCoordsY)
        axisSplitCoords.add(splitCoordsZ)
    }

    /**
     * The root box starts from minRootBoundBox when one is given, then grows to enclose every
     * shape. excludedAxis is never split on, and -1 allows all three axes. If no split is found,
     * the root keeps all its shapes and its axis stays -1.
     */
    fun build(shapes: List<alternativa.physics.collision.CollisionShape>, minRootBoundBox: alternativa.math.AABB? = null, excludedAxis: Int = -1): alternativa.physics.collision.CollisionKdNode {
        var shape: alternativa.physics.collision.CollisionShape
        var i: Int
        // Copying the list keeps the caller's list from being reordered and sliced.
        val root: CollisionKdNode = CollisionKdNode(ArrayList(shapes))
        if (minRootBoundBox != null) {
            root.aabb.copyFrom(minRootBoundBox)
        }
        i = 0
        val count = shapes.size
        while (i < count) {
            shape = shapes.get(i)
            root.aabb.add(shape.aabb)
            ++i
        }
        this.splitNode(root, excludedAxis)
        return root
    }

    /**
     * Records the cheapest candidate on this axis in splitAxis, splitCoord and minSplitCost, which
     * carry over across the axis calls for one node. A candidate is rejected if any shape spans
     * the whole band from c - epsilon to c + epsilon.
     */
    private fun checkNodeAxis(collisionKdNode: alternativa.physics.collision.CollisionKdNode, axis: Int) {
        var vol: Float
        var start: Float
        var shape: alternativa.physics.collision.CollisionShape
        var i: Int
        var currCoord: Float
        var split: Boolean
        var left: Int
        var right: Int
        var j: Int
        var coord: Float
        // max holds the node's lower bound on this axis, and size holds the node's extent along
        // it.
        val volume: Float = collisionKdNode.aabb.volume
        val max: Float = collisionKdNode.aabb.min.get(axis)
        val size: Float = collisionKdNode.aabb.max.get(axis) - max
        val coords: FloatArrayList = this.axisSplitCoords.get(axis)!!
        val count: Int = coords.size()
        i = 0
        while (i < count) {
            currCoord = coords.get(i)
            // NaN marks a coordinate already covered by a nearby one
            if (!java.lang.Float.isNaN(currCoord)) {
                vol = currCoord - this.epsilon
                start = this.epsilon + currCoord
                split = false
                j = 0
                left = 0
                right = 0
                coord = 0.000000f
                while (j < collisionKdNode.shapes.size) {
                    shape = collisionKdNode.shapes.get(j)
                    coord = max
                    // A shape ending at or below the band's top is low-side, but it counts in left
                    // only if it also reaches below the band. A shape lying wholly inside the band
                    // counts on neither side.
                    if (shape.aabb.max.get(axis) <= start) {
                        if (shape.aabb.min.get(axis) < vol) {
                            ++left
                        }
                        ++j
                    } else if (shape.aabb.min.get(axis) >= vol) {
                        ++right
                        ++j
                    } else {
                        split = true
                        break
                    }
                }
                // Requires at least one shape on a side: if every shape lies inside the band, the
                // plane is not a split.
                if (!split && (left > 0 || right > 0)) {
                    // Cost is each side's volume weighted by its shape count. For example, with
                    // node volume 100 over 0..10, candidate 4, left 2 and right 3: low volume =
                    // 100*4/10 = 40, so cost = 40*2 + 60*3 = 260. Because the comparison is
                    // strict, the earlier candidate wins a tie.
                    coord = volume * (currCoord - coord) / size
                    coord = coord * left.toFloat() + (volume - coord) * right
                    if (coord < this.minSplitCost) {
                        this.splitAxis = axis
                        this.minSplitCost = coord
                        this.splitCoord = currCoord
                    }
                }
                // Later candidates within epsilon of this one become NaN, so near-duplicates are
                // scored only once.
                j = i + 1
                val last: Int = coords.size() - 1
                if (j <= last) {
                    do {
                        val coordsJ: Float = coords.get(j)
                        if (coordsJ >= currCoord - this.epsilon && coordsJ <= this.epsilon + currCoord) {
                            coords.set(j, java.lang.Float.NaN)
                        }
                        if (j == last) break
                        ++j
                    } while (true)
                }
            }
            ++i
        }
    }

    /**
     * A face within epsilon of the node's boundary gives no candidate. A shape no thicker than
     * 2*epsilon gives one candidate: the node's bound if it touches that side, otherwise its
     * midpoint. With a node spanning 0..10 and epsilon 0.1, a shape at 2..5 gives 2 and 5, a shape
     * at 0..3 gives only 3, and a shape at 9.95..10 gives 10.
     */
    private fun fillSplitCoordinates(collisionKdNode: alternativa.physics.collision.CollisionKdNode, excludedAxis: Int) {
        var i: Int
        var j: Int
        var shape: alternativa.physics.collision.CollisionShape
        var shapeAABB: AABB
        var min: Float
        var max: Float
        this.shrinkedNodeAABB.copyFrom(collisionKdNode.aabb)
        this.shrinkedNodeAABB.inflate(-this.epsilon)
        val doubleEpsilon: Float = 2.000000f * this.epsilon
        j = 0
        val count: Int = collisionKdNode.shapes.size
        while (j < count) {
            shape = collisionKdNode.shapes.get(j)
            shapeAABB = shape.aabb
            i = 0
            while (i <= 2) {
                if (i != excludedAxis) {
                    min = shapeAABB.min.get(i)
                    max = shapeAABB.max.get(i)
                    if (max - min <= doubleEpsilon) {
                        if (min <= this.shrinkedNodeAABB.min.get(i)) {
                            this.axisSplitCoords.get(i)!!.add(collisionKdNode.aabb.min.get(i))
                        } else if (max >= this.shrinkedNodeAABB.max.get(i)) {
                            this.axisSplitCoords.get(i)!!.add(collisionKdNode.aabb.max.get(i))
                        } else {
                            this.axisSplitCoords.get(i)!!.add((min + max) * 0.500000f)
                        }
                    } else {
                        if (min > this.shrinkedNodeAABB.min.get(i)) {
                            this.axisSplitCoords.get(i)!!.add(min)
                        }
                        if (max < this.shrinkedNodeAABB.max.get(i)) {
                            this.axisSplitCoords.get(i)!!.add(max)
                        }
                    }
                }
                ++i
            }
            ++j
        }
    }

    /**
     * After the split, the node keeps only the shapes inside the band. Each child's list is a
     * subList view over a range of this list, so sorting in a child reorders only that range.
     */
    private fun splitNode(collisionKdNode: alternativa.physics.collision.CollisionKdNode, excludedAxis: Int) {
        val splitHigh: Float
        var i: Int
        var left: Int
        var right: Int
        var splitLow: Float
        val shapesLeft: MutableList<CollisionShape>
        var shapesMiddle: MutableList<CollisionShape>
        var shapesRight: MutableList<CollisionShape>
        if (collisionKdNode.shapes.isEmpty()) {
            return
        }
        this.fillSplitCoordinates(collisionKdNode, excludedAxis)
        this.splitAxis = -1
        this.minSplitCost = Float.MAX_VALUE
        i = 0
        while (i <= 2) {
            if (i != excludedAxis) {
                this.checkNodeAxis(collisionKdNode, i)
                // This leaves the lists empty for the next node, including the children recursed
                // into below.
                this.axisSplitCoords.get(i)!!.clear()
            }
            ++i
        }
        // No candidate was free of crossing shapes, so the node stays a leaf.
        if (this.splitAxis < 0) {
            return
        }
        collisionKdNode.axis = this.splitAxis
        collisionKdNode.coord = this.splitCoord
        splitLow = this.splitCoord - this.epsilon
        splitHigh = this.splitCoord + this.epsilon
        // Sorting by lower bound puts the low-side shapes first. A shape starting below splitLow
        // cannot span the band, so it ends at or below splitHigh.
        if (collisionKdNode.shapes.size > 1) {
            collisionKdNode.shapes.sortBy({ it: alternativa.physics.collision.CollisionShape ->
                return@sortBy it.aabb.min.get(this@CollisionKdTreeBuilder.splitAxis)
            })
        }
        i = 0
        while (i < collisionKdNode.shapes.size) {
            if (collisionKdNode.shapes.get(i).aabb.min.get(this.splitAxis) >= splitLow) {
                break
            }
            ++i
        }
        left = i
        shapesLeft = collisionKdNode.shapes.subList(0, i)
        shapesMiddle = collisionKdNode.shapes.subList(i, collisionKdNode.shapes.size)
        // Sorting by upper bound places band-only shapes ahead of high-side ones, writing through
        // the view.
        if (shapesMiddle.size > 1) {
            shapesMiddle.sortBy({ it: alternativa.physics.collision.CollisionShape ->
                return@sortBy it.aabb.max.get(this@CollisionKdTreeBuilder.splitAxis)
            })
        }
        // Shapes from left up to the first one ending above splitHigh lie inside the band; every
        // shape after that one is high-side.
        i = left
        while (i < collisionKdNode.shapes.size) {
            if (collisionKdNode.shapes.get(i).aabb.max.get(this.splitAxis) > splitHigh) {
                break
            }
            ++i
        }
        right = i
        shapesMiddle = collisionKdNode.shapes.subList(left, i)
        if (right > left) {
            shapesRight = collisionKdNode.shapes.subList(i, collisionKdNode.shapes.size)
        } else {
            shapesRight = collisionKdNode.shapes.subList(left, collisionKdNode.shapes.size)
        }
        // rightNode takes the low-side shapes and is clipped to end at splitCoord, while leftNode
        // takes the high side and starts at splitCoord.
        collisionKdNode.shapes = shapesMiddle
        collisionKdNode.rightNode = CollisionKdNode(shapesLeft)
        collisionKdNode.rightNode.parent = collisionKdNode
        collisionKdNode.rightNode.aabb.copyFrom(collisionKdNode.aabb)
        collisionKdNode.leftNode = CollisionKdNode(shapesRight)
        collisionKdNode.leftNode.parent = collisionKdNode
        collisionKdNode.leftNode.aabb.copyFrom(collisionKdNode.aabb)
        collisionKdNode.leftNode.aabb.min.set(this.splitAxis, this.splitCoord)
        collisionKdNode.rightNode.aabb.max.set(this.splitAxis, this.splitCoord)
        // A child with no shapes stays a leaf.
        if (collisionKdNode.rightNode.shapes.isNotEmpty()) {
            this.splitNode(collisionKdNode.rightNode, excludedAxis)
        }
        if (collisionKdNode.leftNode.shapes.isNotEmpty()) {
            this.splitNode(collisionKdNode.leftNode, excludedAxis)
        }
    }
}
