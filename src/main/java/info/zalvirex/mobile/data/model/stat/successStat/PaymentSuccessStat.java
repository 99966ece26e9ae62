/*
 * Payment success event whose difference_time is the timestamp minus the attempt id. For example,
 * timestamp 5000 and attempt 1200 give 3800.
 */
package info.zalvirex.mobile.data.model.stat.successStat;

import com.google.gson.annotations.SerializedName;

import info.zalvirex.mobile.data.model.stat.commonStat.BaseStat;

public class PaymentSuccessStat extends BaseStat {
    @SerializedName("difference_time")
    private long diff;

    public PaymentSuccessStat(long idTry, long timeStamp) {
        super(idTry, timeStamp);
        diff = timeStamp - idTry;
        name = "PAYMENT_SUCCESS";
    }
}
