/*
 * Keeps alarm state in static fields reached through static getters and setters, so every instance
 * and every caller share one copy that lasts only as long as the process. AlarmReceiver writes
 * currentAlarmId on each broadcast before running its day check, and fireAlarm reads it back to
 * find the row to reschedule.
 */
package com.DE.alarm_clock;

public class AlarmFunction {

   public static int currentAlarmId;
   public static int url;
  public static String valuecheck = "55";
  /**
   * Starts as a single space, so getTone_url returns non-null text before any setter runs.
   */
  public static String Tone_url= " ";
  public static int Snooze;

    public static int pickedTime;

    public static String location;

    static public String getTone_url() {
        return Tone_url;
    }

    static public void setTone_url(String tone_url) {
        Tone_url = tone_url;
    }

    static public int getCurrentAlarmId() {
        return currentAlarmId;
    }

    static public int getUrl() {
        return url;
    }

    static public String getValuecheck() {
        return valuecheck;
    }

    static public void setValuecheck(String valuecheck) {
        AlarmFunction.valuecheck = valuecheck;
    }

    static public void setUrl(int url) {
        AlarmFunction.url = url;
    }

    static public void setCurrentAlarmId(int currentAlarmId) {
        AlarmFunction.currentAlarmId = currentAlarmId;
    }
 static public int getPickedTime() {
        return pickedTime;
    }

    static public void setPickedTime(int pickedTime) {
        AlarmFunction.pickedTime = pickedTime;
    }


    public static int getSnooze() {
        return Snooze;
    }

    public static void setSnooze(int snooze) {
        Snooze = snooze;
    }

    public static String getLocation() {
        return location;
    }

    public static void setLocation(String location) {
        AlarmFunction.location = location;
    }
}
