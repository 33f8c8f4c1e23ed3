package com.dravovel.xlyt.module.dj.bean;

import java.util.List;

/**
 * One programme group ("cons") of a DJ studio: its plate id, its name and its items.
 */
public class DJConsBean {
    private String id;
    private String name;
    private List<SectionDetails> sectionDetails;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<SectionDetails> getSectionDetails() {
        return sectionDetails;
    }
}
