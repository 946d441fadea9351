/*
 * Forwards an order state response to the caller registered by OrderStateLoader, storing nothing
 * itself.
 */
package com.ixviria.star.data.manager;

import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

class OrderStateCallback implements ResponseCallback {

    final OrderStateLoader owner;
    final long orderId;

    OrderStateCallback(OrderStateLoader owner, long orderId) {
        this.owner = owner;
        this.orderId = orderId;
    }


    @Override
    public void onSuccess(ParseResult result) {
        // The key must match the one built in requestOrderState; for order 42 both give
        // get_order_state42, which keeps each order's callback apart.
        ResponseCallback callback = owner.takeRequest("get_order_state" + "" + orderId);
        if ( callback != null ) {
            callback.onSuccess(result);
        }
    }

    @Override
    public void onError(ParseResult result) {
        ResponseCallback callback = owner.takeRequest("get_order_state" + "" + orderId);
        if ( callback != null ) {
            callback.onError(result);
        }

    }

}
