/*
 * Process-wide singleton that keeps an in-memory list of VoiceAccountInfo entries deduplicated by
 * voice name. addVoiceAccount creates the list lazily and appends an entry only when no stored
 * entry has the same name. RKAccountCenter.release calls release, which drops the list so the next
 * add starts from scratch.
 */
package com.qualerix.mobile.lib.xbase.account;

import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.account.VoiceAccountInfo;

import java.util.ArrayList;
import java.util.List;

public class VoiceAccountHelper {

    private static volatile VoiceAccountHelper instance = null;

    /**
     * Null until the first add and reset to null by release.
     */
    private List<VoiceAccountInfo> voiceAccounts;
    private boolean released;

    public static VoiceAccountHelper getInstance() {
        if (instance == null) {
            synchronized (VoiceAccountHelper.class) {
                if (instance == null) {
                    instance = new VoiceAccountHelper();
                }
            }
        }
        return instance;
    }

    void release() {
        LogUtils.debug("VoiceAccountHelper release is called ");
        voiceAccounts = null;
        released = false;
    }

    public void addVoiceAccount(VoiceAccountInfo voiceAccountInfo) {

        if (voiceAccountInfo == null) {
            return;
        }

        // A null or empty list is replaced with a new ArrayList.
        if (CollectionUtils.isEmpty(voiceAccounts)) {
            voiceAccounts = new ArrayList<>();
        }
        boolean isExistAccount = false;
        for (VoiceAccountInfo accountInfo : voiceAccounts) {
            // Matching uses the incoming entry's getVoiceName, so that name must be non-null.
            if (voiceAccountInfo.getVoiceName().equals(accountInfo.getVoiceName())) {
                isExistAccount = true;
            }
        }
        // The first entry stored for a name wins. A later entry with the same name is dropped
        // rather than replacing it.
        if (!isExistAccount) {
            voiceAccounts.add(voiceAccountInfo);
        }
    }
}
