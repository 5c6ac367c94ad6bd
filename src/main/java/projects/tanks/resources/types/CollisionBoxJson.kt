/*
 * Reads a collision box: the shared position and rotation, then each "size" number in order as a
 * float.
 */
package projects.tanks.resources.types

import com.carrotsearch.hppc.FloatArrayList
import org.json.JSONObject

class CollisionBoxJson(json: JSONObject) : CollisionShapeJson(json) {

    val size = FloatArrayList()

    init {
        val jsonSize = json.getJSONArray("size")

        for (i in 0 until jsonSize.length()) {
            size.add(jsonSize.getFloat(i))
        }
    }

}
