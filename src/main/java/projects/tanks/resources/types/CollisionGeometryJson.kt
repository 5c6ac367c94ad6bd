/*
 * Builds a map's collision geometry by turning each element of the "boxes", "planes" and
 * "triangles" arrays into its shape class, keeping array order. All three keys are read with
 * getJSONArray, so a missing key throws instead of giving an empty list.
 */
package projects.tanks.resources.types

import org.json.JSONObject

class CollisionGeometryJson(json: JSONObject) {

    val boxes = ArrayList<CollisionBoxJson>()
    val planes = ArrayList<CollisionPlaneJson>()
    val triangles = ArrayList<CollisionTriangleJson>()

    init {
        val jsonBoxes = json.getJSONArray("boxes")
        for (i in 0 until jsonBoxes.length()) {
            val jsonBox = jsonBoxes.getJSONObject(i)
            boxes.add(CollisionBoxJson(jsonBox))
        }

        val jsonPlanes = json.getJSONArray("planes")
        for (i in 0 until jsonPlanes.length()) {
            val jsonPlane = jsonPlanes.getJSONObject(i)
            planes.add(CollisionPlaneJson(jsonPlane))
        }

        val jsonTriangles = json.getJSONArray("triangles")
        for (i in 0 until jsonTriangles.length()) {
            val jsonTriangle = jsonTriangles.getJSONObject(i)
            triangles.add(CollisionTriangleJson(jsonTriangle))
        }
    }

}
