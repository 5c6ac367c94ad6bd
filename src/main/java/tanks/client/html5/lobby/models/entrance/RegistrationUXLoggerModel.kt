/*
 * Has an empty body; everything it does comes from RegistrationUXLoggerModelBase.
 */
package tanks.client.html5.lobby.models.entrance

import projects.tanks.multiplatform.entrance.model.entrance.logging.RegistrationUXLoggerModelBase

class RegistrationUXLoggerModel : RegistrationUXLoggerModelBase()
