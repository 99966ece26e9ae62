package info.zalvirex.mobile.data.model.contest;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Answer of is_shared: whether the social account already shared the contest link, and until when
 * that answer holds.
 */
public class IsSharedResultRest {
    @SerializedName("status")
    private boolean status;
    @SerializedName("end_date")
    private Date endDate;

    public boolean getStatus() {
        return status;
    }

    public Date getEndDate() {
        return endDate;
    }
}
