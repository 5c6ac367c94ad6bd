/*
 * A kd-tree node holding its bounds, its split axis and coordinate, the shapes kept at the node,
 * and links to its parent and children. Links that are absent point at the shared NULL sentinel
 * rather than at null. trace prints a node and then walks its middle, left and right children
 * depth-first.
 */
package alternativa.physics.collision

import alternativa.math.AABB

class CollisionKdNode(shapes: MutableList<CollisionShape>) {
    val aabb: AABB

    /**
     * Stays -1 until a split is chosen for this node.
     */
    var axis: Int

    var coord: Float

    var leftNode: CollisionKdNode

    var parent: CollisionKdNode

    var rightNode: CollisionKdNode

    var shapes: MutableList<CollisionShape>

    var splitNode: CollisionKdNode

    init {
        this.coord = 0.000000f
        this.shapes = shapes
        this.aabb = AABB()
        this.parent = NULL
        this.splitNode = NULL
        this.axis = -1
        this.leftNode = NULL
        this.rightNode = NULL
    }

    fun trace() {
        // Child links are tested by identity against NULL.
        var s: String = "" + this.aabb.toString() + ", axis: " + this.axis + ", coord: " + this.coord + ", shapes: " + this.shapes.size + ", left: " + (this.leftNode !== NULL) + ", right: " + (this.rightNode !== NULL) + ", middle: " + (this.splitNode !== NULL)
        println(s)
        if (this.splitNode !== NULL) {
            this.splitNode.trace()
        }
        if (this.leftNode !== NULL) {
            this.leftNode.trace()
        }
        if (this.rightNode !== NULL) {
            this.rightNode.trace()
        }
    }

    companion object {
        val NULL: alternativa.physics.collision.CollisionKdNode

        init {
            NULL = CollisionKdNode(ArrayList<CollisionShape>())
        }
    }
}
