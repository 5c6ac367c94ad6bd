/*
 * Starts external login when the object loads and registers a new user once validation succeeds.
 * It does nothing for the other server callbacks.
 */
package tanks.client.lobby.models.entrance

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import projects.tanks.multiplatform.entrance.model.entrance.externalentrance.ExternalEntranceModelBase

class ExternalEntranceModel : ExternalEntranceModelBase(), ObjectLoadListener {
  override fun objectLoaded() {
    server.setLoginData(true, "http://www.google.com")
  }

  override fun linkAlreadyExists() {

  }

  override fun validationFailed() {

  }

  override fun validationSuccess() {
    // The current object is adapted to Registration. The uid it generates reaches
    // server.registerNewUser through the callback, with null passed as the second argument.
    currentObject.adapt(Registration::class).generateUniqueUidAndRegisterUser {
      server.registerNewUser(it, null)
    }
  }

  override fun wrongPassword() {

  }
}
