/*
 * Shared base that holds the element codec info for the array and list descriptors.
 */
package alternativa.protocol.info

import alternativa.protocol.ICodecInfo

abstract class CollectionCodecInfo(
        val elementCodecInfo: ICodecInfo,
        optional: Boolean
) : CodecInfo(optional)
