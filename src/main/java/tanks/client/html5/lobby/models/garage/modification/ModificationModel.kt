/*
 * Registers ModificationModelBase unchanged, with no client overrides or fields.
 */
package tanks.client.html5.lobby.models.garage.modification

import projects.tanks.multiplatform.garage.models.item.modification.ModificationModelBase

class ModificationModel : ModificationModelBase()
