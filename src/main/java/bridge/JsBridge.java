package bridge;

/** A web view that sends messages to its page's WebViewJavascriptBridge. */
public interface JsBridge {
    /** Sends data to the page's handler of that name. */
    void send(String handlerName, String data);
}
