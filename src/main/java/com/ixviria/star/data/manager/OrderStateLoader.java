/*
 * Starts order state queries through PaymentApi, keying each registered callback by its order ID
 * so OrderStateCallback can hand the response back.
 */
package com.ixviria.star.data.manager;

import com.ixviria.star.data.api.PaymentApi;
import com.ixviria.star.data.net.ResponseCallback;

public class OrderStateLoader extends BaseManager{


    public OrderStateLoader(DataManager owner) {
        super(owner);


    }

    public boolean requestOrderState(int taskId, ResponseCallback callback, long orderId) {
        // When registerRequest refuses the key, no query is sent and false is returned.
        if ( !registerRequest("get_order_state" + "" + orderId, callback) ) {
            return false;
        }

        PaymentApi.getOrderState(taskId, new OrderStateCallback(this, orderId),
                                  owner.getAccount().getSessionId(), owner.getAccount().getUserId(), orderId);

        return true;
    }
}
