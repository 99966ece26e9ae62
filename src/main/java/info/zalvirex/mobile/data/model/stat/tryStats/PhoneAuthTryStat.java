/*
 * Phone-auth attempt event that uses the given time for both id_try and time_stamp.
 */
package info.zalvirex.mobile.data.model.stat.tryStats;

import info.zalvirex.mobile.data.model.stat.commonStat.BaseStat;

public class PhoneAuthTryStat extends BaseStat {
    public PhoneAuthTryStat(long idTry) {
        super(idTry);
        name = "AUTH_PHONE_TRY";
    }
}
