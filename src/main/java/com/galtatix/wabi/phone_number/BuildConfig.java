package com.galtatix.wabi.phone_number;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final Boolean DEBUG = Boolean.parseBoolean("true");
}
