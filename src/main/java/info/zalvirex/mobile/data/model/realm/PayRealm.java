package info.zalvirex.mobile.data.model.realm;

import io.realm.RealmObject;

/**
 * Платёж абонента idAbon. payedIdAbon is the account the money went to; date is in epoch
 * milliseconds, 0 when unknown.
 */
public class PayRealm extends RealmObject {

    private int id;
    private long date;
    private int idAbon;
    private int payedIdAbon;
    private String clientName;
    private float money;
    private int page;

    public int getId() {
        return id;
    }

    public long getDate() {
        return date;
    }

    public int getIdAbon() {
        return idAbon;
    }

    public int getPayedIdAbon() {
        return payedIdAbon;
    }

    public String getClientName() {
        return clientName;
    }

    public float getMoney() {
        return money;
    }

    public int getPage() {
        return page;
    }
}
