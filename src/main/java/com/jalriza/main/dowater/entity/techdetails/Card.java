package com.jalriza.main.dowater.entity.techdetails;

/**
 * The business card shown on a technical company's page.
 */
public class Card {
    private String BackgroundPicture;
    private String Content;

    public Card() {
    }

    public String getBackgroundPicture() {
        return BackgroundPicture;
    }

    public String getContent() {
        return Content;
    }
}
