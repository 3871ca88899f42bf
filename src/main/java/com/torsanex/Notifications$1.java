/*
 * Declares an empty package-private subclass of the generated NotificationsEndpoint type.
 */
package com.torsanex;

class Notifications$1
        extends com.torsanex.TorsaNexChannelGenerated.NotificationsEndpoint {
}
