package com.letv.tracker2.enums;

/**
 * Sent by its name. This app sets none.
 */
public enum AppStore {
}
