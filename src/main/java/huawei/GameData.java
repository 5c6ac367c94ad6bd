package huawei;

/** The WebView launcher's stored state: its preferences file and keys, and the exit flag. */
public final class GameData {
    /** Set when the player closes the launcher; LaunchActivity then ends the process on its next start. */
    public static boolean isExit;

    public static final String LOCAL_DATA_KEY = "3dtankiWebViewData";
    public static final String LOCAL_DATA_KEY_IS_ACCEPT_LICENSE = "isAcceptLicense";

    private GameData() {
    }
}
