package com.belrito.market.bean;

/**
 * The requests a mission can send to the server: take the mission, report it done or failed, and
 * collect its reward.
 */
public enum MissionAction {
    Receive,
    CompleteSuccess,
    CompleteFail,
    Reward
}
