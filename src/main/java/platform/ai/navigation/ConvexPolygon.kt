/*
 * Holds the ordered vertex list that PathPolygon reads as a polygon outline.
 */
package platform.ai.navigation

import alternativa.math.Vector3

class ConvexPolygon(val vertices: List<Vector3>)
