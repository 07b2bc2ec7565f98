/*
 * Carries an integer sytemMsgCount supplied through the constructor, kept in a public field.
 */
package com.brilara.tianyu.tycustomer.events;

public class SystemMsgEvent {
    public int sytemMsgCount;

    public SystemMsgEvent(int sytemMsgCount) {
        this.sytemMsgCount = sytemMsgCount;
    }
}
