/*
 * Sealed base of the game-type tree, so every node is either a GameClass or a GameObject. Parent
 * links are set by GameClass construction. Entity lookup falls back along that chain, and the path
 * is built from it.
 */
package platform.client.gametypes

import kotlin.reflect.KClass
import platform.client.gametypes.entities.GameTypeEntity

sealed class GameType(
    val name: String,
    protected val entities: Map<KClass<*>, Any>
) {

    var parent: GameType? = null
        internal set

    // The root's own name is not part of the path.
    val path: String by lazy {
        tailrec fun collect(type: GameType?, acc: MutableList<String>): List<String> {
            // The walk stops at the node with no parent, which leaves out the root's name; for
            // root→a→b, b yields "a/b".
            return if (type?.parent == null) {
                acc.reversed()
            } else {
                acc.add(type.name)
                collect(type.parent, acc)
            }
        }
        collect(this, mutableListOf()).joinToString("/")
    }

    /**
     * Checks this node's own map first, then each ancestor in turn; the first match wins, and if
     * no ancestor has it, this throws.
     */
    fun <T : GameTypeEntity> getEntity(entityClass: KClass<T>): T {
        @Suppress("UNCHECKED_CAST")
        return (entities[entityClass] as T?
            ?: parent?.getEntity(entityClass)
            ?: throw IllegalArgumentException("Wrong entity class $entityClass"))
    }

    inline fun <reified T : GameTypeEntity> getEntity() = getEntity(T::class)

    /**
     * Depth-first; only leaves are gathered, so called on a GameObject it returns just that
     * object.
     */
    fun getObjects(): List<GameObject> = mutableListOf<GameObject>().also { list ->
        fun collect(gt: GameType) {
            if (gt is GameObject) {
                list.add(gt)
            } else if (gt is GameClass) {
                gt.children.values.forEach {
                    collect(it)
                }
            }
        }
        collect(this)
    }
}
