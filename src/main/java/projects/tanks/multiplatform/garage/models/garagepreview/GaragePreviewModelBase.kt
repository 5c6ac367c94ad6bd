/*
 * Receives server calls for the garage preview model and hands them to a subclass. Construction
 * runs initCodecs, which creates the outgoing GaragePreviewModelServer, registers the
 * GaragePreviewModelCC codec under modelId and builds one codec for each incoming argument. invoke
 * then compares a method id with the two stored ids, decodes the argument from the buffer with the
 * matching codec and calls initMountedItemsProperties or setHasBatteries, which subclasses
 * implement.
 */
package projects.tanks.multiplatform.garage.models.garagepreview

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class GaragePreviewModelBase : Model<GaragePreviewModelCC>() {

    protected lateinit var server: GaragePreviewModelServer

    private val protocol: IProtocol by ServiceDelegate()

    private val modelRegistry: ModelRegistry by ServiceDelegate()

    /**
     * Serves both as this model's id and as the key for its constructor codec in the registry.
     */
    private var modelId: Long = 3730185794267514852L

    private val _initMountedItemsPropertiesId: Long = 8836555743203700004L

    private val _setHasBatteriesId: Long = 6954866325945494374L

    /**
     * Runs after the properties declared above it are initialized, so initCodecs finds modelId and
     * the service delegates ready, and id is then set from the same value.
     */
    init {
        initCodecs()

        id = modelId
    }

    fun get_initMountedItemsPropertiesId(): Long {
        return _initMountedItemsPropertiesId
    }

    fun get_setHasBatteriesId(): Long {
        return _setHasBatteriesId
    }

    private lateinit var _initMountedItemsProperties_propertiesCodec: ICodec;

    private lateinit var _setHasBatteries_hasBatteriesCodec: ICodec;

    protected fun initCodecs() {

        // Create client side of command sender
        server = GaragePreviewModelServer(this)

        // Register constructor codec
        val modelCodec = protocol.getCodec(
            TypeCodecInfo(
                GaragePreviewModelCC::class,
                false
            )
        )
        modelRegistry.registerModelConstructorCodec(modelId, modelCodec)

        // Decodes a non-null list of MountItemProperty values; the false flags match the non-null
        // element and list types of the parameter.
        _initMountedItemsProperties_propertiesCodec = protocol.getCodec(
            ListCodecInfo(
                EnumCodecInfo(MountItemProperty::class, false),
                false
            )
        );


        _setHasBatteries_hasBatteriesCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false));

    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

        // Any other method id is ignored, and nothing is read from the buffer.
        if (methodId == _initMountedItemsPropertiesId) {
            val _propertiesCodec = _initMountedItemsProperties_propertiesCodec;
            val properties = _propertiesCodec.decode(protocolBuffer) as List<MountItemProperty>;

            initMountedItemsProperties(properties);
        }
        else if (methodId == _setHasBatteriesId) {
            val _hasBatteriesCodec = _setHasBatteries_hasBatteriesCodec;
            val hasBatteries = _hasBatteriesCodec.decode(protocolBuffer) as Boolean;

            setHasBatteries(hasBatteries);
        }

    }

    // Begin methods

    abstract fun initMountedItemsProperties(
        properties: List<MountItemProperty>
    )

    abstract fun setHasBatteries(
        hasBatteries: Boolean
    )

    // End methods

}
