package com.qualerix.mobile.lib.database.entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The device a user selected (table SELECT_DEVICE).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SelectDevice {

    private Long id;
    private String user;
    private String deviceId;
    private String qualerixNick;
}
