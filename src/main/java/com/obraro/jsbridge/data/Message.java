/*
 * Holds both request fields (handlerName, data, callbackId) and response fields (responseId,
 * responseData) in one type, so a single shape can carry either kind of message;
 * MessageListTypeToken refers to a list of these.
 */
package com.obraro.jsbridge.data;

public class Message {

    public String responseId;
    public String responseData;
    public String callbackId;
    public String data;
    public String handlerName;

    @Override
    public final String toString()
    {
        // A null field prints as the text null inside its quotes.
        return new StringBuilder()
                .append("Message{")
                .append("responseId='")
                .append(responseId)
                .append((char) 39)
                .append(", responseData='")
                .append(responseData)
                .append((char) 39)
                .append(", callbackId='")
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
