/*
 * Stand-in for the app's server (not served here): the actions of one part of the app, answered on
 * the data that GatewayData holds. GatewayData hands each action that it does not answer itself to
 * the parts in turn.
 */
package gateway;

import com.alibaba.fastjson.JSONObject;

interface PartActions {

    /** The parts, asked in this order. */
    PartActions[] ALL = {
            new PrintingActions(),
            new MineActions(),
            new AccountActions(),
            new OutWarehouseActions(),
            new ProblemActions(),
            new InWarehouseActions(),
            new StockActions(),
            new ShopActions(),
            new DeliveryActions(),
            new SendPickupActions(),
            new SendOrderActions(),
            new NotifyActions(),
            new LoginStandardActions(),
            new HomeActions(),
            new H5Actions(),
    };

    /** Answers the body of the envelope, or null when the action is not this part's. */
    JSONObject call(GatewayData gateway, String action, JSONObject account, JSONObject data);
}
