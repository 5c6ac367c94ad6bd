/*
 * Binds KitPackageViewModelBase unchanged; no member is overridden or added here.
 */
package tanks.client.lobby.models.shop.kit.view

import projects.tanks.multiplatform.panel.model.shop.kitpackage.view.KitPackageViewModelBase

class KitPackageViewModel : KitPackageViewModelBase()
