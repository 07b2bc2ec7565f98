/*
 * Holds one public int count, set by the constructor and writable afterwards.
 */
package com.brilara.tianyu.tycustomer.events;

public class DoctorListItemClickEvent {
    public int count;

    public DoctorListItemClickEvent(int count) {
        this.count = count;
    }
}
