/*
 * Empty marker event that the consent dialog posts on EventBus when Back closes it.
 */
package com.brilara.tianyu.tycustomer.beans;

public class YsxyFinish {
}
