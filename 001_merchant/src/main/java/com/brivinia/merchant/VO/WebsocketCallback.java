package com.brivinia.merchant.VO;

import lombok.Data;

/**
 * The websocket connection of the cashier page waiting for a payment's result, carried along with a
 * gateway notify. Kept apart from the notify's own fields, which are exactly the ones the gateway signs.
 */
@Data
public class WebsocketCallback {
    /**
     * Not a signed notify field, so keep it out of the signature string.
     */
    private String websocketId;
}
