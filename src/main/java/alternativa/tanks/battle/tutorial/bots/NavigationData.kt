/*
 * Parses a JSON navigation mesh into convex polygons and builds a path graph from them for a
 * Pathfinder. It also draws two hidden wireframe overlays from the same data: red polygon outlines
 * and black lines for node cross-links. init sets the pathfinder and both visuals, so it must run
 * before any of them is read, including before the toggle action fires. initComponent binds that
 * action, which shows both overlays together. Drawn points map (x, y, z) to (x, -z, y) and are
 * scaled by 100.
 */
package alternativa.tanks.battle.tutorial.bots

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.objects.WireframeMesh
import alternativa.math.Vector3
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.input.GameActionEvent
import alternativa.tanks.input.GameActionId
import org.json.JSONArray
import org.json.JSONObject
import platform.ai.navigation.ConvexPolygon
import platform.ai.navigation.PathPolygon
import platform.ai.navigation.PathfindGraphFactory
import platform.ai.navigation.Pathfinder
import platform.ai.navigation.PolygonProviderClusterizer
import projects.tanks.resources.types.getFloat

class NavigationData : EntityComponent() {

    lateinit var pathfinder: Pathfinder
    lateinit var navMeshVisual: Object3D
    lateinit var crossLinksVisual: Object3D


    /**
     * Expects a "convexes" array whose entries each hold a "vertices" array of objects with x, y
     * and z; the parsed list feeds both the graph factory and the outline overlay.
     */
    fun init(navigationData: String) {
        val json = JSONObject(navigationData)
        val convexes = getConvexes(json)
        val pathPolygons = PathfindGraphFactory().build(convexes)
        pathfinder = Pathfinder(
                PolygonProviderClusterizer(pathPolygons)
        )
        createNavMeshVisual(convexes)
        createCrossLinksVisual(pathPolygons)
    }

    override fun initComponent() {
        input.addActionBinding(Action.TOGGLE_NAVMESH, this::toggleNavMesh)
    }

    /**
     * Visibility follows isPressed, so both overlays appear on press and hide again on release.
     */
    private fun toggleNavMesh(e: GameActionEvent) {
        navMeshVisual.visible = e.isPressed
        crossLinksVisual.visible = e.isPressed
    }

    private fun getConvexes(json: JSONObject): List<ConvexPolygon> {
        val convexesJson = json.getJSONArray("convexes")
        return convexesJson.map { convexJson ->
            val verticesJson = convexJson.getJSONArray("vertices")
            val vertices = verticesJson.map { vertexJson -> getVector(vertexJson) }
            ConvexPolygon(vertices)
        }
    }

    /**
     * Reads each index from 0 until length() as a JSONObject and returns a read-only list in the
     * same order.
     */
    private fun <T> JSONArray.map(action: (JSONObject) -> T): List<T> {
        return (0 until length()).mapTo(mutableListOf<T>()) { index -> action(getJSONObject(index)) }.toList()
    }

    private fun getVector(v: JSONObject) = Vector3(v.getFloat("x"), v.getFloat("y"), v.getFloat("z"))

    private fun createNavMeshVisual(convexex: List<ConvexPolygon>) {
        val lines = mutableListOf<Pair<Vector3, Vector3>>()
        convexex.forEach { convex ->
            for (i in convex.vertices.indices) {
                // Each edge joins vertex i to i + 1, and the last vertex wraps to the first so the
                // outline closes; a triangle gives edges 0-1, 1-2 and 2-0.
                if (i != convex.vertices.lastIndex) {
                    val vertex1 = convex.vertices[i]
                    val vertex2 = convex.vertices[i + 1]
                    lines += Pair(
                            Vector3(vertex1.x, -vertex1.z, vertex1.y).scale(100f),
                            Vector3(vertex2.x, -vertex2.z, vertex2.y).scale(100f)
                    )
                } else {
                    val vertex1 = convex.vertices.last()
                    val vertex2 = convex.vertices.first()
                    lines += Pair(
                            Vector3(vertex1.x, -vertex1.z, vertex1.y).scale(100f),
                            Vector3(vertex2.x, -vertex2.z, vertex2.y).scale(100f)
                    )
                }
            }
        }
        // Opaque red lines with width 1, hidden until toggled.
        navMeshVisual = WireframeMesh(lines, 0xFFFF0000.toInt(), 1f)
        navMeshVisual.visible = false
        world.addObject(navMeshVisual)
    }




    private fun createCrossLinksVisual(pathPolygons: List<PathPolygon>) {
        val lines = mutableListOf<Pair<Vector3, Vector3>>()
        // Adds one line per cross-link of every node, so a link stored on both of its nodes is
        // drawn twice.
        pathPolygons.forEach { polygon ->
            polygon.pathNodes.forEach { node ->
                node.crossLinks.forEach { nextNode ->
                    lines += Pair(
                            Vector3(node.position.x, -node.position.z, node.position.y).scale(100f),
                            Vector3(nextNode.position.x, -nextNode.position.z, nextNode.position.y).scale(100f)
                    )
                }
            }

        }
        // Opaque black lines, three times the outline width.
        crossLinksVisual = WireframeMesh(lines, 0xFF000000.toInt(), 3f)
        crossLinksVisual.visible = false
        world.addObject(crossLinksVisual)
    }

    /**
     * Action id bound in initComponent to show or hide the overlays.
     */
    enum class Action : GameActionId {
        TOGGLE_NAVMESH
    }
}
