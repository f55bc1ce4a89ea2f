package com.telvelin.fruitsstar;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
