package callbacks;

import android.widget.Button;

import ref.ValueRef;

/**
 * Enables the agreement buttons once the page that shows the agreement has loaded; until then
 * they are disabled (layout activity_launch).
 */
public final class JsCallback {
    private final Button showAgreementButton;
    private final ValueRef readAndAgreeButton;

    public JsCallback(Button showAgreementButton, ValueRef readAndAgreeButton) {
        this.showAgreementButton = showAgreementButton;
        this.readAndAgreeButton = readAndAgreeButton;
    }

    public void onPageLoaded() {
        showAgreementButton.setEnabled(true);
        ((Button) readAndAgreeButton.value).setEnabled(true);
    }
}
