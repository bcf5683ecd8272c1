package com.game.sdk.bean;

import java.io.Serializable;

/**
 * 代金券，随选券事件(event.AccountApi)传递
 */
public class CardBean implements Serializable {
}
