/*
 * Mutable holder of an integer command plus action and value strings, without a constructor.
 */
package com.android.meadow.app.Event;

public class EvenRfidService {
  public   int command;
  public   String action;
  public   String value;
}
