package com.qualerix.mobile.lib.database.entity;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A cached home card of a user (table CARD_INFO).
 */
@Data
@NoArgsConstructor
public class CardInfo {

    private Long id;
    private String masterId;
    private String cardJson;
    private Long timestamp;

    public CardInfo(String masterId, String cardJson, Long timestamp) {
        this.masterId = masterId;
        this.cardJson = cardJson;
        this.timestamp = timestamp;
    }
}
