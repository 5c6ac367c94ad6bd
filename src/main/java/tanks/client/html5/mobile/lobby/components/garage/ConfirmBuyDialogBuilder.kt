/*
 * Builds garage purchase dialogs and drives them through the Redux store that the gateway exposes.
 * openBuyConfirmDialog compares the user's coin or crystal balance with the price. When the
 * balance covers it, a confirmation dialog runs the caller's purchase action. Otherwise a dialog
 * offers to top up the missing currency. Each dialog is assembled the same way: a spannable text
 * with a currency icon and a coloured amount, then button labels and a click listener, then a show
 * action, all dispatched in that order.
 */
package tanks.client.html5.mobile.lobby.components.garage

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import tanks.client.android.ui.spannable.insertImages
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.StandardDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogButton
import tanks.client.lobby.redux.dialog.TextDialogActions
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.shop.showNotEnoughCoinDialog

object ConfirmBuyDialogBuilder {

    /**
     * Used by every builder here both to read current user balances and to dispatch dialog and
     * navigation actions. Internal visibility lets other code in the same module reach the same
     * gateway.
     */
    internal val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()

    /**
     * Supplies the localized "purchase for" phrase used in both confirmation dialogs.
     */
    private val localeService: LocalizationService by ServiceDelegate()

    /**
     * The dialog depends on currency and balance: a balance equal to or above price opens a
     * confirmation, and a lower one opens a shortfall dialog. Currencies other than COIN and CRY
     * reach the else branch and open nothing. purchaseAction is never run here, only later from
     * the confirm button's listener.
     */
    fun openBuyConfirmDialog(context: Context, message: String, itemName: String,
                             price: Int, currency: GameCurrencyEnum, purchaseAction: () -> Unit) {
        // The balance is read once, from the store state at the moment of the call.
        val state = gateway.store.state
        when (currency) {
            GameCurrencyEnum.COIN -> {
                if (state.user.coins >= price) {
                    openConfirmByCoinsDialog(context, message, itemName, price, purchaseAction)
                } else {
                    // A coin shortfall goes to showNotEnoughCoinDialog, not to openBuyCoinsDialog.
                    showNotEnoughCoinDialog(gateway.store)
                }
            }
            GameCurrencyEnum.CRY -> {
                if (state.user.crystals >= price) {
                    openConfirmByCrystalDialog(context, message, itemName, price, purchaseAction)
                } else {
                    // Example: a price of 500 with 320 crystals fails the check and opens the
                    // top-up dialog.
                    openBuyCrystalsDialog(price, context)
                }
            }
            else -> Unit
        }
    }


    /**
     * Tells the user how many crystals are missing and offers a shop shortcut. Only the second
     * button has behaviour in this listener: it navigates to the CRYSTALS shop category.
     */
    fun openBuyCrystalsDialog(price: Int, context: Context) {
        val message = context.getString(R.string.garage_dialog_header_buy_crystals) + " \n\n <cry> "
        // Uses the live balance. For example, a price of 500 and 320 crystals gives 180. The
        // result is zero or negative if the balance already covers the price.
        val needCrystals = price - gateway.store.state.user.crystals
        // insertImages replaces the "<cry>" marker with the crystal drawable and returns spannable
        // text, so a colour span can be set on it below.
        val spannable = ("$message$needCrystals" + " \n\n " + context.getString(R.string.garage_dialog_text_buy_crystals) + " ").insertImages(
                context,
                arrayOf("<cry>" to R.drawable.ic_icon_crystal))

        // Colours the first occurrence of the shortfall digits. If "180" starts at index i, the
        // span covers i up to i+3, end exclusive.
        val text = spannable.indexOf("$needCrystals")
        spannable.setSpan(ForegroundColorSpan(Color.parseColor("#00d7ff")), text, (text + "$needCrystals".length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val dialogTextData = TextDialogActions.Configure(spannable)
        gateway.dispatch(dialogTextData)

        val standardDialogData = StandardDialogActions.Configure(
                textOnButtons = mapOf(StandardDialogButton.FIRST to context.getString(R.string.cancel),
                        StandardDialogButton.SECOND to context.getString(R.string.garage_dialog_button_buy_crystals)),
                onClickListener = { button, _ ->
                    if (button == StandardDialogButton.SECOND)
                        gateway.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(shopCategory = ShopCategoryEnum.CRYSTALS)))
                })
        // Text and buttons are configured in the store before DialogActions.Show is dispatched, so
        // the dialog is already configured when it is shown.
        gateway.dispatch(standardDialogData)
        gateway.dispatch(DialogActions.Show(DialogType.TEXT))
    }

