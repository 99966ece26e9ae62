/*
 * Auth success event that adds difference_time, the timestamp minus the attempt id. For example,
 * attempt 1000 and timestamp 4500 give 3500.
 */
package info.zalvirex.mobile.data.model.stat.successStat;

import com.google.gson.annotations.SerializedName;

import info.zalvirex.mobile.data.model.stat.commonStat.BaseStat;

public class AuthSuccessStat extends BaseStat {
    @SerializedName("difference_time")
    private long diff;

    public AuthSuccessStat(long idTry, long timeStamp) {
        super(idTry, timeStamp);
        diff = timeStamp - idTry;
        name = "AUTH_SUCCESS";
    }
}
