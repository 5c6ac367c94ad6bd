/*
 * Takes EmailRequiredModelBase as is, with no overrides and no members.
 */
package tanks.client.lobby.models.shop

import projects.tanks.multiplatform.panel.model.shop.emailrequired.EmailRequiredModelBase

class EmailRequiredModel : EmailRequiredModelBase()
