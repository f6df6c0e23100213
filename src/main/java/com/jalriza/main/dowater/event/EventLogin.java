package com.jalriza.main.dowater.event;

/**
 * Posted on login; declares no fields or methods, so an instance carries nothing beyond its type.
 */
public class EventLogin {
}
