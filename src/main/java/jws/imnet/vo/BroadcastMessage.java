/*
 * Message subclass that adds a prompt string, held volatile so a write from one thread is visible
 * to readers in others.
 */
package jws.imnet.vo;

/**
 * 广播消息
 */
public class BroadcastMessage extends Message {

    private volatile String prompt;

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }
}
