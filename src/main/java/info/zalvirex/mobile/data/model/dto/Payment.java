/*
 * Holds the amounts and identities for a payment: own, address and contract sums, a by-date sum,
 * two user names, address and contract ids and a contract number. It passes between Android
 * components as a Parcelable, with the Parcel constructor and writeToParcel handling the nine
 * fields in one shared order. initLK fills the contract sum and number from an account balance,
 * and every other field is set through its plain setter.
 */
package info.zalvirex.mobile.data.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class Payment implements Parcelable {

    /**
     * Sums are floats and cross the parcel as floats, so fractional amounts keep only float
     * precision.
     */
    private float selfMoney;
    private float addressMoney;
    private float contractMoney;
    private float paySumByDate;
    private String addressUserName;
    private String contractUserName;
    private int addressId;
    private int contractId;
    private int contractNumber;

    /**
     * Reads the four sums, then the two names, then the three ints, exactly as writeToParcel
     * writes them; reordering either side corrupts every later field.
     */
    protected Payment(Parcel in) {
        selfMoney = in.readFloat();
        addressMoney = in.readFloat();
        contractMoney = in.readFloat();
        paySumByDate = in.readFloat();
        addressUserName = in.readString();
        contractUserName = in.readString();
        addressId = in.readInt();
        contractId = in.readInt();
        contractNumber = in.readInt();
    }

    public Payment() {
    }

    public float getSelfMoney() {
        return selfMoney;
    }

    public void setSelfMoney(float selfMoney) {
        this.selfMoney = selfMoney;
    }

    public float getAddressMoney() {
        return addressMoney;
    }

    public void setAddressMoney(float addressMoney) {
        this.addressMoney = addressMoney;
    }

    public float getContractMoney() {
        return contractMoney;
    }

    public void setContractMoney(float contractMoney) {
        this.contractMoney = contractMoney;
    }

    public float getPaySumByDate() {
        return paySumByDate;
    }

    public void setPaySumByDate(float paySumByDate) {
        this.paySumByDate = paySumByDate;
    }

    public String getAddressUserName() {
        return addressUserName;
    }

    public void setAddressUserName(String addressUserName) {
        this.addressUserName = addressUserName;
    }

    public String getContractUserName() {
        return contractUserName;
    }

    public void setContractUserName(String contractUserName) {
        this.contractUserName = contractUserName;
    }

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public int getContractId() {
        return contractId;
    }

    public void setContractId(int contractId) {
        this.contractId = contractId;
    }

    public int getContractNumber() {
        return contractNumber;
    }

    public void setContractNumber(int contractNumber) {
        this.contractNumber = contractNumber;
    }

    /**
     * Payment to the account of a contract found by its number: the sum offered is what its
     * balance lacks, 0 when the balance is not negative.
     */
    public void initLK(float balance, int contractNumber) {
        // Turns a debt into a positive amount: a balance of -150.5 gives 150.5, while a balance of
        // 0 or 320 gives 0. The other sums, names and ids are left untouched.
        this.contractMoney = balance < 0 ? -balance : 0;
        this.contractNumber = contractNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(selfMoney);
        dest.writeFloat(addressMoney);
        dest.writeFloat(contractMoney);
        dest.writeFloat(paySumByDate);
        dest.writeString(addressUserName);
        dest.writeString(contractUserName);
        dest.writeInt(addressId);
        dest.writeInt(contractId);
        dest.writeInt(contractNumber);
    }

    public static final Creator<Payment> CREATOR = new Creator<Payment>() {
        @Override
        public Payment createFromParcel(Parcel in) {
            return new Payment(in);
        }

        @Override
        public Payment[] newArray(int size) {
            return new Payment[size];
        }
    };
}
