/*
 * Declares an empty public class named NotificationEndpoint with no members.
 */
package com.torsanex;

public class NotificationEndpoint
{
}
