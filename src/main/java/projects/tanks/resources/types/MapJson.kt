/*
 * Parses a whole map: each "staticGeometry" element becomes a PropJson, in order, and the
 * "collisionGeometry" object goes to CollisionGeometryJson.
 */
package projects.tanks.resources.types

import org.json.JSONObject

class MapJson(json: JSONObject) {

    var staticGeometry = ArrayList<PropJson>()
    var collisionGeometry: CollisionGeometryJson

    init {
        val geometry = json.getJSONArray("staticGeometry")
        for (i in 0 until geometry.length()) {
            val jsonProp = geometry.getJSONObject(i)
            staticGeometry.add(PropJson(jsonProp))
        }

        collisionGeometry = CollisionGeometryJson(json.getJSONObject("collisionGeometry"))
    }
}
