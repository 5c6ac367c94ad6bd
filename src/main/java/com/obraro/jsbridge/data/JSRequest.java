/*
 * Carries one native-to-page request: the handler to invoke, its data string and a callback id.
 * BridgeWebView.send fills only handlerName and data before Gson serializes it.
 */
package com.obraro.jsbridge.data;

public class JSRequest {

    public String callbackId;
    public String data;
    public String handlerName;


    @Override
    public final String toString()
    {
        // (char) 39 is the single quote that closes each value.
        return new StringBuilder()
                .append("JSRequest{")
                .append("callbackId='")
                .append(callbackId)
                .append((char) 39)
                .append(", data='")
                .append(data)
                .append((char) 39)
                .append(", handlerName='")
                .append(handlerName)
                .append((char) 39)
                .append('}')
                .toString();
    }
}
