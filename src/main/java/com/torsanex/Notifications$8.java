/*
 * Declares a package-private subclass of the generated NotificationsEndpointId type with an empty
 * constructor.
 */
package com.torsanex;

class Notifications$8
extends com.torsanex.TorsaNexChannelGenerated.NotificationsEndpointId {

    Notifications$8()
    {
    }
}
