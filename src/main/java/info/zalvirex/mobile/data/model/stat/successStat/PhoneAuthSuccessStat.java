/*
 * Phone-auth success event. Its difference_time subtracts the attempt id from the timestamp, so
 * attempt 700 and timestamp 900 give 200.
 */
package info.zalvirex.mobile.data.model.stat.successStat;

import com.google.gson.annotations.SerializedName;

import info.zalvirex.mobile.data.model.stat.commonStat.BaseStat;

public class PhoneAuthSuccessStat extends BaseStat {
    @SerializedName("difference_time")
    private long diff;

    public PhoneAuthSuccessStat(long idTry, long timeStamp) {
        super(idTry, timeStamp);
        diff = timeStamp - idTry;
        name = "AUTH_PHONE_SUCCESS";
    }
}
