/*
 * Concrete subclass of EquipmentConstraintsNamingModelBase that adds no members of its own.
 */
package tanks.client.lobby.models.lobby

import projects.tanks.multiplatform.tanksservices.model.formatbattle.EquipmentConstraintsNamingModelBase

class EquipmentConstraintsNamingModel : EquipmentConstraintsNamingModelBase()
