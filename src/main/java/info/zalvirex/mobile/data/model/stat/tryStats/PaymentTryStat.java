/*
 * Payment attempt event whose id_try and time_stamp both take the given time.
 */
package info.zalvirex.mobile.data.model.stat.tryStats;

import info.zalvirex.mobile.data.model.stat.commonStat.BaseStat;

public class PaymentTryStat extends BaseStat {

    public PaymentTryStat(long idTry) {
        super(idTry);
        name = "PAYMENT_TRY";
    }
}
