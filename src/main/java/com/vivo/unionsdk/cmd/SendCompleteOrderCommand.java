/*
 * A command carrying the completed orders as one string parameter.
 */
package com.vivo.unionsdk.cmd;

public class SendCompleteOrderCommand extends BaseCommand {
    public void setParams(String orders) {
        put("orders", orders);
    }
}
