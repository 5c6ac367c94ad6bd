/*
 * Adds no members, so NewbieRegistrationModelBase alone defines this model's behaviour.
 */
package tanks.client.html5.lobby.models.entrance

import projects.tanks.multiplatform.entrance.model.entrance.newbie.NewbieRegistrationModelBase

class NewbieRegistrationModel : NewbieRegistrationModelBase()
