/*
 * Shows a system message when the server reports that the user is blocked, and ignores kick
 * notices. The message is sent to the Redux store through a gateway that is looked up as a
 * service.
 */
package tanks.client.lobby.models.entrance

import alternativa.ServiceDelegate
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.entrance.model.entrance.blockvalidator.BlockValidatorModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.system.SystemActions

class BlockValidatorModel : BlockValidatorModelBase() {

  /**
   * The gateway is found through ServiceDelegate rather than passed into the constructor, so this
   * model needs no constructor arguments.
   */
  private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)

  override fun youAreBlocked(reasonForUser: String) {
    gateway.dispatch(SystemActions.ShowSystemMessage(reasonForUser, true))
  }

  override fun youWereKicked(reasonForUser: String, minutes: Int, hours: Int, days: Int) {
    /* ignore */
  }
}
