/*
 * Wires the garage data types into two shared services when start is called. First it hands a
 * fixed set of numeric identifier pairs to the model registry, then it builds one wire codec per
 * garage data type and registers it with the protocol. Both services come from
 * ServiceDelegate-backed properties; the only objects built here are codecs, their keys and their
 * optional wrappers. Every data type is registered twice: once under a required key with the codec
 * itself, and once under an optional key with an OptionalCodecDecorator around that same codec.
 * Enum types use EnumCodecInfo keys and classes use TypeCodecInfo keys.
 */
package osgi

import _codec.projects.tanks.multiplatform.garage.models.CodecAvailableForAllCC
import _codec.projects.tanks.multiplatform.garage.models.garage.CodecGarageModelCC
import _codec.projects.tanks.multiplatform.garage.models.garage.passtoshop.CodecPassToShopCC
import _codec.projects.tanks.multiplatform.garage.models.garage.temperature.CodecTemperatureCC
import _codec.projects.tanks.multiplatform.garage.models.garagepreview.CodecGaragePreviewModelCC
import _codec.projects.tanks.multiplatform.garage.models.garagepreview.CodecMountItemProperty
import _codec.projects.tanks.multiplatform.garage.models.item.buyable.CodecBuyableCC
import _codec.projects.tanks.multiplatform.garage.models.item.category.CodecItemCategoryCC
import _codec.projects.tanks.multiplatform.garage.models.item.container.CodecContainerGivenItem
import _codec.projects.tanks.multiplatform.garage.models.item.container.CodecContainerItemCategory
import _codec.projects.tanks.multiplatform.garage.models.item.container.CodecContainerOpeningCC
import _codec.projects.tanks.multiplatform.garage.models.item.container.lootbox.CodecDescriptionRewards
import _codec.projects.tanks.multiplatform.garage.models.item.container.resources.CodecContainerResourceCC
import _codec.projects.tanks.multiplatform.garage.models.item.container.type.CodecContainerTypeCC
import _codec.projects.tanks.multiplatform.garage.models.item.container.type.CodecContainerTypeEnum
import _codec.projects.tanks.multiplatform.garage.models.item.countable.CodecCountableItemCC
import _codec.projects.tanks.multiplatform.garage.models.item.delaymount.CodecDelayMountCategoryCC
import _codec.projects.tanks.multiplatform.garage.models.item.device.CodecItemDevicesCC
import _codec.projects.tanks.multiplatform.garage.models.item.device.property.CodecDevicePropertiesCC
import _codec.projects.tanks.multiplatform.garage.models.item.device.property.entity.CodecDevicePropertyEntity
import _codec.projects.tanks.multiplatform.garage.models.item.device.property.entity.CodecDevicePropertyOperation
import _codec.projects.tanks.multiplatform.garage.models.item.discount.CodecDiscountCC
import _codec.projects.tanks.multiplatform.garage.models.item.discount.proabonement.CodecProAbonementRankDiscountCC
import _codec.projects.tanks.multiplatform.garage.models.item.drone.CodecHasBatteriesNotifyCC
import _codec.projects.tanks.multiplatform.garage.models.item.droppablegold.CodecDroppableGoldItemCC
import _codec.projects.tanks.multiplatform.garage.models.item.grouped.CodecGroupedCC
import _codec.projects.tanks.multiplatform.garage.models.item.item.CodecItemModelCC
import _codec.projects.tanks.multiplatform.garage.models.item.item3d.CodecItem3DCC
import _codec.projects.tanks.multiplatform.garage.models.item.itemforpartners.CodecItemEnabledForPartnerCC
import _codec.projects.tanks.multiplatform.garage.models.item.kit.CodecGarageKitCC
import _codec.projects.tanks.multiplatform.garage.models.item.kit.CodecKitItem
import _codec.projects.tanks.multiplatform.garage.models.item.mobilelootbox.deliverylootbox.CodecMobileLootBoxDeliveryCC
import _codec.projects.tanks.multiplatform.garage.models.item.mobilelootbox.lootbox.CodecMobileLoot
import _codec.projects.tanks.multiplatform.garage.models.item.modification.CodecModificationCC
import _codec.projects.tanks.multiplatform.garage.models.item.object3ds.CodecObject3DSCC
import _codec.projects.tanks.multiplatform.garage.models.item.premium.CodecPremiumItemCC
import _codec.projects.tanks.multiplatform.garage.models.item.present.CodecPresentItemCC
import _codec.projects.tanks.multiplatform.garage.models.item.properties.CodecItemGaragePropertyData
import _codec.projects.tanks.multiplatform.garage.models.item.properties.CodecItemPropertiesCC
import _codec.projects.tanks.multiplatform.garage.models.item.properties.CodecItemProperty
import _codec.projects.tanks.multiplatform.garage.models.item.rarity.CodecItemRarityCC
import _codec.projects.tanks.multiplatform.garage.models.item.rarity.CodecRarity
import _codec.projects.tanks.multiplatform.garage.models.item.relativeproperties.CodecRelativeProperties
import _codec.projects.tanks.multiplatform.garage.models.item.relativeproperties.CodecRelativePropertiesCC
import _codec.projects.tanks.multiplatform.garage.models.item.relativeproperties.CodecRelativeProperty
import _codec.projects.tanks.multiplatform.garage.models.item.resistance.CodecMountedResistancesCC
import _codec.projects.tanks.multiplatform.garage.models.item.temporary.CodecTemporaryItemCC
import _codec.projects.tanks.multiplatform.garage.models.item.upgradeable.CodecUpgradeParamsCC
import _codec.projects.tanks.multiplatform.garage.models.item.upgradeable.types.CodecGaragePropertyParams
import _codec.projects.tanks.multiplatform.garage.models.item.upgradeable.types.CodecPropertyData
import _codec.projects.tanks.multiplatform.garage.models.item.upgradeable.types.CodecUpgradeParamsData
import _codec.projects.tanks.multiplatform.garage.models.item.videoads.CodecVideoAdsItemUpgradeCC
import _codec.projects.tanks.multiplatform.garage.models.item.view.CodecItemViewCategoryCC
import _codec.projects.tanks.multiplatform.garage.models.shopabonement.CodecShopAbonementCC
import _codec.projects.tanks.multiplatform.garage.models.user.favorite.CodecUserItemFavoriteCC
import _codec.projects.tanks.multiplatform.garage.models.user.present.CodecPresentItem
import _codec.projects.tanks.multiplatform.garage.models.user.present.CodecPresentsCC
import _codec.projects.tanks.multiplatform.garage.skins.CodecAvailableSkinsCC
import _codec.projects.tanks.multiplatform.garage.skins.CodecMountedSkinCC
import _codec.projects.tanks.multiplatform.garage.skins.shot.CodecAvailableShotSkinsCC
import _codec.projects.tanks.multiplatform.garage.skins.skinpreview.CodecSkinPreviewCC

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.codec.OptionalCodecDecorator
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.garage.models.AvailableForAllCC
import projects.tanks.multiplatform.garage.models.garage.GarageModelCC
import projects.tanks.multiplatform.garage.models.garage.passtoshop.PassToShopCC
import projects.tanks.multiplatform.garage.models.garage.temperature.TemperatureCC
import projects.tanks.multiplatform.garage.models.garagepreview.GaragePreviewModelCC
import projects.tanks.multiplatform.garage.models.garagepreview.MountItemProperty
import projects.tanks.multiplatform.garage.models.item.buyable.BuyableCC
import projects.tanks.multiplatform.garage.models.item.category.ItemCategoryCC
import projects.tanks.multiplatform.garage.models.item.container.ContainerGivenItem
import projects.tanks.multiplatform.garage.models.item.container.ContainerItemCategory
import projects.tanks.multiplatform.garage.models.item.container.ContainerOpeningCC
import projects.tanks.multiplatform.garage.models.item.container.lootbox.DescriptionRewards
import projects.tanks.multiplatform.garage.models.item.container.resources.ContainerResourceCC
import projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeCC
import projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeEnum
import projects.tanks.multiplatform.garage.models.item.countable.CountableItemCC
import projects.tanks.multiplatform.garage.models.item.delaymount.DelayMountCategoryCC
import projects.tanks.multiplatform.garage.models.item.device.ItemDevicesCC
import projects.tanks.multiplatform.garage.models.item.device.property.DevicePropertiesCC
import projects.tanks.multiplatform.garage.models.item.device.property.entity.DevicePropertyEntity
import projects.tanks.multiplatform.garage.models.item.device.property.entity.DevicePropertyOperation
import projects.tanks.multiplatform.garage.models.item.discount.DiscountCC
import projects.tanks.multiplatform.garage.models.item.discount.proabonement.ProAbonementRankDiscountCC
import projects.tanks.multiplatform.garage.models.item.drone.HasBatteriesNotifyCC
import projects.tanks.multiplatform.garage.models.item.droppablegold.DroppableGoldItemCC
import projects.tanks.multiplatform.garage.models.item.grouped.GroupedCC
import projects.tanks.multiplatform.garage.models.item.item.ItemModelCC
import projects.tanks.multiplatform.garage.models.item.item3d.Item3DCC
import projects.tanks.multiplatform.garage.models.item.itemforpartners.ItemEnabledForPartnerCC
import projects.tanks.multiplatform.garage.models.item.kit.GarageKitCC
import projects.tanks.multiplatform.garage.models.item.kit.KitItem
import projects.tanks.multiplatform.garage.models.item.mobilelootbox.deliverylootbox.MobileLootBoxDeliveryCC
import projects.tanks.multiplatform.garage.models.item.mobilelootbox.lootbox.MobileLoot
import projects.tanks.multiplatform.garage.models.item.modification.ModificationCC
import projects.tanks.multiplatform.garage.models.item.object3ds.Object3DSCC
import projects.tanks.multiplatform.garage.models.item.premium.PremiumItemCC
import projects.tanks.multiplatform.garage.models.item.present.PresentItemCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemGaragePropertyData
import projects.tanks.multiplatform.garage.models.item.properties.ItemPropertiesCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty
import projects.tanks.multiplatform.garage.models.item.rarity.ItemRarityCC
import projects.tanks.multiplatform.garage.models.item.rarity.Rarity
import projects.tanks.multiplatform.garage.models.item.relativeproperties.RelativeProperties
import projects.tanks.multiplatform.garage.models.item.relativeproperties.RelativePropertiesCC
import projects.tanks.multiplatform.garage.models.item.relativeproperties.RelativeProperty
import projects.tanks.multiplatform.garage.models.item.resistance.MountedResistancesCC
import projects.tanks.multiplatform.garage.models.item.temporary.TemporaryItemCC
import projects.tanks.multiplatform.garage.models.item.upgradeable.UpgradeParamsCC
import projects.tanks.multiplatform.garage.models.item.upgradeable.types.GaragePropertyParams
import projects.tanks.multiplatform.garage.models.item.upgradeable.types.PropertyData
import projects.tanks.multiplatform.garage.models.item.upgradeable.types.UpgradeParamsData
import projects.tanks.multiplatform.garage.models.item.videoads.VideoAdsItemUpgradeCC
import projects.tanks.multiplatform.garage.models.item.view.ItemViewCategoryCC
import projects.tanks.multiplatform.garage.models.shopabonement.ShopAbonementCC
import projects.tanks.multiplatform.garage.models.user.favorite.UserItemFavoriteCC
import projects.tanks.multiplatform.garage.models.user.present.PresentItem
import projects.tanks.multiplatform.garage.models.user.present.PresentsCC
import projects.tanks.multiplatform.garage.skins.AvailableSkinsCC
import projects.tanks.multiplatform.garage.skins.MountedSkinCC
import projects.tanks.multiplatform.garage.skins.shot.AvailableShotSkinsCC
import projects.tanks.multiplatform.garage.skins.skinpreview.SkinPreviewCC

