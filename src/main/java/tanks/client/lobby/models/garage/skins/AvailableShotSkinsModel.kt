/*
 * AvailableShotSkinsModelBase is used unchanged; this subclass overrides and adds nothing.
 */
package tanks.client.lobby.models.garage.skins

import projects.tanks.multiplatform.garage.skins.shot.AvailableShotSkinsModelBase

class AvailableShotSkinsModel : AvailableShotSkinsModelBase()
