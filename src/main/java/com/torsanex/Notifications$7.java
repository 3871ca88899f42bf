/*
 * Declares a package-private subclass of the generated Notification type with an empty
 * constructor.
 */
package com.torsanex;

class Notifications$7
extends com.torsanex.TorsaNexChannelGenerated.Notification {

    Notifications$7()
    {
    }
}
