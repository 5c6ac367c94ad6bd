/*
 * Binds SkinPreviewModelBase unchanged; no member is overridden or added here.
 */
package tanks.client.lobby.models.garage

import projects.tanks.multiplatform.garage.skins.skinpreview.SkinPreviewModelBase

class SkinPreviewModel : SkinPreviewModelBase()
