/*
 * Holds a named inner node of the game-type tree whose children are indexed by name. Constructing
 * it makes it the parent of every passed child. Paths are resolved one slash-separated segment at
 * a time, descending through nested classes.
 */
package platform.client.gametypes

import kotlin.reflect.KClass

class GameClass(
    name: String,
    entities: Map<KClass<*>, Any>,
    children: List<GameType>
) : GameType(name, entities) {

    /**
     * Keyed by each child's name; if two children share a name, the later one replaces the earlier
     * in the map.
     */
    val children = children.map { it.name to it }.toMap()

    init {
        children.forEach { it.parent = this }
    }

    fun getChild(name: String): GameType {
        // A missing name throws NoSuchElementException from getValue.
        return if (name.isBlank()) this else children.getValue(name)
    }

    fun getChildByPath(path: String): GameType {
        if (path.isBlank()) {
            return this
        }
        // For "a/b" this is getChild("a") then getChild("b"); an empty segment, as in "a//b",
        // resolves to the current class.
        return path.split("/").fold(this as GameType) { r, e ->
            when (r) {
                is GameClass -> r.getChild(e)
                is GameObject -> throw IllegalArgumentException("GameObject in $path cannot have children.")
            }
        }
    }

}
