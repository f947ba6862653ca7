package app.util;

import g.h.a.a.b.a;

/**
 * Keeps the given ContextRef for as long as this holder lives.
 */
public class ConfigHolder implements a {
  public final ContextRef contextRef;

  public ConfigHolder(ContextRef contextRef) {
    this.contextRef = contextRef;
  }
}
