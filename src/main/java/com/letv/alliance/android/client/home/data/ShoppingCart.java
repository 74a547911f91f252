/*
 * Holds the cart's item count as a read-only string.
 */
package com.letv.alliance.android.client.home.data;

public class ShoppingCart {
    String cartItemCount;

    public String getCartItemCount() {
        return cartItemCount;
    }
}
