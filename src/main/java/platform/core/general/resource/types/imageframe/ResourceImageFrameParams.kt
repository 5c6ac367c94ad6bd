/*
 * Holds frame-animation settings: frame rate, the size of one frame and of the whole image, and
 * the frame count. Every field is mutable and defaults to zero.
 */
package platform.core.general.resource.types.imageframe

open class ResourceImageFrameParams(
    var fps : Float = 0f,
    var frameHeight : Int = 0,
    var frameWidth : Int = 0,
    var imageHeight : Int = 0,
    var imageWidth : Int = 0,
    var numFrames : Short = 0
) {

    /**
     * Each field is followed by a space, so default values print as "... numFrames = 0 ]".
     */
    override fun toString() : String {
        var s : String = ""

        s += "ResourceImageFrameParams [";
        s += "fps = " + this.fps + " ";
        s += "frameHeight = " + this.frameHeight + " ";
        s += "frameWidth = " + this.frameWidth + " ";
        s += "imageHeight = " + this.imageHeight + " ";
        s += "imageWidth = " + this.imageWidth + " ";
        s += "numFrames = " + this.numFrames + " ";
        s += "]";

        return s;
    }
}
