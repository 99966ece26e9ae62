package info.zalvirex.mobile.chat.bot.controls;

/**
 * One choice of a radio, check or combo group (or one available date of a GLDate). idControl is
 * what the answer sends, name what the user sees; fakeId is the view id given to its button.
 */
public class Control {

    private String idControl;
    private String name;
    private String controlHint;
    private boolean selected;
    private int fakeId;

    public String getIdControl() {
        return idControl;
    }

    public void setIdControl(String idControl) {
        this.idControl = idControl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getControlHint() {
        return controlHint;
    }

    public void setControlHint(String controlHint) {
        this.controlHint = controlHint;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getFakeId() {
        return fakeId;
    }

    public void setFakeId(int fakeId) {
        this.fakeId = fakeId;
    }

    /**
     * The combo's ArrayAdapter shows this text.
     */
    @Override
    public String toString() {
        return name;
    }
}
