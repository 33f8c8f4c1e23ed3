/*
 * Plain holder pairing an id with a turn status string, both stored as given with no checks.
 */
package com.dravovel.xlyt.module.homepage;

public class liveRadioBean {

    private String id;

    private String turnStatus;
    
    public String getId() {
        return id;
    }

    
    public void setId(String id) {
        this.id = id;
    }

    
    public String getTurnStatus() {
        return turnStatus;
    }

    
    public void setTurnStatus(String turnStatus) {
        this.turnStatus = turnStatus;
    }
    
    
    
    
}
