/*
 * Declares the JPUSH_MESSAGE permission name as a string constant.
 */
package com.brilara.tianyu.tycustomer;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.brilara.tianyu.tycustomer.permission.JPUSH_MESSAGE";
  }
}
