/*
 * Keeps one ContextRef, set once at construction and never reassigned.
 */
package app.util;

public class ConfigHolder {
  public final ContextRef contextRef;

  public ConfigHolder(ContextRef contextRef) {
    this.contextRef = contextRef;
  }
}
