package info.zalvirex.mobile.mvp.domain.models.rest;

public class DownloadLinkRest {

    private String url;

    public String getUrl() {
        return url;
    }

    public DownloadLinkRest setUrl(String url) {
        this.url = url;
        return this;
    }
}
