/*
 * Plain public-field record pairing an int id with one string.
 */
package com.alrefen.objects;

public class MyMore {
    public int imageid;
    public String imagemessage;
}
