package info.zalvirex.mobile.mvp.domain.models.rest;

import com.google.gson.annotations.SerializedName;

/**
 * Settings of one button as the settings service returns it; status 1 means the button is shown.
 */
public class ButtonInfoRest {
    @SerializedName("id_button")
    private int buttonId;
    @SerializedName("status")
    private int status;
    @SerializedName("title")
    private String title;

    public int getButtonId() {
        return buttonId;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }
}
