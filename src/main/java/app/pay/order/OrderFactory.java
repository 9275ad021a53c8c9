/*
 * Builds a PayRequest whose order id and remark are both the request's order number, with error
 * code 0.
 */
package app.pay.order;

import app.http.model.RequestData;

/** The order of a request that the order server answered as paid. */
public class OrderFactory {
    public static PayRequest fromRequest(RequestData request) {
        PayRequest order = new PayRequest();
        order.setOrderId(request.getOrderNo());
        order.setRemark(request.getOrderNo());
        order.setErrorCode(0);
        return order;
    }
}
