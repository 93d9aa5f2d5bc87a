package com.belrito.market.event;

/**
 * Posted with whether a tab (type 1: offers) has a task waiting for the user.
 */
public class TaskStatusEvent {
    public int type;
    public boolean hasTask;

    public TaskStatusEvent(int type, boolean hasTask) {
        this.type = type;
        this.hasTask = hasTask;
    }
}
