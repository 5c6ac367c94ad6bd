/*
 * Reads a collision plane: shared position and rotation, plus width and length.
 */
package projects.tanks.resources.types

import org.json.JSONObject

class CollisionPlaneJson(json: JSONObject) : CollisionShapeJson(json) {

    val width = json.getFloat("width")
    val length = json.getFloat("length")

}
