/*
 * Describes one phone number tied to an idAbon value, with a deprecation flag and an optional full
 * number, and serves both as a Gson model and as a Parcelable. Gson maps the id and number from
 * the JSON keys "ID_ABON" and "PHONE". The Parcel constructor and writeToParcel share the order
 * id, number, full number, flag.
 */
package info.zalvirex.mobile.data.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Phone implements Parcelable {

    @SerializedName("ID_ABON")
    private int idAbon;
    @SerializedName("PHONE")
    private String number;
    /**
     * Has no SerializedName, so Gson matches it by its own field name; the same holds for
     * fullNumber.
     */
    private boolean isDeprecated;
    private String fullNumber;

    /**
     * Leaves fullNumber null until setFullNumber is called.
     */
    public Phone(int idAbon, String number, boolean isDeprecated) {
        this.idAbon = idAbon;
        this.number = number;
        this.isDeprecated = isDeprecated;
    }

    /**
     * Reads fullNumber before the flag, mirroring writeToParcel; the flag is one byte where any
     * non-zero value means true.
     */
    protected Phone(Parcel in) {
        idAbon = in.readInt();
        number = in.readString();
        fullNumber = in.readString();
        isDeprecated = in.readByte() != 0;
    }

    public int getIdAbon() {
        return idAbon;
    }

    public void setIdAbon(int idAbon) {
        this.idAbon = idAbon;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isDeprecated() {
        return isDeprecated;
    }

    public void setDeprecated(boolean deprecated) {
        isDeprecated = deprecated;
    }

    public String getFullNumber() {
        return fullNumber;
    }

    public void setFullNumber(String fullNumber) {
        this.fullNumber = fullNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(idAbon);
        dest.writeString(number);
        dest.writeString(fullNumber);
        dest.writeByte((byte) (isDeprecated ? 1 : 0));
    }

    public static final Creator<Phone> CREATOR = new Creator<Phone>() {
        @Override
        public Phone createFromParcel(Parcel in) {
            return new Phone(in);
        }

        @Override
        public Phone[] newArray(int size) {
            return new Phone[size];
        }
    };
}
