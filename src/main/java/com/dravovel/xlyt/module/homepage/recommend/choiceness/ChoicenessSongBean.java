package com.dravovel.xlyt.module.homepage.recommend.choiceness;

/**
 * The song ("song") of a banner of type 15, played on demand from its playUrl.
 */
public class ChoicenessSongBean {
    private String id;
    private String name;
    private String logoUrl;
    private String playUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }
}
