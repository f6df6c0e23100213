/*
 * Event object holding one isCleared flag, set in the constructor and changeable through
 * setCleared; toString prints it under the label EventClearALL.
 */
package com.jalriza.main.dowater.event;

public class ClearAllEvent {

    private boolean isCleared;

    public ClearAllEvent(boolean cleared) {
        isCleared = cleared;
    }

    public boolean isCleared() {
        return isCleared;
    }

    public void setCleared(boolean cleared) {
        isCleared = cleared;
    }

    @Override
    public String toString() {
        return "EventClearALL{" +
                "isCleared=" + isCleared +
                '}';
    }
}
