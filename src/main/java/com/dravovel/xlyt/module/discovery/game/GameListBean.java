/*
 * Plain holder for one game entry, filled by Gson from the server's con array, so the field names
 * must match the JSON keys. Every value is a string, including the player count, and a key missing
 * from the reply leaves its field null.
 */
package com.dravovel.xlyt.module.discovery.game;

public class GameListBean {
    private String gameId;
    private String gameName;
    private String gameType;
    /**
     * Player count as text; the adapter appends a suffix to it without parsing it.
     */
    private String gameCount;
    /**
     * Image URL; when it is null, the adapter cancels any pending load and shows a default image.
     */
    private String gameImg;
    /**
     * GameListActivity appends a query string starting with "?" to this URL and to gameDesUrl, so
     * both are used as bare base URLs.
     */
    private String gamePlayUrl;
    private String gameDesUrl;
    private String gameContent;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getGameCount() {
        return gameCount;
    }

    public void setGameCount(String gameCount) {
        this.gameCount = gameCount;
    }

    public String getGameImg() {
        return gameImg;
    }

    public void setGameImg(String gameImg) {
        this.gameImg = gameImg;
    }

    public String getGamePlayUrl() {
        return gamePlayUrl;
    }

    public void setGamePlayUrl(String gamePlayUrl) {
        this.gamePlayUrl = gamePlayUrl;
    }

    public String getGameDesUrl() {
        return gameDesUrl;
    }

    public void setGameDesUrl(String gameDesUrl) {
        this.gameDesUrl = gameDesUrl;
    }

    public String getGameContent() {
        return gameContent;
    }

    public void setGameContent(String gameContent) {
        this.gameContent = gameContent;
    }
}
