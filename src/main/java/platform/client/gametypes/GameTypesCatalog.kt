/*
 * Builds the game-type tree from parsed JSON and looks nodes up by path. A JSON node whose
 * entities include a GameClassEntity key becomes a GameClass with its children built recursively.
 * Any other node becomes a GameObject. The typed getters throw IllegalArgumentException when the
 * node found is of the other kind.
 */
package platform.client.gametypes

import platform.client.gametypes.entities.GameClassEntity

class GameTypesCatalog(val root: GameClass) {

    fun getGameType(path: String) = root.getChildByPath(path)

    fun getGameClass(path: String): GameClass =
        getGameType(path) as? GameClass ?: throw IllegalArgumentException("Object at $path is not GameClass")

    fun getGameObject(path: String): GameObject =
        getGameType(path) as? GameObject ?: throw IllegalArgumentException("Class at $path is not GameObject")

    companion object {

        fun create(jsonString: String): GameTypesCatalog = create(JsonGameType.fromJson(jsonString))

        fun create(root: JsonGameType): GameTypesCatalog {

            fun build(gt: JsonGameType): GameType {
                // A node without this key becomes a GameObject, and any children it lists in JSON
                // are dropped.
                return if (gt.entities.map.containsKey(GameClassEntity::class)) {
                    val list = gt.children.map.values.map { build(it) }
                    GameClass(gt.name, gt.entities.map, list)
                } else {
                    GameObject(gt.name, gt.entities.map)
                }
            }

            // The root must carry a GameClassEntity; otherwise this cast throws
            // ClassCastException.
            val gc = build(root) as GameClass
            return GameTypesCatalog(gc)
        }

    }

}
