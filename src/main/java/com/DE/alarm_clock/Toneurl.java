/*
 * Holds one sound's display title and URI string. Tone matches entries by title and plays or
 * stores the URI.
 */
package com.DE.alarm_clock;

public class Toneurl {
     public String SongTitle;
     public String url;

    public  Toneurl(String SongTitle,String url){
        this.SongTitle=SongTitle;
        this.url=url;
    }


    public String getTitle() {
        return SongTitle;
    }

    public void setSongTitle(String songTitle) {
        SongTitle = songTitle;
    }

    public String getUri() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
