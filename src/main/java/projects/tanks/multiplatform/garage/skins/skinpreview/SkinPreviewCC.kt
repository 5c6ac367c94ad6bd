/*
 * Carries the optional preview image that the skin preview model receives as its constructor data;
 * it stays null unless one is passed in.
 */
package projects.tanks.multiplatform.garage.skins.skinpreview

import alternativa.resources.types.ImageResource

public open class SkinPreviewCC() {
  public var preview: ImageResource? = null

  public constructor(preview: ImageResource?) : this() {
    this.preview = preview
  }

  public override fun toString(): String {
    var res: String = "SkinPreviewCC ["
    res = res + "preview = " + preview + " "
    return res + "]"
  }
}
