/*
 * Plain public-field record of four strings and one int, with no behavior.
 */
package com.alrefen.objects;

public class MyMessage {
    public String msg_srno;
    public String messagedata;
    public String timedata;
    public String memodata;
    public int favourite;
}
