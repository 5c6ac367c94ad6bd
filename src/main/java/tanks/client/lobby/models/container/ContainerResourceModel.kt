/*
 * Binds ContainerResourceModelBase unchanged; no member is overridden or added here.
 */
package tanks.client.lobby.models.container

import projects.tanks.multiplatform.garage.models.item.container.resources.ContainerResourceModelBase

class ContainerResourceModel : ContainerResourceModelBase()
