/*
 * Reads one static prop: four strings naming it, its library, group and texture, then position and
 * rotation copied as floats.
 */
package projects.tanks.resources.types

import com.carrotsearch.hppc.FloatArrayList
import org.json.JSONObject

class PropJson(json: JSONObject) {

    /**
     * getString throws if a key is missing, so every prop needs all four names.
     */
    val name: String = json.getString("name")
    val libraryName: String = json.getString("libraryName")
    val groupName: String = json.getString("groupName")
    val textureName: String = json.getString("textureName")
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
