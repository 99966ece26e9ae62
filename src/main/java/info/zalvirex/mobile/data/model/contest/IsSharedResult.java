package info.zalvirex.mobile.data.model.contest;

import com.google.gson.Gson;

import java.util.Date;

/**
 * Share state of one social account: status true means the link was already shared. Valid until
 * endDate. Kept in storage as its toString() JSON and read back with create().
 */
public class IsSharedResult {
    private boolean status;
    private Date endDate;

    /**
     * Parses what toString() wrote.
     */
    public static IsSharedResult create(String json) {
        return new Gson().fromJson(json, IsSharedResult.class);
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
