/*
 * Carries a deep-link target (a path, a value and a type code) between components as a Parcelable,
 * and GcmIntentService also fills it from push JSON with Gson. The path is matched against the
 * constants below to pick which screen a notification opens.
 */
package info.zalvirex.mobile.data.service;

import android.os.Parcel;
import android.os.Parcelable;

public class DeepLink implements Parcelable {

    /**
     * Type codes stored in type; the path-only constructor leaves type at 0, which matches neither
     * code.
     */
    public static final int TYPE_YANDEX = 1;
    public static final int TYPE_MIXPANEL = 2;

    /**
     * Compared to getPath() in a string switch, so a path must match exactly, leading slash
     * included.
     */
    public static final String PROFILE = "/profile";
    public static final String CABINET = "/cabinet";
    public static final String CHAT = "/chat";
    public static final String NEWS = "/news";
    public static final String SELF_PAY = "/pay/self";
    public static final String PAY_CONTRACT = "/pay/contract";
    public static final String SUPPORT = "/support";
    public static final String NOTIFICATION_MESSAGES = "/notifications";
    public static final String PAYMENT_JKH = "/paymentJkh";

    public static final Creator<DeepLink> CREATOR = new Creator<DeepLink>() {
        @Override
        public DeepLink createFromParcel(Parcel source) {
            return new DeepLink(source);
        }

        @Override
        public DeepLink[] newArray(int size) {
            return new DeepLink[size];
        }
    };
    private String path;
    private String value;
    private int type;

    /**
     * Reads path, value and type in the same order writeToParcel writes them, so changing one
     * order without the other corrupts every unparcelled link.
     */
    public DeepLink(Parcel source) {
        path = source.readString();
        value = source.readString();
        type = source.readInt();
    }

    /**
     * Value defaults to an empty string rather than null, and type stays 0.
     */
    public DeepLink(String path) {
        this.path = path;
        this.value = "";
    }

    public DeepLink(String path, String value, int type) {
        this.path = path;
        this.value = value;
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(value);
        dest.writeInt(type);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
