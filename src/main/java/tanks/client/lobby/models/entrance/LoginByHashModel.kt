/*
 * Handles login by a remembered hash. While the object is loaded it subscribes to two actions, one
 * for a reusable hash and one for a single-use hash, and forwards each to the matching server
 * call. Hashes sent by the server are saved in EntranceHashStorage. If either login fails, the
 * entrance screen is shown again.
 */
package tanks.client.lobby.models.entrance

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.entrance.model.entrance.loginbyhash.LoginByHashModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.entrance.EntranceHashStorage
import tanks.client.lobby.redux.entrance.LoginByPasswordAction
import tanks.client.lobby.redux.entrance.ShowEntranceScreen

class LoginByHashModel(val gateway: ReduxToModelGateway<TOState>) : LoginByHashModelBase(), ObjectLoadListener,
  ObjectUnloadListener {
  override fun objectLoaded() {
    gateway.subscribe(this) {
      add(LoginByPasswordAction.LoginViaHash::class) {
        server.loginByHash(it.hash)
      }
      add(LoginByPasswordAction.LoginViaSingleHash::class) {
        server.loginBySingleUseHash(it.hash)
      }
    }
  }

  override fun objectUnloaded() {
    gateway.unsubscribe(this)
  }

  override fun loginByHashFailed() {
    gateway.dispatch(ShowEntranceScreen())
    // Only a failed reusable-hash login clears the stored hash. A failed single-use login leaves
    // any stored hash in place.
    EntranceHashStorage.deleteEntranceHash()
  }

  override fun loginBySingleUseHashFailed() {
    gateway.dispatch(ShowEntranceScreen())
  }

  override fun rememberAccount(hash: String) {
    // Both remember callbacks write to the same storage slot, so whichever runs last decides which
    // hash is kept.
    EntranceHashStorage.entranceHash = hash
  }

  override fun rememberUsersHash(hash: String) {
    EntranceHashStorage.entranceHash = hash
  }
}
