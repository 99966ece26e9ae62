/*
 * Stores one social-profile record as a Realm object keyed by the integer abonId. Each public
 * getX/setX pair forwards to realmGet$X/realmSet$X, which here read and write plain fields. On a
 * Realm-managed subclass implementing RealmObjectProxy, Realm overrides those realmGet$/realmSet$
 * methods to reach the database, so callers must use the getters and setters rather than the
 * fields. The constructor links a managed instance to its Realm context before any accessor runs.
 */
package info.zalvirex.mobile.profile.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.info_zalvirex_mobile_profile_model_VkProfileRealmRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Implementing the Realm accessor interface gives every column a realmGet$/realmSet$ pair. The
 * class body holds no logic beyond storing values.
 */
public class VkProfileRealm extends RealmObject
        implements info_zalvirex_mobile_profile_model_VkProfileRealmRealmProxyInterface
{
    /**
     * abonId is the primary key. A plain copy into Realm fails on an existing key, while an
     * update-style copy overwrites that row. An object never given an abonId keeps the int default
     * 0, so two such objects collide on key 0.
     */
    @PrimaryKey
    private int abonId;
    /**
     * None of the String columns carries a required annotation, so each may hold null. The getter
     * of an unset column returns null.
     */
    private String firstName;
    private String lastName;
    private String birthday;
    private String nickName;
    private String relation;
    private String sex;
    private String status;
    private String email;
    private String accessToken;
    private String userId;
    private String photoHigh;
    private String photoSmall;
    private String id;

    public VkProfileRealm()
    {
        // Only a Realm-managed subclass passes this check, and it gets its object context here so
        // its overridden accessors can find their Realm and row. A plain new VkProfileRealm()
        // skips this and stays an unmanaged value holder.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The public accessors delegate instead of touching fields directly, so the same call works
     * for unmanaged instances and for managed ones whose overrides go to the database. Reading a
     * field of a managed instance directly would not reflect the stored value.
     */
    public int getAbonId()
    {
        return realmGet$abonId();
    }

    public void setAbonId(int abonId)
    {
        realmSet$abonId(abonId);
    }

    public String getFirstName()
    {
        return realmGet$firstName();
    }

    public void setFirstName(String firstName)
    {
        realmSet$firstName(firstName);
    }

    public String getLastName()
    {
        return realmGet$lastName();
    }

    public void setLastName(String lastName)
    {
        realmSet$lastName(lastName);
    }

    public String getBirthday()
    {
        return realmGet$birthday();
    }

    public void setBirthday(String birthday)
    {
        realmSet$birthday(birthday);
    }

    public String getNickName()
    {
        return realmGet$nickName();
    }

    public void setNickName(String nickName)
    {
        realmSet$nickName(nickName);
    }

    public String getRelation()
    {
        return realmGet$relation();
    }

    public void setRelation(String relation)
    {
        realmSet$relation(relation);
    }

    public String getSex()
    {
        return realmGet$sex();
    }

    public void setSex(String sex)
    {
        realmSet$sex(sex);
    }

    public String getStatus()
    {
        return realmGet$status();
    }

    public void setStatus(String status)
    {
        realmSet$status(status);
    }

    public String getEmail()
    {
        return realmGet$email();
    }

    public void setEmail(String email)
    {
        realmSet$email(email);
    }

    public String getAccessToken()
    {
        return realmGet$accessToken();
    }

    public void setAccessToken(String accessToken)
    {
        realmSet$accessToken(accessToken);
    }

    public String getUserId()
    {
        return realmGet$userId();
    }

    public void setUserId(String userId)
    {
        realmSet$userId(userId);
    }

    public String getPhotoHigh()
    {
        return realmGet$photoHigh();
    }

    public void setPhotoHigh(String photoHigh)
    {
        realmSet$photoHigh(photoHigh);
    }

    public String getPhotoSmall()
    {
        return realmGet$photoSmall();
    }

    public void setPhotoSmall(String photoSmall)
    {
        realmSet$photoSmall(photoSmall);
    }

    public String getId()
    {
        return realmGet$id();
    }

    public void setId(String id)
    {
        realmSet$id(id);
    }

    /**
     * For an unmanaged instance these getters are the storage itself. Each returns its field
     * unchanged, so null and empty strings pass straight through.
     */
    @Override
    public int realmGet$abonId()
    {
        return abonId;
    }

    @Override
    public String realmGet$accessToken()
    {
        return accessToken;
    }

    @Override
    public String realmGet$birthday()
    {
        return birthday;
    }

    @Override
    public String realmGet$email()
    {
        return email;
    }

    @Override
    public String realmGet$firstName()
    {
        return firstName;
    }

    @Override
    public String realmGet$id()
    {
        return id;
    }

    @Override
    public String realmGet$lastName()
    {
        return lastName;
    }

    @Override
    public String realmGet$nickName()
    {
        return nickName;
    }

    @Override
    public String realmGet$photoHigh()
    {
        return photoHigh;
    }

    @Override
    public String realmGet$photoSmall()
    {
        return photoSmall;
    }

    @Override
    public String realmGet$relation()
    {
        return relation;
    }

    @Override
    public String realmGet$sex()
    {
        return sex;
    }

    @Override
    public String realmGet$status()
    {
        return status;
    }

    @Override
    public String realmGet$userId()
    {
        return userId;
    }

    /**
     * These setters store values as given, with no validation. On a managed object the overriding
     * setter must be called inside a Realm write transaction.
     */
    @Override
    public void realmSet$abonId(int abonId)
    {
        this.abonId = abonId;
    }

    @Override
    public void realmSet$accessToken(String accessToken)
    {
        this.accessToken = accessToken;
    }

    @Override
    public void realmSet$birthday(String birthday)
    {
        this.birthday = birthday;
    }

    @Override
    public void realmSet$email(String email)
    {
        this.email = email;
    }

    @Override
    public void realmSet$firstName(String firstName)
    {
        this.firstName = firstName;
    }

    @Override
    public void realmSet$id(String id)
    {
        this.id = id;
    }

    @Override
    public void realmSet$lastName(String lastName)
    {
        this.lastName = lastName;
    }

    @Override
    public void realmSet$nickName(String nickName)
    {
        this.nickName = nickName;
    }

    @Override
    public void realmSet$photoHigh(String photoHigh)
    {
        this.photoHigh = photoHigh;
    }

    @Override
    public void realmSet$photoSmall(String photoSmall)
    {
        this.photoSmall = photoSmall;
    }

    @Override
    public void realmSet$relation(String relation)
    {
        this.relation = relation;
    }

    @Override
    public void realmSet$sex(String sex)
    {
        this.sex = sex;
    }

    @Override
    public void realmSet$status(String status)
    {
        this.status = status;
    }

    @Override
    public void realmSet$userId(String userId)
    {
        this.userId = userId;
    }
}
