package platform.ai.navigation

import alternativa.math.Vector3

/**
 * Directed edge of a navigation polygon, from [start] to [end]. Compared by identity, so an edge that
 * two polygons share is held twice under one [EdgeHash].
 */
class Edge(val start: Vector3, val end: Vector3)
