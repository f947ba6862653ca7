/*
 * A checked exception that the ActionHandler factory methods throw for unusable input, carrying a
 * message, the underlying cause, or both.
 */
package com.nortafen.m2m.internal.actions;

public class ActionHandlerFactoryException extends Exception {

  public static final long serialVersionUID = 2411167172313460755L;

  public ActionHandlerFactoryException() {
  }

  public ActionHandlerFactoryException(String detailMessage) {
    super(detailMessage);
  }

  public ActionHandlerFactoryException(Throwable throwable) {
    super(throwable);
  }

  public ActionHandlerFactoryException(String detailMessage, Throwable throwable) {
    super(detailMessage, throwable);
  }

}
