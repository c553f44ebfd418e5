/*
 * Filled field by field through setters, each field null until set. The tests expect
 * promotionOtherApp "1" to make the main screen open PromoteActivity with promotionMessage and
 * link, and "0" to leave it running.
 */
package com.norvador.boxs.world.model.gogogogog;

/**
 * The app's settings from the backend: the marquee message and the promotion of another app.
 */
public class Datum {

    private String id, link, message, promotionOtherApp, promotionMessage;

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The link is handed on as the other app's package, which PromoteActivity turns into a store
     * address.
     */
    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPromotionOtherApp() {
        return promotionOtherApp;
    }

    public void setPromotionOtherApp(String promotionOtherApp) {
        this.promotionOtherApp = promotionOtherApp;
    }

    public String getPromotionMessage() {
        return promotionMessage;
    }

    public void setPromotionMessage(String promotionMessage) {
        this.promotionMessage = promotionMessage;
    }
}
