/*
 * Holds one alarm's settings as plain fields, filled either from a database row or by callers, and
 * read through getters. The eighteen-argument constructor takes values in the same order as the
 * Info table columns, which is how DBHelper builds it from cursor indexes. id and snooze are
 * private and have getters only, so they are fixed once constructed. The other fields are
 * package-visible and have setters, except ids, which has only a getter.
 */
package com.DE.alarm_clock;

/**
 * In-memory copy of one alarm row. The fields follow the table columns.
 */
public class Info {
    private int id;
    /**
     * Snooze length in minutes; AlertDialogClass multiplies it by 60000 and treats 0 as two
     * minutes.
     */
    private int snooze;
    /**
     * Day flags Monday to Sunday, held as integers matching the table's seven day columns.
     */
    int mon ;
    int tue ;
    int wed ;
    int thr ;
    int fri ;
    int sat ;
    int sun ;
    /**
     * intentId value, the key DBHelper uses to find, update and delete this alarm's row.
     */
    int ids ;
    int tone ;
    int volume;
    int hour ;
    int min ;
    String name;
    String tone_url;
    int snooze_onoff;
    int dismiss;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSnooze_onoff() {
        return snooze_onoff;
    }

    public int getDismiss() {
        return dismiss;
    }

    public void setDismiss(int dismiss) {
        this.dismiss = dismiss;
    }

    public void setSnooze_onoff(int snooze_onoff) {
        this.snooze_onoff = snooze_onoff;
    }

    public Info(int id , int snooze ,int mon ,int tue ,int wed ,int thr, int fri ,int sat,int sun ,int ids ,int tone ,int volume ,int hour ,int min,String name,String tone_url,int snoozeOnOff,int dismiss) {
        this.id = id;
        this.snooze = snooze;
        this.mon = mon;
        this.tue = tue;
        this.wed = wed;
        this.thr = thr;
        this.fri = fri;
        this.sat = sat;
        this.sun = sun;


        this.ids = ids;
        this.tone = tone;
        this.volume = volume;
        this.hour = hour;
        this.min = min;
        this.name=name;
        this.tone_url=tone_url;
        this.snooze_onoff=snoozeOnOff;
        this.dismiss=dismiss;

    }

    /**
     * Leaves tone, volume, hour, min and the later fields at 0 or null; only the first ten columns
     * are set.
     */
    public Info(int id, int snooze, int mon, int tue, int wed, int thr, int fri, int sat, int sun, int ids) {
        this.id = id;
        this.snooze = snooze;
        this.mon = mon;
        this.tue = tue;
        this.wed = wed;
        this.thr = thr;
        this.fri = fri;
        this.sat = sat;
        this.sun = sun;


        this.ids = ids;
    }

    /**
     * Sets only id and snooze; every other field stays 0 or null.
     */
    public Info(int id, int snooze) {
        this.id = id;
        this.snooze = snooze;
    }

    public String getTone_url() {
        return tone_url;
    }

    public void setTone_url(String tone_url) {
        this.tone_url = tone_url;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getIds() {
        return ids;
    }

    public int getMon() {
        return mon;
    }

    public int getTone() {
        return tone;
    }

    public void setTone(int tone) {
        this.tone = tone;
    }

    public void setMon(int mon) {
        this.mon = mon;
    }

    public int getTue() {
        return tue;
    }

    public void setTue(int tue) {
        this.tue = tue;
    }

    public int getWed() {
        return wed;
    }

    public void setWed(int wed) {
        this.wed = wed;
    }

    public int getThr() {
        return thr;
    }

    public void setThr(int thr) {
        this.thr = thr;
    }

    public int getFri() {
        return fri;
    }

    public void setFri(int fri) {
        this.fri = fri;
    }

    public int getSat() {
        return sat;
    }

    public void setSat(int sat) {
        this.sat = sat;
    }

    public int getSun() {
        return sun;
    }

    public void setSun(int sun) {
        this.sun = sun;
    }

    public int getId() {
        return id;
    }

    public int getSnooze() {
        return snooze;
    }
}
