/*
 * Plain holder for a public int count passed in through its constructor.
 */
package com.brilara.tianyu.tycustomer.events;

public class NotificationEvent {
    public int count;

    public NotificationEvent(int count) {
        this.count = count;
    }
}
