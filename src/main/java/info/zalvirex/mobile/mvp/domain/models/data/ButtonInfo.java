package info.zalvirex.mobile.mvp.domain.models.data;

/**
 * Server-side settings of one button (e.g. the "request chat" button of the sign-in screen): a
 * status, where 1 means shown, and an optional title.
 */
public class ButtonInfo {
    private int buttonId;
    private int status;
    private String title;

    public void setButtonId(int buttonId) {
        this.buttonId = buttonId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isVisible() {
        return status == 1;
    }
}
