package com.jalriza.main.dowater.entity.techdetails;

/**
 * A sewage type to jump to on a technical company's page: the position of its group and its name.
 */
public class SeeCase {
    private int position;
    private String name;

    public SeeCase(int position, String name) {
        this.position = position;
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }
}
