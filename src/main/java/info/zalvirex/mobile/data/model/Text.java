package info.zalvirex.mobile.data.model;

/**
 * Text shown by the web text screen; content is HTML.
 */
public class Text {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
