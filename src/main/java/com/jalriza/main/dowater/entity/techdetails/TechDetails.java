/*
 * Holds one technical company's page as plain data: profile strings, a Card, the case groups and
 * the contacts, each read through a getter.
 */
package com.jalriza.main.dowater.entity.techdetails;

import java.util.List;

/**
 * A technical company's page: profile, card, cases by sewage type and contacts.
 */
public class TechDetails {
    private String Id;
    private String Logo;
    private String Status;
    private String About;
    private String Greeting;
    private Card Card;
    private List<CaseGroup> CaseGroups;
    private List<Contact> Contacts;

    /**
     * Nothing in the class assigns a field, so each getter returns null until the fields are
     * filled from outside, and either list may be null rather than empty.
     */
    public TechDetails() {
    }

    public String getId() {
        return Id;
    }

    public String getLogo() {
        return Logo;
    }

    public String getStatus() {
        return Status;
    }

    public String getAbout() {
        return About;
    }

    public String getGreeting() {
        return Greeting;
    }

    public Card getCard() {
        return Card;
    }

    public List<CaseGroup> getCaseGroups() {
        return CaseGroups;
    }

    public List<Contact> getContacts() {
        return Contacts;
    }
}
