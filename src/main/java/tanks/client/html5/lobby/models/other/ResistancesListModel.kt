/*
 * Registers ResistancesListModelBase as it stands, without overrides or extra fields.
 */
package tanks.client.html5.lobby.models.other

import projects.tanks.multiplatform.panel.model.garage.resistance.ResistancesListModelBase

class ResistancesListModel : ResistancesListModelBase()
