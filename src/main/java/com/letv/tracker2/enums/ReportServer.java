/*
 * Names the report servers the tracker may target; PROD is the only one.
 */
package com.letv.tracker2.enums;

public enum ReportServer {
    PROD
}
