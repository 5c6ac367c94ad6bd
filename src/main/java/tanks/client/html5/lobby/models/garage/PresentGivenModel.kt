/*
 * Registers PresentGivenModelBase as it is, with no client additions here.
 */
package tanks.client.html5.lobby.models.garage

import projects.tanks.multiplatform.garage.models.garage.present.PresentGivenModelBase

class PresentGivenModel : PresentGivenModelBase()
