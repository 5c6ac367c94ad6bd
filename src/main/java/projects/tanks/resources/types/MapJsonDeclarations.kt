/*
 * Adds float getters to org.json objects and arrays by narrowing getDouble.
 */
package projects.tanks.resources.types

import org.json.JSONArray
import org.json.JSONObject

fun JSONObject.getFloat(name: String) = getDouble(name).toFloat()

fun JSONArray.getFloat(i: Int) = getDouble(i).toFloat()
