package com.jalriza.main.dowater.event;

/**
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
public class EventPlaceholder {
}
