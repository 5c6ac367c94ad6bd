/*
 * Finds contact points between two flat faces whose vertex positions are already given in a frame
 * where the contact direction is the z axis. Both faces are flattened onto XY, the second polygon
 * is clipped against each edge of the first, and the plane depth of each face is measured at every
 * remaining point. Points where the second face's plane lies above the first become contacts,
 * mapped back by basisMatrix. All work goes through point lists held by the object, each holding
 * eight entries, which every call reuses and overwrites.
 */
package alternativa.physics.collision.colliders

import alternativa.geom.Point
import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.physics.ShapeContact
import alternativa.physics.collision.CollisionShape
import kotlin.math.sqrt

object PolygonsIntersectionUtils {
    /**
     * Holds the XY projections of each face and the clipped result; each list is filled once with
     * eight Point objects, so no points are created per call.
     */
    private val projectedPoints1 = arrayListOf(*Array(8) { Point() })
    private val projectedPoints2 = arrayListOf(*Array(8) { Point() })
    private val intersection = arrayListOf(*Array(8) { Point() })
    /**
     * These two lists are swapped after every clip pass, so points1 always holds the current
     * polygon and points2 is free to be written next.
     */
    private var points1 = arrayListOf(*Array(8) { Point() })
    private var points2 = arrayListOf(*Array(8) { Point() })
    /**
     * Receives each edge intersection before it is copied into a clip result.
     */
    private val point = Point()
    private val normal1 = Vector3()
    private val normal2 = Vector3()

    /**
     * Penetration is z2 - z1 and the position is halfway between the planes; for example, z1 = 0.1
     * and z2 = 0.3 give penetration 0.2 at z = 0.2. For the clip to yield the overlap, face1's
     * projected vertices must run counter-clockwise.
     */
    fun findContacts(
        shape1: CollisionShape,
        face1: ArrayList<CollisionVertex>,
        numVertices1: Int,
        shape2: CollisionShape,
        face2: ArrayList<CollisionVertex>,
        numVertices2: Int,
        basisMatrix: Matrix4,
        contacts: ArrayList<ShapeContact>
    ) {
        calculateFaceNormal(face1, normal1)
        calculateFaceNormal(face2, normal2)
        fillProjectedPoints(face1, numVertices1, projectedPoints1)
        fillProjectedPoints(face2, numVertices2, projectedPoints2)
        val numPoints = findPolygonsIntersection(projectedPoints1, numVertices1, projectedPoints2, numVertices2, intersection)
        var i = 0
        while (i < numPoints) {
            val point = intersection[i]
            val z1 = getFaceZ(point, face1[0].transformed, normal1)
            val z2 = getFaceZ(point, face2[0].transformed, normal2)
            if (z2 > z1) {
                val contact = ShapeContact.create()
                contact.shape1 = shape1
                contact.shape2 = shape2
                contact.position.x = point.x
                contact.position.y = point.y
                contact.position.z = 0.5f * (z1 + z2)
                contact.position.transform(basisMatrix)
                contact.penetration = z2 - z1
                // The contact normal is the matrix's third column (m02, m12, m22), the same for
                // every contact of this face pair.
                contact.normal.x = basisMatrix.m02
                contact.normal.y = basisMatrix.m12
                contact.normal.z = basisMatrix.m22
                contacts.add(contact)
            }
            i++
        }
    }

    /**
     * Takes the cross product of (v2 - v1) and (v3 - v1), so only the first three vertices count
     * and they must not be collinear. When they are collinear, all three components are zero, and
     * setting x to 1 turns the result into (1, 0, 0).
     */
    private fun calculateFaceNormal(vertices: ArrayList<CollisionVertex>, normal: Vector3) {
        val v1 = vertices[0]
        val v2 = vertices[1]
        val v3 = vertices[2]
        val transformed1 = v1.transformed
        val transformed2 = v2.transformed
        val transformed3 = v3.transformed
        val dx1 = transformed2.x - transformed1.x
        val dy1 = transformed2.y - transformed1.y
        val dz1 = transformed2.z - transformed1.z
        val dx2 = transformed3.x - transformed1.x
        val dy2 = transformed3.y - transformed1.y
        val dz2 = transformed3.z - transformed1.z
        normal.x = dy1 * dz2 - dz1 * dy2
        normal.y = dz1 * dx2 - dz2 * dx1
        normal.z = dx1 * dy2 - dy1 * dx2
        val lengthSquared = normal.x * normal.x + normal.y * normal.y + normal.z * normal.z
        if (lengthSquared == 0f) {
            normal.x = 1f
        } else {
            val norm = 1f / sqrt(lengthSquared)
            normal.x *= norm
            normal.y *= norm
            normal.z *= norm
        }
    }

