/*
 * Declares the public class Notifications with one public no-argument constructor.
 */
package com.torsanex;

public class Notifications
{

    public Notifications()
    {
        throw new NullPointerException();
    }
}
