/*
 * Auth attempt event that records the auth_type string passed in and uses the given time as id_try
 * and time_stamp.
 */
package info.zalvirex.mobile.data.model.stat.tryStats;

import com.google.gson.annotations.SerializedName;

import info.zalvirex.mobile.data.model.stat.commonStat.BaseStat;

public class TryAuthStat extends BaseStat {

    @SerializedName("auth_type")
    private String type;

    public TryAuthStat(long idTry, String type) {
        super(idTry);
        this.type = type;
        name = "AUTH_TRY";
    }
}
