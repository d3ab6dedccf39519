package com.renrovo.pocket.data;

/**
 * R.integer.config_type indexes values(), so the declaration order is fixed.
 */
public enum ConfigType {
    Production,
    Staging,
    Development
}
