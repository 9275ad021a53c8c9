/*
 * The price is read as an int but reported back as a long.
 */
package com.vivo.mobilead.unified;

/** An ad that takes part in bidding: its price, and the outcome reported back to it. */
public interface IBidding {
    int getPrice();

    void reportPrice(long price);

    void reportBidResult(String result);
}
