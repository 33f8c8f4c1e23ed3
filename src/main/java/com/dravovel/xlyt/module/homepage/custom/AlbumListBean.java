/*
 * Plain holder for one album row shown by AlbumListAdapter, with every field kept as a String. The
 * adapter reads the logo URL, name, performer, update time and type. The id and song name are not
 * read by any code shown here.
 */
package com.dravovel.xlyt.module.homepage.custom;

public class AlbumListBean {
    private String albumid;//专辑id
    private String albumname;//专辑名称
    private String albumlogurl;//专辑图片
    private String songname;//歌名
    /**
     * Passed unchanged to RelativeDateFormatUtil.format for the row's time text.
     */
    private String songtime;//歌曲更新时间
    /**
     * Shown in the row's names view.
     */
    private String albumanchorerson;//专辑演播者
    /**
     * Compared with equals while binding, so it must be non-null by then. Only "0" and "1" change
     * the badge.
     */
    private String type;//是否推荐 -”0“-不推荐   “1”-推荐

    public String getAlbumid() {
        return albumid;
    }

    public void setAlbumid(String albumid) {
        this.albumid = albumid;
    }

    public String getAlbumname() {
        return albumname;
    }

    public void setAlbumname(String albumname) {
        this.albumname = albumname;
    }

    public String getAlbumlogurl() {
        return albumlogurl;
    }

    public void setAlbumlogurl(String albumlogurl) {
        this.albumlogurl = albumlogurl;
    }

    public String getSongname() {
        return songname;
    }

    public void setSongname(String songname) {
        this.songname = songname;
    }

    public String getSongtime() {
        return songtime;
    }

    public void setSongtime(String songtime) {
        this.songtime = songtime;
    }

    public String getAlbumanchorerson() {
        return albumanchorerson;
    }

    public void setAlbumanchorerson(String albumanchorerson) {
        this.albumanchorerson = albumanchorerson;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Each field is printed inside single quotes, so a null field appears as 'null'.
        return "AlbumListBean{" +
                "albumid='" + albumid + '\'' +
                ", albumname='" + albumname + '\'' +
                ", albumlogurl='" + albumlogurl + '\'' +
                ", songname='" + songname + '\'' +
                ", songtime='" + songtime + '\'' +
                ", albumanchorerson='" + albumanchorerson + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
