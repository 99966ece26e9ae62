/*
 * Realm-stored crash record tied to an abonId, with an int crash indicator and two required
 * strings for the elimination hour and the message.
 */
package info.zalvirex.mobile.data.model.realm;

import io.realm.RealmObject;
import io.realm.annotations.Required;

public class CrashRealm extends RealmObject {

    private int abonId;
    /**
     * Stored as an int rather than a boolean, so callers compare its value themselves.
     */
    private int isCrash;
    @Required private String eleminateHour;
    @Required private String message;


    public int getAbonId() {
        return abonId;
    }

    public void setAbonId(int abonId) {
        this.abonId = abonId;
    }

    public int getIsCrash() {
        return isCrash;
    }

    public void setIsCrash(int isCrash) {
        this.isCrash = isCrash;
    }

    public String getEleminateHour() {
        return eleminateHour;
    }

    public void setEleminateHour(String eleminateHour) {
        this.eleminateHour = eleminateHour;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
