/*
 * Reads a collision triangle: the shared position and rotation, then its three vertices from the
 * "v0", "v1" and "v2" arrays.
 */
package projects.tanks.resources.types

import com.carrotsearch.hppc.FloatArrayList
import org.json.JSONObject

class CollisionTriangleJson(json: JSONObject) : CollisionShapeJson(json) {

    val v0 = FloatArrayList()
    val v1 = FloatArrayList()
    val v2 = FloatArrayList()

    /**
     * Array lengths are not checked, so each vertex list holds exactly as many floats as the JSON
     * gives.
     */
    init {
        val jsonVector0 = json.getJSONArray("v0")

        for (i in 0 until jsonVector0.length()) {
            v0.add(jsonVector0.getFloat(i))
        }

        val jsonVector1 = json.getJSONArray("v1")

        for (i in 0 until jsonVector1.length()) {
            v1.add(jsonVector1.getFloat(i))
        }

        val jsonVector2 = json.getJSONArray("v2")

        for (i in 0 until jsonVector2.length()) {
            v2.add(jsonVector2.getFloat(i))
        }
    }

}
