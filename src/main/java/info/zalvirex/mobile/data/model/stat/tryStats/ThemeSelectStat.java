/*
 * Room-entry attempt event that records the chosen subject_id and uses the given time as both
 * id_try and time_stamp.
 */
package info.zalvirex.mobile.data.model.stat.tryStats;

import com.google.gson.annotations.SerializedName;

import info.zalvirex.mobile.data.model.stat.commonStat.BaseStat;

public class ThemeSelectStat extends BaseStat {

    @SerializedName("subject_id")
    private int subjectId;

    public ThemeSelectStat(long idTry, int subjectId) {
        super(idTry);
        this.subjectId = subjectId;
        name = "ENTER_ROOM_TRY";
    }
}
