/*
 * Captures the generic type List<Message> as a TypeReference subclass, passing null to the parent
 * constructor.
 */
package com.obraro.jsbridge.data;

import java.util.List;

import reflection.TypeReference;

class MessageListTypeToken extends TypeReference<List<Message>> {
    protected MessageListTypeToken() {
        super(null);
    }
}