/**
 * The class is open, but start and both properties are final, as Kotlin members are by default. A
 * subclass can add members but cannot change what start registers or where the two services come
 * from.
 */
public open class TanksGarageModelsBaseKtActivator {
  /**
   * This is a delegated property, so every read goes through the delegate's getValue, keyed by the
   * IProtocol interface, with null passed as the second argument. start reads it once per
   * registerCodec call, so the protocol service has to be obtainable through ServiceDelegate
   * before start runs.
   */
  public val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  /**
   * Same delegate pattern, keyed by ModelRegistry. start reads this property only in its opening
   * run of register calls, all before the protocol is first touched, so the registry is needed
   * earlier in start than the protocol is.
   */
  public val modelService: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  /**
   * Runs two phases in a fixed order: identifier pairs to the registry, then codec pairs to the
   * protocol. There is no guard against a second call, so calling start again repeats every
   * register and registerCodec call, and the registry and protocol decide how to treat a repeated
   * key. Nothing here catches exceptions. A failure in any call ends start at that point: earlier
   * registrations stay in place and later ones never happen.
   */
  public fun start() {
    // Each call passes two Long literals. The first argument repeats across neighbouring lines,
    // which groups the calls. This opening group uses one first value for twelve consecutive
    // calls, each with a different second value.
    modelService.register(7381961590546665610, 3996477900528000389)
    modelService.register(7381961590546665610, 5236393599344825589)
    modelService.register(7381961590546665610, 3692495084100053385)
    modelService.register(7381961590546665610, 4008258395901188095)
    modelService.register(7381961590546665610, 5056382137818666244)
    modelService.register(7381961590546665610, 7185392055235128859)
    modelService.register(7381961590546665610, 1936068342294351641)
    modelService.register(7381961590546665610, 4036211072904074490)
    modelService.register(7381961590546665610, 4091887481184252855)
    modelService.register(7381961590546665610, 8615808087035604385)
    modelService.register(7381961590546665610, 5304675338465343952)
    modelService.register(7381961590546665610, 6828807833188447228)
    // From here the first value changes every one to three lines. Across the whole run of 29
    // register calls there are twelve distinct first values.
    modelService.register(3815790909435719096, 3259883917031500114)
    modelService.register(1259328549938381181, 9132918208061119259)
    // start reads nothing back from the registry. Where a pair sits among these lines changes only
    // the order in which the registry receives it, so a new pair is easiest to follow when kept
    // beside others with the same first value.
    modelService.register(3730185794267514852, 8836555743203700004)
    modelService.register(3730185794267514852, 6954866325945494374)
    modelService.register(448165915400495481, 7615142300796401818)
    // Two pairs share this first value; the groups of two and three below follow the same layout
    // of one line per pair.
    modelService.register(8504393824949111382, 3910065122460823613)
    modelService.register(8504393824949111382, 1922181449107937561)
    modelService.register(3631235882365225014, 3466525049073170832)
    modelService.register(3847274559202656925, 1781348408680879222)
    modelService.register(3847274559202656925, 8496138192854210324)
    modelService.register(2420459728740799795, 6524362605196737425)
    // Three pairs share this first value, the largest group after the opening twelve.
    modelService.register(3410147941016164436, 3490467046324997051)
    modelService.register(3410147941016164436, 3682914700094940204)
    modelService.register(3410147941016164436, 6007064502922370651)
    modelService.register(7009856650669330978, 5819676690656965535)
    modelService.register(3612882919978839327, 5508878354309971890)
    // This is the last registry call. Everything after it touches only the protocol, so all pairs
    // reach the registry before the first codec object is built.
    modelService.register(3612882919978839327, 8868521478739168770)
    // This starts the pattern repeated for every type below. Build one codec, register it under
    // the required key, then register a decorator wrapping that same object under the optional
    // key. Because one instance backs both keys, any state the codec holds is shared by both
    // forms. Example: the key TypeCodecInfo(AvailableForAllCC::class, true) leads to the
    // decorator, whose inner codec is the very object stored under the false key.
    val availableForAllCodec: ICodec = CodecAvailableForAllCC()
    // The key pairs a Kotlin class with the isOptional flag. Named arguments keep the two keys for
    // a type identical except for that flag, which is the only thing telling the two entries
    // apart.
    protocol.registerCodec(TypeCodecInfo(type = AvailableForAllCC::class, isOptional = false),
        availableForAllCodec)
    // The decorator is built from the codec object, not from the key, so it does not depend on the
    // registerCodec call above having run. The required-then-optional order is simply kept the
    // same for every type.
    protocol.registerCodec(TypeCodecInfo(type = AvailableForAllCC::class, isOptional = true),
        OptionalCodecDecorator(availableForAllCodec))
    // The local is typed as ICodec rather than as its concrete class, which is the type both
    // registerCodec and the decorator constructor receive here.
    val garageModelCodec: ICodec = CodecGarageModelCC()
    protocol.registerCodec(TypeCodecInfo(type = GarageModelCC::class, isOptional = false),
        garageModelCodec)
    protocol.registerCodec(TypeCodecInfo(type = GarageModelCC::class, isOptional = true),
        OptionalCodecDecorator(garageModelCodec))
    val passToShopCodec: ICodec = CodecPassToShopCC()
    protocol.registerCodec(TypeCodecInfo(type = PassToShopCC::class, isOptional = false),
        passToShopCodec)
    protocol.registerCodec(TypeCodecInfo(type = PassToShopCC::class, isOptional = true),
        OptionalCodecDecorator(passToShopCodec))
    // Temperature data comes from a subpackage of garage, next to passtoshop; package placement
    // has no effect on registration, since the key is built only from the class and the flag.
    val temperatureCodec: ICodec = CodecTemperatureCC()
    protocol.registerCodec(TypeCodecInfo(type = TemperatureCC::class, isOptional = false),
        temperatureCodec)
    protocol.registerCodec(TypeCodecInfo(type = TemperatureCC::class, isOptional = true),
        OptionalCodecDecorator(temperatureCodec))
    // GaragePreviewModelCC and MountItemProperty, registered next, both come from the
    // garagepreview package but need separate codecs and separate key kinds.
    val garagePreviewModelCodec: ICodec = CodecGaragePreviewModelCC()
    protocol.registerCodec(TypeCodecInfo(type = GaragePreviewModelCC::class, isOptional = false),
        garagePreviewModelCodec)
    protocol.registerCodec(TypeCodecInfo(type = GaragePreviewModelCC::class, isOptional = true),
        OptionalCodecDecorator(garagePreviewModelCodec))
    // First enum in the list. MountItemProperty is keyed with EnumCodecInfo for both flags instead
    // of TypeCodecInfo. The seven enum types here (MountItemProperty, ContainerItemCategory,
    // ContainerTypeEnum, DevicePropertyOperation, ItemProperty, Rarity, RelativeProperties) all
    // keep the same key kind for their required and optional entries.
    val mountItemPropertyCodec: ICodec = CodecMountItemProperty()
    protocol.registerCodec(EnumCodecInfo(type = MountItemProperty::class, isOptional = false),
        mountItemPropertyCodec)
    protocol.registerCodec(EnumCodecInfo(type = MountItemProperty::class, isOptional = true),
        OptionalCodecDecorator(mountItemPropertyCodec))
    // Buyable data is registered with a class key, so its required entry fits on one line; the
    // wrapping elsewhere is only for width.
    val buyableCodec: ICodec = CodecBuyableCC()
    protocol.registerCodec(TypeCodecInfo(type = BuyableCC::class, isOptional = false), buyableCodec)
    protocol.registerCodec(TypeCodecInfo(type = BuyableCC::class, isOptional = true),
        OptionalCodecDecorator(buyableCodec))
    // If a codec constructor such as this one throws, start stops before either key for this type
    // is registered, so a type never ends up with only its optional entry.
    val itemCategoryCodec: ICodec = CodecItemCategoryCC()
    protocol.registerCodec(TypeCodecInfo(type = ItemCategoryCC::class, isOptional = false),
        itemCategoryCodec)
    protocol.registerCodec(TypeCodecInfo(type = ItemCategoryCC::class, isOptional = true),
        OptionalCodecDecorator(itemCategoryCodec))
    // The container group runs from here through containerTypeEnumCodec and mixes classes and
    // enums from one package tree. ContainerItemCategory and ContainerTypeEnum take EnumCodecInfo;
    // the others take TypeCodecInfo.
    val containerGivenItemCodec: ICodec = CodecContainerGivenItem()
    protocol.registerCodec(TypeCodecInfo(type = ContainerGivenItem::class, isOptional = false),
        containerGivenItemCodec)
    protocol.registerCodec(TypeCodecInfo(type = ContainerGivenItem::class, isOptional = true),
        OptionalCodecDecorator(containerGivenItemCodec))
    val containerItemCategoryCodec: ICodec = CodecContainerItemCategory()
    protocol.registerCodec(EnumCodecInfo(type = ContainerItemCategory::class, isOptional = false),
        containerItemCategoryCodec)
    protocol.registerCodec(EnumCodecInfo(type = ContainerItemCategory::class, isOptional = true),
        OptionalCodecDecorator(containerItemCategoryCodec))
    val containerOpeningCodec: ICodec = CodecContainerOpeningCC()
    protocol.registerCodec(TypeCodecInfo(type = ContainerOpeningCC::class, isOptional = false),
        containerOpeningCodec)
    protocol.registerCodec(TypeCodecInfo(type = ContainerOpeningCC::class, isOptional = true),
        OptionalCodecDecorator(containerOpeningCodec))
    // DescriptionRewards sits in the lootbox subpackage under container and is keyed like any
    // other class, with one shared codec behind both flags.
    val descriptionRewardsCodec: ICodec = CodecDescriptionRewards()
    protocol.registerCodec(TypeCodecInfo(type = DescriptionRewards::class, isOptional = false),
        descriptionRewardsCodec)
    protocol.registerCodec(TypeCodecInfo(type = DescriptionRewards::class, isOptional = true),
        OptionalCodecDecorator(descriptionRewardsCodec))
    val containerResourceCodec: ICodec = CodecContainerResourceCC()
    protocol.registerCodec(TypeCodecInfo(type = ContainerResourceCC::class, isOptional = false),
        containerResourceCodec)
    protocol.registerCodec(TypeCodecInfo(type = ContainerResourceCC::class, isOptional = true),
        OptionalCodecDecorator(containerResourceCodec))
    // ContainerTypeCC and ContainerTypeEnum share a package but get separate codec objects and
    // different key kinds: TypeCodecInfo here and EnumCodecInfo for the enum below.
    val containerTypeCodec: ICodec = CodecContainerTypeCC()
    protocol.registerCodec(TypeCodecInfo(type = ContainerTypeCC::class, isOptional = false),
        containerTypeCodec)
    protocol.registerCodec(TypeCodecInfo(type = ContainerTypeCC::class, isOptional = true),
        OptionalCodecDecorator(containerTypeCodec))
    // The enum codec follows its class counterpart, but nothing in start depends on that order,
    // because no registration here reads another one back.
    val containerTypeEnumCodec: ICodec = CodecContainerTypeEnum()
    protocol.registerCodec(EnumCodecInfo(type = ContainerTypeEnum::class, isOptional = false),
        containerTypeEnumCodec)
    protocol.registerCodec(EnumCodecInfo(type = ContainerTypeEnum::class, isOptional = true),
        OptionalCodecDecorator(containerTypeEnumCodec))
    val countableItemCodec: ICodec = CodecCountableItemCC()
    protocol.registerCodec(TypeCodecInfo(type = CountableItemCC::class, isOptional = false),
        countableItemCodec)
    protocol.registerCodec(TypeCodecInfo(type = CountableItemCC::class, isOptional = true),
        OptionalCodecDecorator(countableItemCodec))
    // A class key and a one-codec-two-flags entry, like every other type here.
    val delayMountCategoryCodec: ICodec = CodecDelayMountCategoryCC()
    protocol.registerCodec(TypeCodecInfo(type = DelayMountCategoryCC::class, isOptional = false),
        delayMountCategoryCodec)
    protocol.registerCodec(TypeCodecInfo(type = DelayMountCategoryCC::class, isOptional = true),
        OptionalCodecDecorator(delayMountCategoryCodec))
    // The device types come in four: the devices class, the properties class, the entity class and
    // the operation enum. Each gets its own codec pair, and only DevicePropertyOperation uses
    // EnumCodecInfo.
    val itemDevicesCodec: ICodec = CodecItemDevicesCC()
    protocol.registerCodec(TypeCodecInfo(type = ItemDevicesCC::class, isOptional = false),
        itemDevicesCodec)
    protocol.registerCodec(TypeCodecInfo(type = ItemDevicesCC::class, isOptional = true),
        OptionalCodecDecorator(itemDevicesCodec))
    val devicePropertiesCodec: ICodec = CodecDevicePropertiesCC()
    protocol.registerCodec(TypeCodecInfo(type = DevicePropertiesCC::class, isOptional = false),
        devicePropertiesCodec)
    protocol.registerCodec(TypeCodecInfo(type = DevicePropertiesCC::class, isOptional = true),
        OptionalCodecDecorator(devicePropertiesCodec))
    val devicePropertyEntityCodec: ICodec = CodecDevicePropertyEntity()
    protocol.registerCodec(TypeCodecInfo(type = DevicePropertyEntity::class, isOptional = false),
        devicePropertyEntityCodec)
    protocol.registerCodec(TypeCodecInfo(type = DevicePropertyEntity::class, isOptional = true),
        OptionalCodecDecorator(devicePropertyEntityCodec))
    // The operation type is an enum, so unlike the entity registered just above it takes
    // EnumCodecInfo for both flags.
    val devicePropertyOperationCodec: ICodec = CodecDevicePropertyOperation()
    protocol.registerCodec(EnumCodecInfo(type = DevicePropertyOperation::class, isOptional = false),
        devicePropertyOperationCodec)
    protocol.registerCodec(EnumCodecInfo(type = DevicePropertyOperation::class, isOptional = true),
        OptionalCodecDecorator(devicePropertyOperationCodec))
    val discountCodec: ICodec = CodecDiscountCC()
    protocol.registerCodec(TypeCodecInfo(type = DiscountCC::class, isOptional = false),
        discountCodec)
    protocol.registerCodec(TypeCodecInfo(type = DiscountCC::class, isOptional = true),
        OptionalCodecDecorator(discountCodec))
    // Rank discount data lives in a subpackage under discount and gets its own codec, separate
    // from the DiscountCC codec above.
    val proAbonementRankDiscountCodec: ICodec = CodecProAbonementRankDiscountCC()
    // isOptional is split across lines here only for width; it is still false, and the call below
    // still passes true.
    protocol.registerCodec(TypeCodecInfo(type = ProAbonementRankDiscountCC::class, isOptional =
        false), proAbonementRankDiscountCodec)
    protocol.registerCodec(TypeCodecInfo(type = ProAbonementRankDiscountCC::class, isOptional =
        true), OptionalCodecDecorator(proAbonementRankDiscountCodec))
    // Drone battery notification data is keyed by its own class like the rest; nothing in start
    // checks that two types share a codec.
    val hasBatteriesNotifyCodec: ICodec = CodecHasBatteriesNotifyCC()
    protocol.registerCodec(TypeCodecInfo(type = HasBatteriesNotifyCC::class, isOptional = false),
        hasBatteriesNotifyCodec)
    protocol.registerCodec(TypeCodecInfo(type = HasBatteriesNotifyCC::class, isOptional = true),
        OptionalCodecDecorator(hasBatteriesNotifyCodec))
    val droppableGoldItemCodec: ICodec = CodecDroppableGoldItemCC()
    protocol.registerCodec(TypeCodecInfo(type = DroppableGoldItemCC::class, isOptional = false),
        droppableGoldItemCodec)
    protocol.registerCodec(TypeCodecInfo(type = DroppableGoldItemCC::class, isOptional = true),
        OptionalCodecDecorator(droppableGoldItemCodec))
    // A class key with both flags, the same shape as the other class entries.
    val groupedCodec: ICodec = CodecGroupedCC()
    protocol.registerCodec(TypeCodecInfo(type = GroupedCC::class, isOptional = false),
        groupedCodec)
    protocol.registerCodec(TypeCodecInfo(type = GroupedCC::class, isOptional = true),
        OptionalCodecDecorator(groupedCodec))
    // ItemModelCC and Item3DCC below are separate types with separate codec objects, so each needs
    // its own pair of keys.
    val itemModelCodec: ICodec = CodecItemModelCC()
    protocol.registerCodec(TypeCodecInfo(type = ItemModelCC::class, isOptional = false),
        itemModelCodec)
    protocol.registerCodec(TypeCodecInfo(type = ItemModelCC::class, isOptional = true),
        OptionalCodecDecorator(itemModelCodec))
    val item3DCodec: ICodec = CodecItem3DCC()
    protocol.registerCodec(TypeCodecInfo(type = Item3DCC::class, isOptional = false), item3DCodec)
    protocol.registerCodec(TypeCodecInfo(type = Item3DCC::class, isOptional = true),
        OptionalCodecDecorator(item3DCodec))
    // The local name follows the type name with the CC suffix dropped. The key is what
    // distinguishes types; the local only has to stay unique within start.
    val itemEnabledForPartnerCodec: ICodec = CodecItemEnabledForPartnerCC()
    protocol.registerCodec(TypeCodecInfo(type = ItemEnabledForPartnerCC::class, isOptional = false),
        itemEnabledForPartnerCodec)
    protocol.registerCodec(TypeCodecInfo(type = ItemEnabledForPartnerCC::class, isOptional = true),
        OptionalCodecDecorator(itemEnabledForPartnerCodec))
    // GarageKitCC and KitItem get independent codec objects. Nothing here links one to the other,
    // so each must be registered on its own, whatever the relationship between the two types.
    val garageKitCodec: ICodec = CodecGarageKitCC()
    protocol.registerCodec(TypeCodecInfo(type = GarageKitCC::class, isOptional = false),
        garageKitCodec)
    protocol.registerCodec(TypeCodecInfo(type = GarageKitCC::class, isOptional = true),
        OptionalCodecDecorator(garageKitCodec))
    val kitItemCodec: ICodec = CodecKitItem()
    protocol.registerCodec(TypeCodecInfo(type = KitItem::class, isOptional = false), kitItemCodec)
    protocol.registerCodec(TypeCodecInfo(type = KitItem::class, isOptional = true),
        OptionalCodecDecorator(kitItemCodec))
    // MobileLootBoxDeliveryCC and MobileLoot come from sibling subpackages under mobilelootbox and
    // each get a full codec pair.
    val mobileLootBoxDeliveryCodec: ICodec = CodecMobileLootBoxDeliveryCC()
    protocol.registerCodec(TypeCodecInfo(type = MobileLootBoxDeliveryCC::class, isOptional = false),
        mobileLootBoxDeliveryCodec)
    protocol.registerCodec(TypeCodecInfo(type = MobileLootBoxDeliveryCC::class, isOptional = true),
        OptionalCodecDecorator(mobileLootBoxDeliveryCodec))
    val mobileLootCodec: ICodec = CodecMobileLoot()
    protocol.registerCodec(TypeCodecInfo(type = MobileLoot::class, isOptional = false),
        mobileLootCodec)
    protocol.registerCodec(TypeCodecInfo(type = MobileLoot::class, isOptional = true),
        OptionalCodecDecorator(mobileLootCodec))
    val modificationCodec: ICodec = CodecModificationCC()
    protocol.registerCodec(TypeCodecInfo(type = ModificationCC::class, isOptional = false),
        modificationCodec)
    protocol.registerCodec(TypeCodecInfo(type = ModificationCC::class, isOptional = true),
        OptionalCodecDecorator(modificationCodec))
    val object3DSCodec: ICodec = CodecObject3DSCC()
    protocol.registerCodec(TypeCodecInfo(type = Object3DSCC::class, isOptional = false),
        object3DSCodec)
    protocol.registerCodec(TypeCodecInfo(type = Object3DSCC::class, isOptional = true),
        OptionalCodecDecorator(object3DSCodec))
    // Premium item data follows the same pattern; a type missing its optional entry would leave
    // its optional key unregistered, so both calls are kept together for every type.
    val premiumItemCodec: ICodec = CodecPremiumItemCC()
    protocol.registerCodec(TypeCodecInfo(type = PremiumItemCC::class, isOptional = false),
        premiumItemCodec)
    protocol.registerCodec(TypeCodecInfo(type = PremiumItemCC::class, isOptional = true),
        OptionalCodecDecorator(premiumItemCodec))
    // PresentItemCC is a different class from the PresentItem registered later from the user
    // present package. Their keys differ by class, so the two entries are distinct.
    val presentItemCodec: ICodec = CodecPresentItemCC()
    protocol.registerCodec(TypeCodecInfo(type = PresentItemCC::class, isOptional = false),
        presentItemCodec)
    protocol.registerCodec(TypeCodecInfo(type = PresentItemCC::class, isOptional = true),
        OptionalCodecDecorator(presentItemCodec))
    // The properties group holds two classes and one enum: ItemGaragePropertyData and
    // ItemPropertiesCC take TypeCodecInfo, and ItemProperty takes EnumCodecInfo.
    val itemGaragePropertyDataCodec: ICodec = CodecItemGaragePropertyData()
    protocol.registerCodec(TypeCodecInfo(type = ItemGaragePropertyData::class, isOptional = false),
        itemGaragePropertyDataCodec)
    protocol.registerCodec(TypeCodecInfo(type = ItemGaragePropertyData::class, isOptional = true),
        OptionalCodecDecorator(itemGaragePropertyDataCodec))
    val itemPropertiesCodec: ICodec = CodecItemPropertiesCC()
    protocol.registerCodec(TypeCodecInfo(type = ItemPropertiesCC::class, isOptional = false),
        itemPropertiesCodec)
    protocol.registerCodec(TypeCodecInfo(type = ItemPropertiesCC::class, isOptional = true),
        OptionalCodecDecorator(itemPropertiesCodec))
    // ItemProperty is an enum, so it uses EnumCodecInfo while its neighbours in the same package
    // use TypeCodecInfo.
    val itemPropertyCodec: ICodec = CodecItemProperty()
    protocol.registerCodec(EnumCodecInfo(type = ItemProperty::class, isOptional = false),
        itemPropertyCodec)
    protocol.registerCodec(EnumCodecInfo(type = ItemProperty::class, isOptional = true),
        OptionalCodecDecorator(itemPropertyCodec))
    // ItemRarityCC is a class and Rarity, registered next, is an enum in the same package, so the
    // two lines use different key kinds.
    val itemRarityCodec: ICodec = CodecItemRarityCC()
    protocol.registerCodec(TypeCodecInfo(type = ItemRarityCC::class, isOptional = false),
        itemRarityCodec)
    protocol.registerCodec(TypeCodecInfo(type = ItemRarityCC::class, isOptional = true),
        OptionalCodecDecorator(itemRarityCodec))
    val rarityCodec: ICodec = CodecRarity()
    protocol.registerCodec(EnumCodecInfo(type = Rarity::class, isOptional = false), rarityCodec)
    protocol.registerCodec(EnumCodecInfo(type = Rarity::class, isOptional = true),
        OptionalCodecDecorator(rarityCodec))
    // RelativeProperties is an enum and RelativePropertiesCC is a class. The locals differ by the
    // CC suffix, relativePropertiesCodec versus relativePropertiesCCCodec, so the two codec
    // objects are not mixed up when the decorators are built.
    val relativePropertiesCodec: ICodec = CodecRelativeProperties()
    protocol.registerCodec(EnumCodecInfo(type = RelativeProperties::class, isOptional = false),
        relativePropertiesCodec)
    protocol.registerCodec(EnumCodecInfo(type = RelativeProperties::class, isOptional = true),
        OptionalCodecDecorator(relativePropertiesCodec))
    val relativePropertiesCCCodec: ICodec = CodecRelativePropertiesCC()
    protocol.registerCodec(TypeCodecInfo(type = RelativePropertiesCC::class, isOptional = false),
        relativePropertiesCCCodec)
    protocol.registerCodec(TypeCodecInfo(type = RelativePropertiesCC::class, isOptional = true),
        OptionalCodecDecorator(relativePropertiesCCCodec))
    // RelativeProperty is keyed with TypeCodecInfo even though its name is close to the enum
    // RelativeProperties; the key kind follows the declared type, not the name.
    val relativePropertyCodec: ICodec = CodecRelativeProperty()
    protocol.registerCodec(TypeCodecInfo(type = RelativeProperty::class, isOptional = false),
        relativePropertyCodec)
    protocol.registerCodec(TypeCodecInfo(type = RelativeProperty::class, isOptional = true),
        OptionalCodecDecorator(relativePropertyCodec))
    // Mounted resistance data is another class entry; each such entry adds exactly two keys to the
    // protocol.
    val mountedResistancesCodec: ICodec = CodecMountedResistancesCC()
    protocol.registerCodec(TypeCodecInfo(type = MountedResistancesCC::class, isOptional = false),
        mountedResistancesCodec)
    protocol.registerCodec(TypeCodecInfo(type = MountedResistancesCC::class, isOptional = true),
        OptionalCodecDecorator(mountedResistancesCodec))
    val temporaryItemCodec: ICodec = CodecTemporaryItemCC()
    protocol.registerCodec(TypeCodecInfo(type = TemporaryItemCC::class, isOptional = false),
        temporaryItemCodec)
    protocol.registerCodec(TypeCodecInfo(type = TemporaryItemCC::class, isOptional = true),
        OptionalCodecDecorator(temporaryItemCodec))
    // UpgradeParamsCC sits in the upgradeable package, while the three types after it come from
    // its types subpackage; all four use TypeCodecInfo.
    val upgradeParamsCodec: ICodec = CodecUpgradeParamsCC()
    protocol.registerCodec(TypeCodecInfo(type = UpgradeParamsCC::class, isOptional = false),
        upgradeParamsCodec)
    protocol.registerCodec(TypeCodecInfo(type = UpgradeParamsCC::class, isOptional = true),
        OptionalCodecDecorator(upgradeParamsCodec))
    val garagePropertyParamsCodec: ICodec = CodecGaragePropertyParams()
    protocol.registerCodec(TypeCodecInfo(type = GaragePropertyParams::class, isOptional = false),
        garagePropertyParamsCodec)
    protocol.registerCodec(TypeCodecInfo(type = GaragePropertyParams::class, isOptional = true),
        OptionalCodecDecorator(garagePropertyParamsCodec))
    val propertyDataCodec: ICodec = CodecPropertyData()
    protocol.registerCodec(TypeCodecInfo(type = PropertyData::class, isOptional = false),
        propertyDataCodec)
    protocol.registerCodec(TypeCodecInfo(type = PropertyData::class, isOptional = true),
        OptionalCodecDecorator(propertyDataCodec))
    // UpgradeParamsData ends the upgradeable group. Its codec object, like the others, is
    // referenced only by its two registrations and the local variable.
    val upgradeParamsDataCodec: ICodec = CodecUpgradeParamsData()
    protocol.registerCodec(TypeCodecInfo(type = UpgradeParamsData::class, isOptional = false),
        upgradeParamsDataCodec)
    protocol.registerCodec(TypeCodecInfo(type = UpgradeParamsData::class, isOptional = true),
        OptionalCodecDecorator(upgradeParamsDataCodec))
    // Video ads upgrade data is keyed by its own class, separate from the upgradeable group above.
    val videoAdsItemUpgradeCodec: ICodec = CodecVideoAdsItemUpgradeCC()
    protocol.registerCodec(TypeCodecInfo(type = VideoAdsItemUpgradeCC::class, isOptional = false),
        videoAdsItemUpgradeCodec)
    protocol.registerCodec(TypeCodecInfo(type = VideoAdsItemUpgradeCC::class, isOptional = true),
        OptionalCodecDecorator(videoAdsItemUpgradeCodec))
    val itemViewCategoryCodec: ICodec = CodecItemViewCategoryCC()
    protocol.registerCodec(TypeCodecInfo(type = ItemViewCategoryCC::class, isOptional = false),
        itemViewCategoryCodec)
    protocol.registerCodec(TypeCodecInfo(type = ItemViewCategoryCC::class, isOptional = true),
        OptionalCodecDecorator(itemViewCategoryCodec))
    // Shop subscription data comes from the shopabonement package, outside item, and follows the
    // same two-key pattern.
    val shopAbonementCodec: ICodec = CodecShopAbonementCC()
    protocol.registerCodec(TypeCodecInfo(type = ShopAbonementCC::class, isOptional = false),
        shopAbonementCodec)
    protocol.registerCodec(TypeCodecInfo(type = ShopAbonementCC::class, isOptional = true),
        OptionalCodecDecorator(shopAbonementCodec))
    // The user favourite and user present types come from the user package tree, apart from the
    // item models.
    val userItemFavoriteCodec: ICodec = CodecUserItemFavoriteCC()
    protocol.registerCodec(TypeCodecInfo(type = UserItemFavoriteCC::class, isOptional = false),
        userItemFavoriteCodec)
    protocol.registerCodec(TypeCodecInfo(type = UserItemFavoriteCC::class, isOptional = true),
        OptionalCodecDecorator(userItemFavoriteCodec))
    // This local is named userPresentItemCodec rather than after the class alone, which keeps it
    // apart from presentItemCodec for PresentItemCC registered earlier.
    val userPresentItemCodec: ICodec = CodecPresentItem()
    protocol.registerCodec(TypeCodecInfo(type = PresentItem::class, isOptional = false),
        userPresentItemCodec)
    protocol.registerCodec(TypeCodecInfo(type = PresentItem::class, isOptional = true),
        OptionalCodecDecorator(userPresentItemCodec))
    // PresentsCC is registered after PresentItem, but the order has no effect inside start, since
    // neither registration reads the other.
    val presentsCodec: ICodec = CodecPresentsCC()
    protocol.registerCodec(TypeCodecInfo(type = PresentsCC::class, isOptional = false),
        presentsCodec)
    protocol.registerCodec(TypeCodecInfo(type = PresentsCC::class, isOptional = true),
        OptionalCodecDecorator(presentsCodec))
    // The skin types come from a separate skins package tree rather than models, and they follow
    // the same required-plus-optional pattern.
    val availableSkinsCodec: ICodec = CodecAvailableSkinsCC()
    protocol.registerCodec(TypeCodecInfo(type = AvailableSkinsCC::class, isOptional = false),
        availableSkinsCodec)
    protocol.registerCodec(TypeCodecInfo(type = AvailableSkinsCC::class, isOptional = true),
        OptionalCodecDecorator(availableSkinsCodec))
    val mountedSkinCodec: ICodec = CodecMountedSkinCC()
    protocol.registerCodec(TypeCodecInfo(type = MountedSkinCC::class, isOptional = false),
        mountedSkinCodec)
    protocol.registerCodec(TypeCodecInfo(type = MountedSkinCC::class, isOptional = true),
        OptionalCodecDecorator(mountedSkinCodec))
    // AvailableShotSkinsCC comes from the shot subpackage and is separate from AvailableSkinsCC
    // above, with its own codec pair.
    val availableShotSkinsCodec: ICodec = CodecAvailableShotSkinsCC()
    protocol.registerCodec(TypeCodecInfo(type = AvailableShotSkinsCC::class, isOptional = false),
        availableShotSkinsCodec)
    protocol.registerCodec(TypeCodecInfo(type = AvailableShotSkinsCC::class, isOptional = true),
        OptionalCodecDecorator(availableShotSkinsCodec))
    // This is the last pair, and start ends after it. A new type belongs in the body of start,
    // with both its required and its optional entries.
    val skinPreviewCodec: ICodec = CodecSkinPreviewCC()
    protocol.registerCodec(TypeCodecInfo(type = SkinPreviewCC::class, isOptional = false),
        skinPreviewCodec)
    protocol.registerCodec(TypeCodecInfo(type = SkinPreviewCC::class, isOptional = true),
        OptionalCodecDecorator(skinPreviewCodec))
  }
}
