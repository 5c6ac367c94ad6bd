/*
 * Takes ContainerTypeModelBase as is, with no overrides and no members.
 */
package tanks.client.lobby.models.container

import projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeModelBase

class ContainerTypeModel : ContainerTypeModelBase()
