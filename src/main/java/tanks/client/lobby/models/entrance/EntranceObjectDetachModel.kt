/*
 * Gives the entrance object-detach model a concrete class whose objectDetach callback does
 * nothing.
 */
package tanks.client.lobby.models.entrance

import projects.tanks.multiplatform.entrance.model.entrance.objectdetach.EntranceObjectDetachModelBase

class EntranceObjectDetachModel : EntranceObjectDetachModelBase() {

  override fun objectDetach() {
  }
}