    /**
     * Coin counterpart of openBuyCrystalsDialog. It keeps the same header, body and button
     * strings, but the "<cry>" marker becomes the coin drawable and the second button opens the
     * COINS shop category.
     */
    fun openBuyCoinsDialog(price: Int, context: Context) {
        val message = context.getString(R.string.garage_dialog_header_buy_crystals) + " \n\n <cry> "
        // Example: a price of 300 with 120 coins gives a shortfall of 180.
        val needCoins = price - gateway.store.state.user.coins
        val spannable = ("$message$needCoins" + " \n\n " + context.getString(R.string.garage_dialog_text_buy_crystals) + " ").insertImages(
                context,
                arrayOf("<cry>" to R.drawable.ic_coin_currency))

        val text = spannable.indexOf("$needCoins")
        spannable.setSpan(ForegroundColorSpan(Color.parseColor("#00d7ff")), text, (text + "$needCoins".length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val dialogTextData = TextDialogActions.Configure(spannable)
        gateway.dispatch(dialogTextData)

        val standardDialogData = StandardDialogActions.Configure(
                textOnButtons = mapOf(StandardDialogButton.FIRST to context.getString(R.string.cancel),
                        StandardDialogButton.SECOND to context.getString(R.string.garage_dialog_button_buy_crystals)),
                onClickListener = { button, _ ->
                    if (button == StandardDialogButton.SECOND)
                        gateway.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(shopCategory = ShopCategoryEnum.COINS)))
                })
        gateway.dispatch(standardDialogData)
        gateway.dispatch(DialogActions.Show(DialogType.TEXT))
    }

    /**
     * purchaseAction runs only when the second (yes) button is clicked, and that button also
     * carries the buy sound effect.
     */
    private fun openConfirmByCrystalDialog(context: Context, message: String, itemName: String,
                                           price: Int, purchaseAction: () -> Unit) {
        // Layout: the message, a blank line, then the item name and the localized "purchase for"
        // phrase, then the icon marker and price on a new line. insertImages then gets an extra
        // 1.6f argument that the shortfall dialogs do not pass.
        val streamString = message + " \n\n " + itemName + " " + localeService.getText(R.string.purchase_for) + "\n<cry> " + price
        val spannable = streamString.insertImages(
                context,
                arrayOf("<cry>" to R.drawable.ic_icon_crystal),
                1.6f)

        // The span starts at the first place the price digits appear in the assembled text and
        // runs for the length of those digits.
        val text = spannable.indexOf(price.toString())
        spannable.setSpan(ForegroundColorSpan(Color.parseColor("#00d7ff")), text, (text + price.toString().length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val dialogTextData = TextDialogActions.Configure(spannable)
        gateway.dispatch(dialogTextData)

        // The first button has no action in this listener. Only SECOND triggers the purchase.
        val standardDialogData = StandardDialogActions.Configure(
                textOnButtons = mapOf(StandardDialogButton.FIRST to context.getString(R.string.cancel),
                        StandardDialogButton.SECOND to context.getString(R.string.yes)),
                soundEffect = mapOf(StandardDialogButton.SECOND to R.raw.buy_garage_item),
                onClickListener = { button, _ ->
                    if (button == StandardDialogButton.SECOND)
                        purchaseAction.invoke()
                })
        gateway.dispatch(standardDialogData)
        gateway.dispatch(DialogActions.Show(DialogType.TEXT))
    }

    /**
     * Mirrors openConfirmByCrystalDialog with the coin drawable and a different colour for the
     * price digits.
     */
    private fun openConfirmByCoinsDialog(context: Context, message: String, itemName: String,
                                         price: Int, purchaseAction: () -> Unit) {
        val streamString = message + " \n\n " + itemName + " " + localeService.getText(R.string.purchase_for) + "\n<cry> " + price
        val spannable = streamString.insertImages(
                context,
                arrayOf("<cry>" to R.drawable.ic_coin_currency),
                1.6f)

        val text = spannable.indexOf(price.toString())
        spannable.setSpan(ForegroundColorSpan(Color.parseColor("#FFBC09")), text, (text + price.toString().length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val dialogTextData = TextDialogActions.Configure(spannable)
        gateway.dispatch(dialogTextData)

        val standardDialogData = StandardDialogActions.Configure(
                textOnButtons = mapOf(StandardDialogButton.FIRST to context.getString(R.string.cancel),
                        StandardDialogButton.SECOND to context.getString(R.string.yes)),
                soundEffect = mapOf(StandardDialogButton.SECOND to R.raw.buy_garage_item),
                onClickListener = { button, _ ->
                    if (button == StandardDialogButton.SECOND)
                        purchaseAction.invoke()
                })
        // Show goes last, after the text and button configuration have been dispatched.
        gateway.dispatch(standardDialogData)
        gateway.dispatch(DialogActions.Show(DialogType.TEXT))
    }


}
