/*
 * Eagerly created singleton whose mutable talkActivity field lets other code share one
 * TalkCallActvity reference; it stays null until assigned.
 */
package com.evvovel.flashscreen.colorthemes.reenpter;

import com.evvovel.flashscreen.colorthemes.funact.TalkCallActvity;

public final class CallSessionHolder {
    public TalkCallActvity talkActivity = null;
    private static final CallSessionHolder instance = new CallSessionHolder();

    public static CallSessionHolder getInstance() {
        return instance;
    }
}
