/*
 * Takes NewbieKitViewModelBase as is, with no overrides and no members.
 */
package tanks.client.lobby.models.shop.specialkit.view

import projects.tanks.multiplatform.panel.model.shop.specialkit.view.NewbieKitViewModelBase

class NewbieKitViewModel : NewbieKitViewModelBase()
