/*
 * Binds TelegramEntranceModelBase unchanged; no member is overridden or added here.
 */
package tanks.client.lobby.models.other

import projects.tanks.multiplatform.entrance.model.entrance.telegram.TelegramEntranceModelBase

class TelegramEntranceModel : TelegramEntranceModelBase()
