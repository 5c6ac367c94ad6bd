package alternativa.tanks.models.sfx.colortransform

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.colortransform.ColorTransformModelBase

/**
 * Hands the object's colour key points (ColorTransformCC) to the SFX models of the same object
 * once it has loaded.
 */
class ColorTransformModel : ColorTransformModelBase(), ObjectLoadListener {
    override fun objectLoaded() {
        Model.currentObject.event(ColorTransformConsumer::class).initColorTransform(initParam.colorTransforms)
    }
}
