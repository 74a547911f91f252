/* Stand-in for the QQ sign-in SDK (com.tencent.tauth), which no registry serves: an
 * authorization error. */
package com.tencent.tauth;

public class UiError {
}
