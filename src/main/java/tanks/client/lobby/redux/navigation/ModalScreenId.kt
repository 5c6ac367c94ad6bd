/*
 * For example, LevelUp gives name LevelUp and modalName MODAL_LEVELUP.
 */
package tanks.client.lobby.redux.navigation

interface ModalScreenId {
  val name: String get() = javaClass.kotlin.simpleName!!
  val modalName: String get() = "MODAL_${javaClass.kotlin.simpleName!!.toUpperCase()}"
}
