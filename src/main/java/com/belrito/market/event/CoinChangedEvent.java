package com.belrito.market.event;

/**
 * Posted with the user's new coin total.
 */
public class CoinChangedEvent {
    public int coin;

    public CoinChangedEvent(int coin) {
        this.coin = coin;
    }
}
