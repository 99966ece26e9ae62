/*
 * Holds the inputs of one sign-in attempt (login and password, two phone strings, a Phone object
 * and two flags) and lets them travel between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must handle the seven fields in the same order, and CREATOR is how
 * the platform rebuilds an instance from a parcel.
 */
package info.zalvirex.mobile.data.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class DTOAuthorize implements Parcelable {


	/**
	 * An empty string rather than null only for objects made with the no-argument constructor; an
	 * object restored from a parcel holds whatever string was written, null included.
	 */
	private String login = "";
	private String password = "";
	private boolean isShowNewPhone;
	private String abonPhone;
	private String authPhone;
	private boolean authByLoginPassword;
	private Phone phone;

    public DTOAuthorize() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, with phone before
     * authByLoginPassword; adding or moving a field in one method without the other shifts every
     * later read.
     */
    protected DTOAuthorize(Parcel in) {
        login = in.readString();
        password = in.readString();
        // Booleans travel as a single byte, 1 for true and 0 for false, and any non-zero byte
        // reads back as true.
        isShowNewPhone = in.readByte() != 0;
        abonPhone = in.readString();
        authPhone = in.readString();
        phone = in.readParcelable(Phone.class.getClassLoader());
        authByLoginPassword = in.readByte() != 0;
    }

    public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isShowNewPhone() {
		return isShowNewPhone;
	}

	public void setShowNewPhone(boolean showNewPhone) {
		isShowNewPhone = showNewPhone;
	}

	public Phone getPhone() {
		return phone;
	}

	public void setPhone(Phone phone) {
		this.phone = phone;
	}

	public String getAbonPhone() {
		return abonPhone;
	}

	public void setAbonPhone(String abonPhone) {
		this.abonPhone = abonPhone;
	}

	public String getAuthPhone() {
		return authPhone;
	}

	public void setAuthPhone(String authPhone) {
		this.authPhone = authPhone;
	}

	public boolean isAuthByLoginPassword() {
		return authByLoginPassword;
	}

	public void setAuthByLoginPassword(boolean authByLoginPassword) {
		this.authByLoginPassword = authByLoginPassword;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(login);
        dest.writeString(password);
        dest.writeByte((byte) (isShowNewPhone ? 1 : 0));
        dest.writeString(abonPhone);
        dest.writeString(authPhone);
        dest.writeParcelable(phone, flags);
        dest.writeByte((byte) (authByLoginPassword ? 1 : 0));
    }

    public static final Creator<DTOAuthorize> CREATOR = new Creator<DTOAuthorize>() {
        @Override
        public DTOAuthorize createFromParcel(Parcel in) {
            return new DTOAuthorize(in);
        }

        @Override
        public DTOAuthorize[] newArray(int size) {
            return new DTOAuthorize[size];
        }
    };
}
