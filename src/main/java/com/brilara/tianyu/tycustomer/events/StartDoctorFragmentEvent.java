/*
 * Carries a startPage integer given at construction, kept in a public writable field.
 */
package com.brilara.tianyu.tycustomer.events;

public class StartDoctorFragmentEvent {

    public int startPage;

    public StartDoctorFragmentEvent(int startPage) {
        this.startPage = startPage;
    }
}
