/*
 * Pairs response data with the id of the request it answers; toString prints the id first, with
 * each value in single quotes.
 */
package com.obraro.jsbridge.data;

public class JSResponse {

    public String responseData;
    public String responseId;

    @Override
    public final String toString()
    {

        return new StringBuilder()
                .append("JSResponse{")
                .append("responseId='")
                .append(responseId)
                .append((char) 39)
                .append(", responseData='")
                .append(responseData)
                .append((char) 39)
                .append('}')
                .toString();
    }
}
