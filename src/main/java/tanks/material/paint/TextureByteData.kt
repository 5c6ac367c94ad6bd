/*
 * Pairs a diffuse byte buffer with an optional opacity buffer.
 */
package tanks.material.paint

import java.nio.ByteBuffer

data class TextureByteData(val diffuseData: ByteBuffer, val opacityData: ByteBuffer?=null)
