/*
 * Holds the position and rotation common to every collision shape, copying each JSON array number
 * as a float. Subclasses run this init before reading their own keys.
 */
package projects.tanks.resources.types

import com.carrotsearch.hppc.FloatArrayList
import org.json.JSONObject

open class CollisionShapeJson(json: JSONObject) {

    val position = FloatArrayList()
    val rotation = FloatArrayList()

    init {
        val jsonPosition = json.getJSONArray("position")

        for (i in 0 until jsonPosition.length()) {
            position.add(jsonPosition.getFloat(i))
        }

        val jsonRotation = json.getJSONArray("rotation")

        for (i in 0 until jsonRotation.length()) {
            rotation.add(jsonRotation.getFloat(i))
        }
    }

}