    /**
     * Keeps x and y and drops z, which is a projection along the frame's z axis.
     */
    private fun fillProjectedPoints(vertices: ArrayList<CollisionVertex>, numVertices: Int, points: ArrayList<Point>) {
        var i = 0
        while (i < numVertices) {
            val vertex = vertices[i]
            val point = points[i]
            point.x = vertex.transformed.x
            point.y = vertex.transformed.y
            i++
        }
    }

    // Clips the second polygon successively against every edge of the first one.
    private fun findPolygonsIntersection(
        polyPoints1: ArrayList<Point>,
        numPoints1: Int,
        polyPoints2: ArrayList<Point>,
        numPoints2Initial: Int,
        result: ArrayList<Point>
    ): Int {
        var numPoints2 = numPoints2Initial
        copyPoints(polyPoints2, points1, numPoints2)
        // Starting from the last vertex makes the first edge (last, 0), so the edge loop closes.
        var v1 = polyPoints1[numPoints1 - 1]
        var i = 0
        while (i < numPoints1) {
            val v2 = polyPoints1[i]
            numPoints2 = clip(v1, v2, points1, points2, numPoints2)
            // An empty polygon cannot regain points, so clipping stops and zero points are
            // returned.
            if (numPoints2 == 0) break
            val tmp = points1
            points1 = points2
            points2 = tmp
            v1 = v2
            i++
        }
        copyPoints(points1, result, numPoints2)
        return numPoints2
    }

    private fun copyPoints(src: ArrayList<Point>, dest: ArrayList<Point>, numPoints: Int) {
        var i = 0
        while (i < numPoints) {
            val s = src[i]
            val d = dest[i]
            d.x = s.x
            d.y = s.y
            i++
        }
    }

    // Keeps the part of the polygon lying on the counter-clockwise side of the edge v1-v2.
    private fun clip(v1: Point, v2: Point, points: ArrayList<Point>, result: ArrayList<Point>, numPoints: Int): Int {
        var numPointsOut = 0
        // from starts at the last point so that every edge is tested, including the closing edge.
        // An inside-to-inside step emits to. Outside-to-inside emits the crossing and then to.
        // Inside-to-outside emits only the crossing. Points exactly on the line count as outside.
        var from = points[numPoints - 1]
        var fromCCW = arePointsCCW(v1, v2, from)
        var i = 0
        while (i < numPoints) {
            val to = points[i]
            val toCCW = arePointsCCW(v1, v2, to)
            if (toCCW) {
                if (!fromCCW) {
                    calculateIntersection(v1, v2, from, to, point)
                    setPoint(point, result, numPointsOut++)
                }
                setPoint(to, result, numPointsOut++)
            } else if (fromCCW) {
                calculateIntersection(v1, v2, from, to, point)
                setPoint(point, result, numPointsOut++)
            }
            from = to
            fromCCW = toCCW
            i++
        }
        return numPointsOut
    }

    private fun setPoint(point: Point, points: ArrayList<Point>, index: Int) {
        val p = points[index]
        p.x = point.x
        p.y = point.y
    }

    /**
     * The sign of the 2D cross product tells which side of a->b the point c lies on. For a=(0,0),
     * b=(1,0), c=(0,1) the cross product is 1, so the result is true.
     */
    private fun arePointsCCW(a: Point, b: Point, c: Point): Boolean {
        val dx1 = b.x - a.x
        val dy1 = b.y - a.y
        val dx2 = c.x - a.x
        val dy2 = c.y - a.y
        val cross = dx1 * dy2 - dx2 * dy1
        return cross > 0
    }

    /**
     * Solves p1 + k(p2 - p1) on line v1-v2. For v1=(0,0), v2=(1,0), p1=(0,-1), p2=(0,1): k = -1 /
     * -2 = 0.5, so the result is (0,0).
     */
    private fun calculateIntersection(v1: Point, v2: Point, p1: Point, p2: Point, result: Point) {
        val dx1 = v2.x - v1.x
        val dy1 = v2.y - v1.y
        val dx2 = p2.x - p1.x
        val dy2 = p2.y - p1.y
        val offsetX = p1.x - v1.x
        val offsetY = p1.y - v1.y
        val k = (offsetY * dx1 - offsetX * dy1) / (dy1 * dx2 - dx1 * dy2)
        result.x = p1.x + k * dx2
        result.y = p1.y + k * dy2
    }

    // Z coordinate of the face plane at the given XY position.
    private fun getFaceZ(point: Point, facePoint: Vector3, faceNormal: Vector3): Float {
        // Solves n·(x, y, z) = n·facePoint for z. With normal (0,0,1) and facePoint.z = 2, every
        // XY gives 2.
        return (facePoint.x * faceNormal.x + facePoint.y * faceNormal.y + facePoint.z * faceNormal.z - point.x * faceNormal.x - point.y * faceNormal.y) / faceNormal.z
    }
}
