/*
 * Holds a chat message's text and a local flag, which defaults to false; only the text has a
 * getter.
 */
package com.priladex.app.chat;

public class ChatMessage {
    private String text;
    private Boolean isLocal;

    public ChatMessage(String text) {
        this.text = text;

        isLocal = false;
    }

    public ChatMessage(String text, Boolean isLocal) {
        this.text = text;
        this.isLocal = isLocal;
    }

    public String getText() {
        return text;
    }


}
