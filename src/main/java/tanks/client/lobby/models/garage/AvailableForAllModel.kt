/*
 * AvailableForAllModelBase is used unchanged; this subclass overrides and adds nothing.
 */
package tanks.client.lobby.models.garage

import projects.tanks.multiplatform.garage.models.AvailableForAllModelBase

class AvailableForAllModel : AvailableForAllModelBase()
