package com.DE.alarm_clock;

/**
 * Holds a song title and its location string, both public and mutable.
 */
public class SongUrl {
     public String SongTitle;
     public String url;

    public  SongUrl(String SongTitle,String url){
        this.SongTitle=SongTitle;
        this.url=url;
    }


    public String getSongTitle() {
        return SongTitle;
    }

    public void setSongTitle(String songTitle) {
        SongTitle = songTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
